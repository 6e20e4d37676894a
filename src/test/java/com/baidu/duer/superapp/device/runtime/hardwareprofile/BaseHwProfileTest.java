package com.baidu.duer.superapp.device.runtime.hardwareprofile;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.superapp.core.HostApplication;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A device's hardware profile hearing its A2DP link come up (as the Bluetooth receiver hands it on): the connect that
 * the app asked for is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHwProfileTest {

    @Test
    public void anA2dpLinkComingUpConfirmsTheConnectAskedFor() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        SoundboxHwProfile speaker = new SoundboxHwProfile(app, new DmaDevice.Builder().setContext(app).setName("speaker").build());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");

        speaker.getFocusHandler().connectOnFm(device, null, 0);
        speaker.addDevice(device);
        assertNull(speaker.getFocusHandler().currentSession);
    }
}
