package com.baidu.duer.superapp.watch.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.watch.R;

import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Kids watch set-up, the step after the nickname (opened for the watch's circle and device): going on needs both
 * the watch's name and number, and a number with other characters is refused; without a display of the user's own
 * the step is the last ("done"), and skipping it ends the set-up. Opened without the watch's ids it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchOOBESetMoreInfoActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new UserServiceRegistrar().register();   // the account the circle requests sign with, as the start binds it
    }

    @Test
    public void goingOnNeedsTheNameAndAValidNumber() {
        Intent intent = new Intent(app, WatchOOBESetMoreInfoActivity.class)   // as WatchOOBESetNickNameActivity opens it
                .putExtra("CIRCLE_ID", 42L).putExtra("USER_DEVICE_ID", 7L);
        WatchOOBESetMoreInfoActivity step = Robolectric.buildActivity(WatchOOBESetMoreInfoActivity.class, intent).setup().get();
        TextView next = step.findViewById(R.id.next_step_tv);
        assertEquals(app.getString(com.obvovik.call.R.string.done), next.getText().toString());
        assertFalse(next.isEnabled());

        ((EditText) step.findViewById(R.id.oobe_name_et)).setText("Lily's watch");
        assertFalse(next.isEnabled());
        ((EditText) step.findViewById(R.id.oobe_number_et)).setText("138-0000");
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的号码", ShadowToast.getTextOfLatestToast());
        assertFalse(step.isFinishing());

        step.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn).performClick();   // skip
        assertTrue(step.isFinishing());
        assertNull(shadowOf(step).getNextStartedActivity());
    }

    @Test
    public void withoutTheWatchsIdsItCloses() {
        assertTrue(Robolectric.buildActivity(WatchOOBESetMoreInfoActivity.class).setup().get().isFinishing());
    }
}
