package com.baidu.duer.superapp.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.qplay.QPlayActivity;

import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The widget settings opened while signed out ask to sign in; going to sign in ends the app's process, and the
 * screens and modules that hear the process end (here the QPlay screen) close first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetSignInExitTest {

    @Test
    public void goingToSignInClosesTheOpenScreens() {
        HostApplication.install();
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        new UserServiceRegistrar().register();
        ActivityController<QPlayActivity> qplay = Robolectric.buildActivity(QPlayActivity.class).setup();
        ActivityController<AppWidgetConfigActivity> widget = Robolectric.buildActivity(AppWidgetConfigActivity.class).setup();
        try {
            assertFalse(qplay.get().isFinishing());
            widget.get().findViewById(R.id.app_widget_login).performClick();
            assertTrue(qplay.get().isFinishing());
        } finally {
            widget.destroy();
            qplay.destroy();
        }
    }
}
