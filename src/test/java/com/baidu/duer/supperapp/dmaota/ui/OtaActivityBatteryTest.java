package com.baidu.duer.supperapp.dmaota.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.data.dma.EarbudsLink;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.dmaota.R;
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;
import battery.BatteryRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The earbuds' firmware update page, opened as a forced upgrade opens it with the new version known: "update now"
 * asks DmaOtaManager's battery check, which reads the core DeviceManager service's left and right earbud levels
 * (getMode, getCode) from the earbuds' last battery report. Below 20 on either earbud the page refuses with the
 * battery tip; with both full it asks to confirm the upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaActivityBatteryTest {
    private Application app;
    private ActivityController<OtaActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        // the device provider the page reads and the account the device manager signs in with, as the start binds them
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();

        // the selected earbuds, with the new version the server offers
        ProductResult.ProductInfo product = new ProductResult.ProductInfo();
        product.setOtaFirmwareVersion("1.3.0");
        DmaDevice buds = new DmaDevice();
        buds.setName("My buds");
        buds.setConnectMac("aa:bb:cc:dd:ee:ff");
        buds.setSn("SN-42");
        buds.setProductId("p-1");
        buds.setTriadId("triad-1");
        buds.setDmaFirmwareVersion("1.2.3");
        buds.setProductInfo(product);
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(buds);
        // linked, as the device manager wraps the DMA link's earbuds in their runtime device
        EarbudsLink.wrapped(app, "My buds");
        ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTED);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        ConnectionStateEngine.destroy();
        BatteryRepository.getInstance().getBatteryLiveData().setValue(null);
        BatteryRepository.getInstance().release();
        EarbudsLink.unwrap();
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        HostApplication.install();
    }

    /** The earbuds' battery report (type, left, right, case), as the battery query posts it. */
    private static void earbudsReport(int left, int right, int box) {
        BatteryRepository.getInstance().getBatteryLiveData().setValue(new TwsBatteryStructure(1, left, right, box));
    }

    private OtaActivity openAndTapUpdate() {
        Intent intent = new Intent(app, OtaActivity.class)
                .putExtra("intent_mac", "aa:bb:cc:dd:ee:ff")
                .putExtra("intent_sn", "SN-42")
                .putExtra("intent_productId", "p-1")
                .putExtra("intent_firmware_version", "1.2.3")
                .putExtra("intent_name", "My buds")
                .putExtra("intent_ota_from", OtaActivity.MODE_FORCED);
        controller = Robolectric.buildActivity(OtaActivity.class, intent).setup();
        OtaActivity page = controller.get();
        assertEquals(app.getString(R.string.dma_ota_update_now), page.otaView.actionButton.getText().toString());
        page.otaView.actionButton.performClick();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void aLowEarbudIsRefused() {
        earbudsReport(80, 15, 60);   // the right earbud is low
        OtaActivity page = openAndTapUpdate();
        assertEquals(app.getString(R.string.dma_ota_battery_tips), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(page.otaView.actionButton.isEnabled());
    }

    @Test
    public void fullEarbudsGoOnToTheConfirmation() {
        earbudsReport(90, 85, 0);
        openAndTapUpdate();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
    }
}
