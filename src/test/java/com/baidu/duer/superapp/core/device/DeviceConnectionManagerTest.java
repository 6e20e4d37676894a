package com.baidu.duer.superapp.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.superapp.core.EventBusIndex;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import app.bootstrap.DeviceProviderRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Logging out empties the device list: the default bus is built from the core subscriber index as the
 * application builds it, the device manager registers itself as the module start has it do, and the account's logout event
 * clears the devices and the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectionManagerTest {

    @Test
    public void logoutClearsTheDeviceListAndSelection() throws Exception {
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();       // the device services the screens ask, as the start binds them
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        Object before = defaultBus.get(null);
        defaultBus.set(null, null);
        try {
            EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
            DeviceConnectionManager devices = DeviceConnectionManager.getInstance();
            devices.registerEventBus();                     // as the module start does
            GeneralDevice speaker = new GeneralDevice();
            devices.addDevice(speaker);
            devices.setSelectedDevice(speaker, true);
            assertEquals(1, devices.getDeviceList().size());
            assertSame(speaker, devices.getCurrentDevice());

            UserManager.getInstance().postLogoutEvent(false);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(0, devices.getDeviceList().size());
            assertNull(devices.getCurrentDevice());
        } finally {
            DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
            defaultBus.set(null, before);
        }
    }
}
