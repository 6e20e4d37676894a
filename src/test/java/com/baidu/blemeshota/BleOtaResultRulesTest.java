package com.baidu.blemeshota;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.baidu.blemeshota.bean.OTAIotDevicesInfoData;
import com.baidu.blemeshota.listener.DfuProgressMonitorConvert;
import com.baidu.blemeshota.listener.OtaCallback;
import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.duer.superapp.core.HostApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mibevio.BleOtaUpgrader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How a mesh light's firmware upgrade ends, as the DFU run reports it to the page's upgrader: only the light's own
 * events count; the upgrade succeeds only when the light comes back with the offered version (the "0." prefix of a
 * four-part version dropped), else it fails with 102; a repeated upgrade counts as success with the offered
 * version, an unsupported light is told as such, and the library's raw codes reach the page as its public codes.
 */
@RunWith(RobolectricTestRunner.class)
public class BleOtaResultRulesTest {
    private static final String LIGHT = "AA:BB:CC:DD:EE:FF";

    private final List<String> page = new ArrayList<>();
    private Application app;
    private DfuProgressMonitorConvert dfu;
    private BleOtaUpgrader upgrader;

    private final OtaCallback pageListener = new OtaCallback() {
        @Override
        public void onStart() {
            page.add("start");
        }

        @Override
        public void onProgress(int percent, float speed, float avgSpeed) {
            page.add("progress " + percent);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(int error, String message) {
            page.add("error " + error + " " + message);
        }

        @Override
        public void onUpgradeSuccess(String versionAfterOTA) {
            page.add("success " + versionAfterOTA);
        }

        @Override
        public void onInterrupted() {
            page.add("interrupted");
        }

        @Override
        public void onDeviceNotSupported() {
            page.add("not supported");
        }
    };

    /** The page's upgrader installs the downloaded firmware; the DFU run's listener is the one it registered. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OTAIotDevicesInfoData light = new OTAIotDevicesInfoData("0.1.0.0", "dev-1", "1a2b", "auth", LIGHT, null, null,
                "fixes", "0.1.1.0", "1.0.0", "pid", "secret", 0, 0, "p-1");
        upgrader = new BleOtaUpgrader(activity, light, pageListener, false);
        File firmware = new File(app.getCacheDir(), "light.bin");
        try (FileOutputStream out = new FileOutputStream(firmware)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        assertEquals("upgrade_pending", upgrader.installPackageByType("light", firmware.getAbsolutePath(), 0, false));
        Field monitor = BleOtaUpgrader.class.getDeclaredField("progressMonitor");
        monitor.setAccessible(true);
        dfu = (DfuProgressMonitorConvert) monitor.get(upgrader);
    }

    @Test
    public void onlyTheLightsOwnEventsReachThePage() {
        dfu.b("11:22:33:44:55:66");
        dfu.f("11:22:33:44:55:66", 50, 1f, 1f);
        dfu.b(LIGHT);
        dfu.f(LIGHT, 40, 1f, 1f);
        assertEquals(Arrays.asList("start", "progress 40"), page);
    }

    @Test
    public void successNeedsTheOfferedVersionBack() {
        dfu.a(LIGHT, "1.1.0");
        dfu.a(LIGHT, "1.0.9");
        assertEquals(Arrays.asList("success 1.1.0",
                "error 102 " + app.getString(R.string.blemeshota_error_upgrade_version_exception)), page);
    }

    @Test
    public void theInstallsListenerHearsHowTheUpgradeEnds() {
        List<String> sdk = new ArrayList<>();
        upgrader.setListener(new IUpgradeListener() {
            @Override
            public void onProgress(String packageName, String stage, int progress) {
            }

            @Override
            public void onWriteDone(String packageName) {
            }

            @Override
            public void onSuccess(String packageName) {
                sdk.add("success " + packageName);
            }

            @Override
            public void onFailed(String packageName, int errorCode, String errorMsg) {
                sdk.add("failed " + packageName + " " + errorCode);
            }
        });
        dfu.a(LIGHT, "1.1.0");
        dfu.a(LIGHT, "1.0.9");
        assertEquals(Arrays.asList("success light", "failed light 102"), sdk);
    }

    @Test
    public void repeatedUnsupportedAndRawErrorCodes() {
        dfu.d(LIGHT, 4118, 0, "repeat");
        dfu.d(LIGHT, 4119, 0, "unsupported");
        dfu.d(LIGHT, 4113, 0, "timeout");
        dfu.d(LIGHT, 4117, 0, "lost");
        assertEquals(Arrays.asList("success 1.1.0", "not supported",
                "error 3 " + app.getString(R.string.blemeshota_error_transmission_timeout),
                "error 8 " + app.getString(R.string.blemeshota_error_disconnect_during_transfer)), page);
    }
}
