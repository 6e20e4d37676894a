package com.baidu.duer.superapp.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.show.R;

import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Binding a display, the password step that the binding guide opens for a display with a child-mode password: it
 * asks the child-mode password screen to set the password for that display, can't be left with back, and once the
 * password is set goes on to the album brief for the display (when it has the cloud-disk agreement).
 */
@RunWith(RobolectricTestRunner.class)
public class OOBEPasswordInputActivityTest {

    @Test
    public void setPasswordGoesOnToTheAlbumBrief() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        Intent intent = new Intent(app, OOBEPasswordInputActivity.class)   // as XiaoYuBindingGuideActivity opens it
                .putExtra("CLIENT_ID", "client-1").putExtra("DEVICE_ID", "device-1")
                .putExtra("KEY_DEVICE_NAME", "Living room").putExtra("SHOW_NETWORK_DISK_AGREEMENT", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OOBEPasswordInputActivity step = Robolectric.buildActivity(OOBEPasswordInputActivity.class, intent).setup().get();

        step.findViewById(R.id.show_oobe_password_input).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(step).getNextStartedActivityForResult();
        assertEquals("com.baidu.duer.superapp.childmode.activity.PasswordActivity",
                asked.intent.getComponent().getClassName());
        assertEquals("oobe_type_set_password", asked.intent.getStringExtra("type"));
        assertEquals("client-1", asked.intent.getStringExtra("clientId"));
        assertEquals("device-1", asked.intent.getStringExtra("deviceId"));

        step.onBackPressed();
        assertFalse(step.isFinishing());

        shadowOf(step).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("oobe_type_set_password", true));
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(XiaoYuGuideAlbumBriefActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Living room", next.getStringExtra("KEY_DEVICE_NAME"));
        assertTrue(step.isFinishing());
    }
}
