package com.baidu.duer.superapp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

import app.bootstrap.UserServiceRegistrar;
import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

/**
 * The connection service a voice-command launch starts: it is asked for as a foreground service, shows its device
 * notification at once, waits for the earphones to connect, and stops when the connection is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class DmaConnectionServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new UserServiceRegistrar().register();   // the account the device manager signs in with, as the start binds it
    }

    @Test
    public void startsInTheForegroundAndStopsWhenTheConnectionDrops() {
        DmaConnectionService.DmaConnectionStarter.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DmaConnectionService.class.getName(), started.getComponent().getClassName());

        ServiceController<DmaConnectionService> controller = Robolectric.buildService(DmaConnectionService.class, started);
        DmaConnectionService service = controller.create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        assertEquals(1, shadow.getLastForegroundNotificationId());
        assertNotNull(shadow.getLastForegroundNotification());
        assertFalse(shadow.isStoppedBySelf());

        DeviceConnectContext dropped = new DeviceConnectContext();
        dropped.setState(ConnectionState.FROZEN);
        EventBus.getDefault().post(new BtDeviceStateEvent(dropped, null));
        assertTrue(shadow.isStoppedBySelf());
        controller.destroy();
    }
}
