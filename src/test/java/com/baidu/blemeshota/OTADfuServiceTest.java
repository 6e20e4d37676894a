package com.baidu.blemeshota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.blemeshota.bean.OTAIotDevicesInfoData;
import com.baidu.blemeshota.listener.OtaCallback;
import com.baidu.iotdfu.internal.BleDeviceOTAInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import mibevio.BleOtaUpgrader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A mesh light's firmware upgrade: once the firmware is downloaded, the page's upgrader starts the app's DFU
 * service for the light's address with the firmware file; a missing or empty file is refused with its reason and
 * starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OTADfuServiceTest {

    /** The upgrader as the OTA page's view model makes it for the device it was opened for. */
    private static BleOtaUpgrader upgrader(Activity page) {
        OTAIotDevicesInfoData device = new OTAIotDevicesInfoData("1.0.0", "dev-1", "1a2b", "auth",
                "AA:BB:CC:DD:EE:FF", null, null, "fixes", "1.1.0", "1.0.0", "pid", "secret", 0, 0, "p-1");
        OtaCallback ignored = (OtaCallback) Proxy.newProxyInstance(OtaCallback.class.getClassLoader(),
                new Class<?>[]{OtaCallback.class}, (proxy, method, args) -> null);
        return new BleOtaUpgrader(page, device, ignored, false);
    }

    @Test
    public void aDownloadedFirmwareStartsTheDfuServiceForTheLight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File firmware = new File(app.getCacheDir(), "light.bin");
        try (FileOutputStream out = new FileOutputStream(firmware)) {
            out.write(new byte[]{1, 2, 3, 4});
        }

        assertEquals("upgrade_pending", upgrader(page).installPackageByType("light", firmware.getAbsolutePath(), 0, false));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OTADfuService.class.getName(), started.getComponent().getClassName());
        BleDeviceOTAInfo info = started.getParcelableExtra("com.baidu.blemeshota.extra.EXTRA_DEVICE_INFO");
        assertEquals("AA:BB:CC:DD:EE:FF", info.getMac());
        assertEquals(firmware.getAbsolutePath(), started.getStringExtra("com.baidu.blemeshota.extra.EXTRA_FILE_PATH"));
        assertTrue(started.getBooleanExtra("com.baidu.blemeshota.extra.EXTRA_FOREGROUND_SERVICE", false));
    }

    @Test
    public void aMissingOrEmptyFirmwareIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File missing = new File(app.getCacheDir(), "missing.bin");
        File empty = new File(app.getCacheDir(), "empty.bin");
        assertTrue(empty.createNewFile());

        assertEquals(app.getString(R.string.blemeshota_error_firmware_package_read_failed),
                upgrader(page).installPackageByType("light", missing.getAbsolutePath(), 0, false));
        assertEquals(app.getString(R.string.blemeshota_error_firmware_package_exception),
                upgrader(page).installPackageByType("light", empty.getAbsolutePath(), 0, false));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
