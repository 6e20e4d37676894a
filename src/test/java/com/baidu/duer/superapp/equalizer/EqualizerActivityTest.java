package com.baidu.duer.superapp.equalizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice;
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp;

import java.lang.reflect.Field;
import java.util.List;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import dma.DmaCommandProcessor;
import router.RouterRestart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The earphone's equalizer page, opened as the earphone settings' "sound effects" row opens it: while it is open the
 * earbuds' wake-ups are held by the page's interceptor on the connected earphone's command processor; once it is
 * closed, wake-ups reach the voice service again.
 */
@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {

    /** The connected earphone's runtime, as DeviceManager keeps it once the earphone connects. */
    private static void runtimeDevice(BaseRuntimeDevice device) throws Exception {
        Field field = DeviceManager.class.getDeclaredField("runtimeDevice");
        field.setAccessible(true);
        field.set(DeviceManager.getInstance(), device);
    }

    private static List<?> wakeUpInterceptors(BaseRuntimeDevice device) throws Exception {
        Field field = DmaCommandProcessor.class.getDeclaredField("commandInterceptors");
        field.setAccessible(true);
        return (List<?>) field.get(device.getAudioSession());
    }

    @After
    public void tearDown() throws Exception {
        runtimeDevice(null);
        HostApplication.install();
    }

    @Test
    public void wakeUpsAreHeldOnlyWhileThePageIsOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        // On a device the application context is the application itself (the page's view models live in it).
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        new UserServiceRegistrar().register();
        new DeviceProviderRegistrar().initialize();
        RouterRestart.on(app);
        TwsRuntimeDeviceImp earbuds = new TwsRuntimeDeviceImp(null);
        runtimeDevice(earbuds);

        ARouter.getInstance().build("/equalizer/EqualizerActivity").navigation();   // RoutePathNavigator, no extras
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<EqualizerActivity> page = Robolectric.buildActivity(EqualizerActivity.class, intent).create();
        assertEquals(1, wakeUpInterceptors(earbuds).size());

        page.destroy();
        assertEquals(0, wakeUpInterceptors(earbuds).size());
    }
}
