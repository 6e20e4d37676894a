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

/** A show device's auto power row opens child mode's auto power screen for that device. */
@RunWith(RobolectricTestRunner.class)
public class NemoSettingAutoPowerTest {

    @Test
    public void autoPowerRowOpensTheScreenWithTheDeviceIds() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        RouterRestart.on(app);
        new SettingsServiceRegistrar().register();   // the settings service the page asks, as the start binds it
        Intent intent = new Intent(app, NemoSettingActivity.class)
                .putExtra(IntentKeys.CLIENT_ID_KEY, "show-client").putExtra(IntentKeys.DEVICE_ID_KEY, "show-3");
        NemoSettingActivity page = Robolectric.buildActivity(NemoSettingActivity.class, intent).setup().get();

        page.findViewById(R.id.item_auto_power).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && !started.getComponent().getClassName().endsWith("AutoPowerActivity")) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("show-client", started.getStringExtra("clientId"));
        assertEquals("show-3", started.getStringExtra("deviceId"));
    }
}
