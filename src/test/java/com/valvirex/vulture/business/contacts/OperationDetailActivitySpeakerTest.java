package com.valvirex.vulture.business.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.setting.ChangeDeviceNameActivity;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Video calls, a speaker of the user's circle (opened from the speaker list card as the circle's manager sees it):
 * its name and number are shown, and its owner's rename row opens the rename screen with the name.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationDetailActivitySpeakerTest {
    private CallServiceHost callService;

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    @Test
    public void theOwnerRenamesTheSpeaker() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        UserProfile me = new UserProfile();
        me.setId(7L);
        callService = new CallServiceHost(app, (proxy, method, args) ->
                method.getName().equals("getLoginUser") ? me : null);
        UserDevice speaker = new UserDevice();
        speaker.setId(9);
        speaker.setDisplayName("Living room");
        speaker.setNemoNumber("600777");
        speaker.setUserProfileID(7L);
        Intent intent = new Intent(app, OperationDetailActivitySpeaker.class)   // SpeakerListItemCreator.goNemoOperation
                .putExtra("m_nemo", (Parcelable) speaker).putExtra("type_show", 0).putExtra("m_circleId", 3L)
                .putExtra("m_requestNemo", (Parcelable) speaker);
        OperationDetailActivitySpeaker page =
                Robolectric.buildActivity(OperationDetailActivitySpeaker.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Living room", ((TextView) page.findViewById(R.id.contact_name)).getText().toString());
        assertEquals(app.getString(R.string.duer_no) + "：600777",
                ((TextView) page.findViewById(R.id.contact_phone)).getText().toString());
        View rename = page.findViewById(R.id.edit_layout);
        assertEquals(View.VISIBLE, rename.getVisibility());
        rename.performClick();
        Intent renaming = shadowOf(page).getNextStartedActivity();
        assertEquals(ChangeDeviceNameActivity.class.getName(), renaming.getComponent().getClassName());
        assertEquals("Living room", renaming.getStringExtra("intent-nemo-name"));
    }
}
