package com.baidu.duer.superapp.map.watch.trail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.map.R;

import app.flag.OpenItemFlag;
import app.util5.ResourceUtils;
import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Kids watch locating modes, the settings the safe-zone page opens: while a safe zone is switched on (the safe-zone
 * page tells it), only the exact mode can be chosen and the tip says why; with none on, every mode can be chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateModeSettingActivityTest {

    @Test
    public void anOpenSafeZoneLeavesOnlyTheExactMode() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        Activity safeZones = Robolectric.buildActivity(Activity.class).setup().get();
        LocateModeSettingActivity.startActivity(safeZones);   // as SafeProtectActivity opens it
        Intent opened = shadowOf(safeZones).getNextStartedActivity();
        ActivityController<LocateModeSettingActivity> controller =
                Robolectric.buildActivity(LocateModeSettingActivity.class, opened).setup();
        LocateModeSettingActivity modes = controller.get();

        EventBus.getDefault().post(new OpenItemFlag(true));
        assertFalse(modes.findViewById(R.id.save_energy_view).isEnabled());
        assertFalse(modes.findViewById(R.id.hand_check_view).isEnabled());
        assertTrue(modes.findViewById(R.id.exact_view).isEnabled());
        assertEquals(View.VISIBLE, modes.findViewById(R.id.tips_tv).getVisibility());

        EventBus.getDefault().post(new OpenItemFlag(false));
        assertTrue(modes.findViewById(R.id.save_energy_view).isEnabled());
        assertTrue(modes.findViewById(R.id.hand_check_view).isEnabled());
        assertEquals(View.GONE, modes.findViewById(R.id.tips_tv).getVisibility());
        controller.destroy();
    }
}
