package com.baidu.duer.supperapp.dmaota.otaTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.dmaota.R;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The firmware test page that the Bluetooth debug page's OTA test config opens with the earphones' details and a
 * local firmware file: it shows their firmware version and serial number; an upgrade needs the earphones connected.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaTestActivityTest {

    @After
    public void tearDown() {
        HostApplication.install();
    }

    @Test
    public void showsTheEarphonesAndNeedsThemConnected() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        // as OtaTestConfigActivity opens it
        Intent intent = new Intent(app, OtaTestActivity.class)
                .putExtra("intent_name", "My buds").putExtra("intent_mac", "aa:bb:cc:dd:ee:ff")
                .putExtra("intent_sn", "SN-42").putExtra("intent_firmware_version", "1.2.3")
                .putExtra("binPath", app.getFilesDir() + "/ota/test.bin");
        ActivityController<OtaTestActivity> controller = Robolectric.buildActivity(OtaTestActivity.class, intent).setup();
        OtaTestActivity page = controller.get();
        assertTrue(((TextView) page.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_title)).getText().toString()
                .startsWith(app.getString(R.string.dma_ota_rom_update)));
        assertEquals(app.getString(R.string.dma_ota_current_version, "1.2.3"),
                ((TextView) page.findViewById(R.id.summary1)).getText().toString());
        assertEquals(app.getString(R.string.dma_ota_device_num, "SN-42"),
                ((TextView) page.findViewById(R.id.summary2)).getText().toString());

        page.findViewById(R.id.update_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.dma_error_dialog_title), ShadowToast.getTextOfLatestToast());

        page.onBackPressed();   // not upgrading: it closes
        assertTrue(page.isFinishing());
        controller.destroy();
    }

    @Test
    public void withoutTheEarphonesAddressItClosesCleanly() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        Intent intent = new Intent(app, OtaTestActivity.class).putExtra("intent_name", "My buds");
        ActivityController<OtaTestActivity> controller = Robolectric.buildActivity(OtaTestActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
