package com.baidu.duer.superapp.qplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.qplay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import router.Router2;

/**
 * QPlay (the music app's login for the speaker): the music app returns through this callback screen, which tells
 * the user whether the login worked, brings the app's home screen back and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class QPlayCallbackActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        Router2.getInstance().init(app);
    }

    private QPlayCallbackActivity callBack(String link) {
        ActivityController<QPlayCallbackActivity> controller = Robolectric.buildActivity(QPlayCallbackActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return controller.create().get();
    }

    @Test
    public void loginResultIsToldAndHomeComesBack() {
        QPlayCallbackActivity screen = callBack("qplay://login?qmlogin=1");

        assertEquals(app.getString(R.string.qplay_music_login_sucess), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.duer.superapp.MainActivity", home.getComponent().getClassName());

        callBack("qplay://login?qmlogin=0");
        assertEquals(app.getString(R.string.qplay_music_login_failed), ShadowToast.getTextOfLatestToast());
    }
}
