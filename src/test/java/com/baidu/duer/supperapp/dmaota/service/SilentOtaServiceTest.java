package com.baidu.duer.supperapp.dmaota.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import org.greenrobot.eventbus.EventBus;

import app.bootstrap.DeviceProviderRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The earphones' background (silent) firmware upgrade, started with the device's serial number, product and
 * firmware version: it gives way to a phone call, to a dropped earphone connection and to the manual upgrade
 * screen, each time stopping itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SilentOtaServiceTest {
    private Application app;
    private ServiceController<SilentOtaService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();   // the device provider the upgrade reads, as the start binds it
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Started as DmaOtaManager.invokeSilenceOta starts it. */
    private SilentOtaService start() {
        Intent intent = new Intent(app, SilentOtaService.class)
                .putExtra(SilentOtaService.EXTRA_SN, "SN-1")
                .putExtra(SilentOtaService.EXTRA_PRODUCT_ID, "p-1")
                .putExtra(SilentOtaService.EXTRA_FIRMWARE_VERSION, "1.0.0");
        controller = Robolectric.buildService(SilentOtaService.class, intent).create().startCommand(0, 1);
        SilentOtaService service = controller.get();
        assertEquals("SN-1", service.sn);
        assertFalse(shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void aRingingPhonePausesTheUpgrade() {
        SilentOtaService service = start();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SilentOtaService.STATE_PAUSED, service.state);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aDroppedConnectionOrTheManualUpgradeStopsIt() {
        SilentOtaService service = start();
        DeviceConnectContext dropped = new DeviceConnectContext();
        dropped.setState(ConnectionState.FROZEN);
        EventBus.getDefault().post(new BtDeviceStateEvent(dropped, null));
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();

        service = start();
        DmaOtaManager.INSTANCE.onOtaActivityCreated();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.manualStart);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
