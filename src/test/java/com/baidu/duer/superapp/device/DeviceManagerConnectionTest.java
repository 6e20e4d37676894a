package com.baidu.duer.superapp.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.DmaModule;
import com.baidu.duer.dma.OnDmaConnectionListener;
import com.baidu.duer.superapp.core.HostApplication;

import java.lang.reflect.Field;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A device reported CONNECTED for which no runtime device can be made (no DMA device known yet) is taken in by the
 * device manager's connection callback without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerConnectionTest {

    @Test
    public void connectedWithoutARuntimeDeviceDoesNotCrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        DeviceManager manager = DeviceManager.getInstance();
        Field runtime = DeviceManager.class.getDeclaredField("runtimeDevice");
        runtime.setAccessible(true);
        runtime.set(manager, null);   // no device has connected yet
        Field field = DmaModule.class.getDeclaredField("mConnectionListener");
        field.setAccessible(true);
        OnDmaConnectionListener listener = (OnDmaConnectionListener) field.get(manager.getDmaModule());

        DeviceConnectContext state = new DeviceConnectContext();
        state.setName("小度耳机");
        state.connectMac = "AA:BB:CC:DD:EE:FF";
        state.setState(ConnectionState.CONNECTED);
        listener.onDeviceState(state);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
