package com.baidu.duer.superapp.device.voicecmd.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.model.DmaDevice;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.call3.BatteryEvent;
import app.util5.ResourceUtils;
import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The battery window of earphones without a charging box (battery structure 2), which a voice command opens over
 * other apps: titled with the selected earphones' name, it asks for the levels until the earphones report them, then
 * shows each side (none for an empty one); the close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TwsBatteryWithoutBoxWindowTest {

    @Before
    public void setUp() {
        HostApplication.install();
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
    }

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().setSelectedDevice(null, false);
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static String text(TwsBatteryWithoutBoxWindow window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachSideTheEarphonesReport() {
        Application app = RuntimeEnvironment.getApplication();
        DmaDevice buds = new DmaDevice();
        buds.setName("Open buds");
        buds.setProductInfo(new ProductResult.ProductInfo());
        DeviceConnectionManager.getInstance().setSelectedDevice(buds, false);

        // as DmaConnectionService.startBatteryWindow opens it for battery structure 2
        Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), TwsBatteryWithoutBoxWindow.class.getName()))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("ApplicationId", app.getPackageName());
        ActivityController<TwsBatteryWithoutBoxWindow> controller = Robolectric.buildActivity(TwsBatteryWithoutBoxWindow.class, intent).setup();
        TwsBatteryWithoutBoxWindow window = controller.get();
        assertEquals("Open buds", text(window, R.id.tv_window_title));
        assertEquals(View.VISIBLE, window.findViewById(R.id.iv_window_get_battery_info).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.iv_window_left_battery_value).getVisibility());

        EventBus.getDefault().postSticky(new BatteryEvent((byte) 0, (byte) 0, (byte) 65));   // as the battery query posts it
        assertEquals(View.GONE, window.findViewById(R.id.iv_window_get_battery_info).getVisibility());
        assertEquals(app.getString(R.string.device_tws_voice_cmd_battery_none), text(window, R.id.iv_window_left_battery_value));
        assertEquals("65%", text(window, R.id.iv_window_right_battery_value));

        window.findViewById(R.id.tv_window_close).performClick();
        assertTrue(window.isFinishing());
        controller.destroy();
    }
}
