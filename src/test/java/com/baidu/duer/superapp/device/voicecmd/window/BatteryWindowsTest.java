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
import com.baidu.duer.superapp.splash.SplashActivity;

import app.bootstrap.DeviceProviderRegistrar;
import battery.BatteryRepository;
import com.baidu.duer.superapp.service.dma.battery.BoxBatteryStructure;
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
 * The battery windows that a voice-command launch opens over other apps. The earphones' window: titled with the selected
 * earphones' name, it asks for the levels until the earphones report them, then shows each side and the box (none
 * for an empty reading); a tap beside it closes it, and without selected earphones it closes at once. A sound box's
 * window shows the box's level, a low one as low battery.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryWindowsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        // the device provider and account that screens listening to the selection read, as the start binds them
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
    }

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().setSelectedDevice(null, false);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** As DmaConnectionService.startBatteryWindow opens it. */
    private ActivityController<VoiceCmdBatteryWindow> open() {
        Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), VoiceCmdBatteryWindow.class.getName()))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("ApplicationId", app.getPackageName())
                .putExtra("SplashActivityClassName", SplashActivity.class.getName());
        return Robolectric.buildActivity(VoiceCmdBatteryWindow.class, intent).setup();
    }

    private static String text(VoiceCmdBatteryWindow window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLevelsTheEarphonesReport() {
        DmaDevice buds = new DmaDevice();
        buds.setName("My buds");
        buds.setProductInfo(new ProductResult.ProductInfo());
        DeviceConnectionManager.getInstance().setSelectedDevice(buds, false);

        ActivityController<VoiceCmdBatteryWindow> controller = open();
        VoiceCmdBatteryWindow window = controller.get();
        assertEquals("My buds", text(window, R.id.tv_window_title));
        assertEquals(View.VISIBLE, window.findViewById(R.id.iv_window_get_battery_info).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.iv_window_left_battery_value).getVisibility());

        EventBus.getDefault().postSticky(new BatteryEvent((byte) 0, (byte) 80, (byte) 5));   // as the battery query posts it
        assertEquals(View.GONE, window.findViewById(R.id.iv_window_get_battery_info).getVisibility());
        assertEquals("80%", text(window, R.id.iv_window_left_battery_value));
        assertEquals("5%", text(window, R.id.iv_window_right_battery_value));
        assertEquals(0xFFFE3B30, ((TextView) window.findViewById(R.id.iv_window_right_battery_value)).getCurrentTextColor());
        assertEquals(app.getString(R.string.device_tws_voice_cmd_battery_none), text(window, R.id.iv_window_box_battery_value));

        window.findViewById(R.id.tv_window_bg_root).performClick();
        assertTrue(window.isFinishing());
        controller.destroy();
    }

    @Test
    public void soundBoxWindowShowsTheBoxLevelAndALowOne() {
        DmaDevice box = new DmaDevice();
        box.setName("Sound box");
        box.setProductInfo(new ProductResult.ProductInfo());
        DeviceConnectionManager.getInstance().setSelectedDevice(box, false);
        Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), SoundBoxBatteryWindow.class.getName()))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   // as DmaConnectionService opens it for a box (structure 4)
        ActivityController<SoundBoxBatteryWindow> controller = Robolectric.buildActivity(SoundBoxBatteryWindow.class, intent).setup();
        SoundBoxBatteryWindow window = controller.get();

        BatteryRepository.Companion.getInstance().getBatteryLiveData().setValue(new BoxBatteryStructure(4, 60));
        assertEquals("60%", window.getBatteryText().getText().toString());
        BatteryRepository.Companion.getInstance().getBatteryLiveData().setValue(new BoxBatteryStructure(4, 8));
        assertEquals(app.getString(R.string.device_low_battery), window.getBatteryText().getText().toString());
        assertEquals(0xFFFE3B30, window.getBatteryText().getCurrentTextColor());
        controller.destroy();
        BatteryRepository.Companion.getInstance().getBatteryLiveData().setValue(null);
    }

    @Test
    public void withoutSelectedEarphonesItClosesAtOnce() {
        assertTrue(open().get().isFinishing());
    }
}
