package com.baidu.duer.superapp.xiaoyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.vulture.CallServiceHost;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The display's auto-observer setting that the display's call settings open: its three rows (always, on Wi-Fi,
 * off) with the stored mode's check, and no radio list of the routed screen; a tapped row takes the only check and is
 * stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoObserverSettingActivityTest {
    private CallServiceHost callService;

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    @Test
    public void theRowsShowTheStoredModeAndATapStoresAnother() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        LocalConfigPreference.INSTANCE.init(app);
        callService = new CallServiceHost(app, (proxy, method, args) -> null);   // the call service the screen binds

        Intent intent = new Intent(app, AutoObserverSettingActivity.class);   // as NemoCallSettingActivity opens it
        AutoObserverSettingActivity page = Robolectric.buildActivity(AutoObserverSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.findViewById(R.id.recycler_view));
        // the stored default: on Wi-Fi
        assertEquals(View.VISIBLE, page.findViewById(R.id.observer_in_wifi_check).getVisibility());

        page.findViewById(R.id.observer_manual).performClick();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.observer_in_wifi_check).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.observer_manual_check).getVisibility());
        assertEquals(AutoObserverSettingActivity.OBSERVER_MANUAL, LocalConfigPreference.INSTANCE.getObserverMode());
    }
}
