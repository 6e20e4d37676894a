package com.baidu.duer.superapp.show.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.IntentKeys;
import com.baidu.duer.superapp.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bootstrap.SettingsServiceRegistrar;
import router.RouterRestart;

/** A show device's elder-mode, sound and wake-word rows open their screens for that device. */
@RunWith(RobolectricTestRunner.class)
public class NemoSettingDeviceRowsTest {

    @Test
    public void rowsOpenTheirScreensWithTheDeviceIds() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        RouterRestart.on(app);
        new SettingsServiceRegistrar().register();   // the settings service the page asks, as the start binds it
        Intent intent = new Intent(app, NemoSettingActivity.class)
                .putExtra(IntentKeys.CLIENT_ID_KEY, "show-client").putExtra(IntentKeys.DEVICE_ID_KEY, "show-3");
        NemoSettingActivity page = Robolectric.buildActivity(NemoSettingActivity.class, intent).setup().get();

        int[] rows = {R.id.item_elder_mode, R.id.item_sound_setting, R.id.wake_word_setting};
        String[] screens = {"ElderModeSettingActivity", "ShowSoundSettingActivity", "WakeWordSettingActivity"};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            while (!started.getComponent().getClassName().endsWith(screens[i])) {
                started = shadowOf(app).getNextStartedActivity();
            }
            assertEquals("show-client", started.getStringExtra("clientId"));
            assertEquals("show-3", started.getStringExtra("deviceId"));
        }
    }
}
