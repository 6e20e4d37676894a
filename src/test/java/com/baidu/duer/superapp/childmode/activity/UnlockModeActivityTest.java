package com.baidu.duer.superapp.childmode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import router.Router2;

/**
 * Child mode's unlock settings: the device's stored unlock type is the one checked; resetting the password is
 * offered only once a password is stored, and opens the password screen in its reset flow.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockModeActivityTest {
    private static final String PREFIX = "duershow://settings/child_friendly_mode/";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        Router2.getInstance().init(app);
    }

    private static HashMap<String, Object> setting(String name, Object data) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("uri", PREFIX + name);
        item.put("data", data);
        return item;
    }

    private UnlockModeActivity open(String device, String type, String password) {
        Intent intent = new Intent(app, UnlockModeActivity.class)
                .putExtra("clientId", "client-1").putExtra("deviceId", device)
                .putExtra(PREFIX + "unlock_type", setting("unlock_type", type))
                .putExtra(PREFIX + "unlock_password", setting("unlock_password", password));
        return Robolectric.buildActivity(UnlockModeActivity.class, intent).setup().get();
    }

    @Test
    public void storedTypeIsCheckedAndResetOpensThePasswordScreen() {
        UnlockModeActivity screen = open("device-1", "PASSWORD", "encoded-pwd");
        assertTrue(screen.mPasswordItemView.isChecked());
        assertFalse(screen.mArithmeticItemView.isChecked());
        assertFalse(screen.mFaceItemView.isChecked());
        assertEquals(View.VISIBLE, screen.mResetPasswordItemView.getVisibility());

        screen.mResetPasswordItemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PasswordActivity.TYPE_RESET_PASSWORD, next.getStringExtra("type"));
        assertEquals("device-1", next.getStringExtra("deviceId"));

        screen = open("device-2", "ARITHMETIC", null);
        assertTrue(screen.mArithmeticItemView.isChecked());
        assertFalse(screen.mPasswordItemView.isChecked());
        assertEquals(View.GONE, screen.mResetPasswordItemView.getVisibility());
    }
}
