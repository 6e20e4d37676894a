package com.baidu.duer.superapp.childmode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Child mode's unlock password: entered, then confirmed; a confirmation that differs is refused and asked again;
 * once the device has taken the new password the user is told so and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
    private static final String UNLOCK_PASSWORD = "duershow://settings/child_friendly_mode/unlock_password";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
    }

    @Test
    public void resetPasswordIsConfirmedThenSaved() {
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class,
                new Intent(app, PasswordActivity.class).putExtra("type", PasswordActivity.TYPE_RESET_PASSWORD))
                .setup().get();
        assertEquals(app.getString(R.string.childmode_password_activity_title_reset), screen.getTitleName());
        assertEquals(app.getString(R.string.childmode_password_enter_password), screen.mTitleView.getText().toString());

        screen.onPasswordEntered("1234");
        assertEquals(app.getString(R.string.childmode_password_confirm_password), screen.mTitleView.getText().toString());
        assertEquals(app.getString(R.string.childmode_password_confirm_password_hint), screen.mHintView.getText().toString());

        screen.onPasswordEntered("4321");
        assertEquals(app.getString(R.string.childmode_password_not_same), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.mLoadingDialog.isShowing());

        screen.onPasswordEntered("1234");
        assertTrue(screen.mLoadingDialog.isShowing());
        assertFalse(screen.isFinishing());

        screen.onSettingsUpdated(null, null, Collections.<String, UpdateResult>singletonMap(UNLOCK_PASSWORD, null));
        assertEquals(app.getString(R.string.childmode_password_reset_success), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.mLoadingDialog.isShowing());
        assertTrue(screen.isFinishing());
    }
}
