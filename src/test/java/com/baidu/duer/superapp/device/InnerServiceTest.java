package com.baidu.duer.superapp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.baidu.duer.dma.channel.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device keep-alive service: started for a device, it is asked for with the device's address and transport and
 * asks the system to bring it back when killed; the plain start is for systems before Android 8 only.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerServiceTest {

    @Test
    public void startedForADeviceItStaysAlive() {
        Application app = RuntimeEnvironment.getApplication();
        InnerService.startService(app);   // Android 8 and later: not started this way
        assertNull(shadowOf(app).getNextStartedService());

        InnerService.startForDevice(app, "AA:BB:CC:DD:EE:FF", Channel.BLE);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InnerService.class.getName(), started.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:FF", started.getStringExtra("intent-device-mac"));
        assertEquals(Channel.BLE, started.getSerializableExtra("intent-device-channel"));

        InnerService service = Robolectric.buildService(InnerService.class, started).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
    }
}
