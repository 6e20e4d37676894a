package com.baidu.duer.superapp.qplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.qplay.QplayProviderImpl;
import com.baidu.duer.superapp.qplay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The music-platform login the voice service asks for: the request opens the login dialog screen, which offers the
 * platforms with the selected one's button text; closing it closes the screen. A request without platforms opens
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TmeDialogActivityTest {
    private static final String REQUEST = "{\"title\":\"Sign in to play\",\"subtitle1\":\"This song needs a music account\","
            + "\"subtitle2\":\"Choose a platform\",\"sp_info\":["
            + "{\"sp\":\"qq\",\"default\":true,\"title\":\"QQ Music\",\"button_text\":\"Sign in to QQ Music\"},"
            + "{\"sp\":\"kugou\",\"title\":\"Kugou\",\"button_text\":\"Sign in to Kugou\"}]}";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
    }

    @Test
    public void loginRequestOpensThePlatformChoice() {
        assertTrue(new QplayProviderImpl().handleLoginRequired(REQUEST));
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(TmeDialogActivity.class.getName(), request.getComponent().getClassName());

        TmeDialogActivity screen = Robolectric.buildActivity(TmeDialogActivity.class, request).setup().get();
        assertEquals("Sign in to play", text(screen, R.id.tme_select_layout_title));
        assertEquals("This song needs a music account", text(screen, R.id.tme_select_layout_subtitle1));
        assertEquals("Sign in to QQ Music", text(screen, R.id.tme_select_layout_next));
        assertEquals(app.getString(R.string.qplay_login_recommend_close), text(screen, R.id.tme_select_layout_previous));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.tme_select_layout_previous).performClick();
        assertTrue(screen.isFinishing());

        assertFalse(new QplayProviderImpl().handleLoginRequired("{\"title\":\"Sign in to play\",\"sp_info\":[]}"));
        assertTrue(Robolectric.buildActivity(TmeDialogActivity.class, new Intent(app, TmeDialogActivity.class))
                .create().get().isFinishing());
    }

    private static String text(TmeDialogActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
