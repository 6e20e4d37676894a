package com.baidu.duer.supperapp.dmaota.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.dmaota.R;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;
import navigator.OtaNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The earphones' firmware update page that the device settings open: it shows the device's current firmware version
 * and serial number and offers to check for an update; opened without the device's address it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        // the device provider the page reads and the account the device manager signs in with, as the start binds them
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
    }

    @After
    public void tearDown() {
        HostApplication.install();
    }

    @Test
    public void showsTheDevicesFirmwareAndOffersACheck() {
        DmaDevice buds = new DmaDevice();
        buds.setName("My buds");
        buds.setConnectMac("aa:bb:cc:dd:ee:ff");
        buds.setSn("SN-42");
        buds.setProductId("p-1");
        buds.setDmaFirmwareVersion("1.2.3");
        new OtaNavigator().navigator(buds);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OtaActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<OtaActivity> controller = Robolectric.buildActivity(OtaActivity.class, opened).setup();
        OtaActivity page = controller.get();
        assertEquals(app.getString(R.string.dma_ota_current_version, "1.2.3"),
                ((TextView) page.findViewById(R.id.summary1)).getText().toString());
        assertEquals(app.getString(R.string.dma_ota_device_num, "SN-42"),
                ((TextView) page.findViewById(R.id.summary2)).getText().toString());
        assertEquals(app.getString(R.string.dma_ota_check_update),
                ((TextView) page.findViewById(R.id.update_btn)).getText().toString());
        controller.destroy();
    }

    @Test
    public void withoutTheDevicesAddressItCloses() {
        Intent intent = new Intent(app, OtaActivity.class).putExtra("intent_sn", "SN-42");
        assertTrue(Robolectric.buildActivity(OtaActivity.class, intent).setup().get().isFinishing());
    }
}
