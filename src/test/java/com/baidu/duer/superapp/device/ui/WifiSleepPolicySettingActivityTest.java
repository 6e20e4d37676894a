package com.baidu.duer.superapp.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.device.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Earphones on Huawei phones: the Wi-Fi sleep policy screen. Its switch shows whether Wi-Fi stays on while the
 * screen is off; a tap sends the user to the phone's power settings, and coming back with the policy set to
 * "never sleep" turns the switch on and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSleepPolicySettingActivityTest {
    private ActivityController<WifiSleepPolicySettingActivity> screen;

    @Before
    public void setUp() {
        HostApplication.install();
    }

    private void policy(int value) {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY, value);
    }

    private SettingSecondaryItemView wifiSwitch() {
        return screen.get().findViewById(R.id.item_wifi_sleep_switch);
    }

    @Test
    public void switchFollowsThePolicySetInThePhonesPowerSettings() {
        policy(Settings.Global.WIFI_SLEEP_POLICY_DEFAULT);
        screen = Robolectric.buildActivity(WifiSleepPolicySettingActivity.class).setup();
        assertFalse(wifiSwitch().isChecked());

        screen.get().findViewById(R.id.item_wifi_sleep_switch_transparent).performClick();
        Intent settings = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("com.huawei.systemmanager.power.ui.PowerSettingActivity", settings.getComponent().getClassName());

        policy(Settings.Global.WIFI_SLEEP_POLICY_NEVER);      // what the user chose there
        screen.pause().stop().restart().start().resume();
        assertTrue(wifiSwitch().isChecked());
        assertEquals(screen.get().getString(R.string.device_wifisleep_open_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyAlreadyNeverSleepShowsTheSwitchOnWithoutAHint() {
        policy(Settings.Global.WIFI_SLEEP_POLICY_NEVER);
        screen = Robolectric.buildActivity(WifiSleepPolicySettingActivity.class).setup();
        assertTrue(wifiSwitch().isChecked());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
