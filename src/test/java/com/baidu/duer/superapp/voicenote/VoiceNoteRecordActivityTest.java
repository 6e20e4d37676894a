package com.baidu.duer.superapp.voicenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;

import app.bootstrap.UserServiceRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Media, voice notes: the record page as the note list opens it for the phone's microphone. It shows the phone's tip and
 * starts recording; a recognition that ends by itself pauses the note; a note of a moment is not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteRecordActivityTest {
    private VoiceNoteRecordActivity screen;

    @Before
    public void setUp() {
        HostApplication.install();
        new UserServiceRegistrar().register();          // the account the device module signs in with, as the start binds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceNoteRecordActivity.class)
                .putExtra("Voice_Source", "MOBILE_PHONE");
        screen = Robolectric.buildActivity(VoiceNoteRecordActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private int shownImage(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void recordsFromThePhoneAndPausesWhenRecognitionEnds() {
        TextView tips = screen.findViewById(R.id.voice_record_source);
        assertEquals(screen.getString(R.string.voice_note_mobile_phone_tips), tips.getText().toString());
        assertEquals(View.VISIBLE, tips.getVisibility());
        // Recording starts as the page opens; the speech SDK's stand-in ends each recognition at once, which the page
        // takes as the SDK's exit and pauses the note: the button offers to record again.
        ImageView button = screen.findViewById(R.id.voice_note_start);
        assertEquals(R.drawable.voicenote_start, shownImage(button));
    }

    @Test
    public void aNoteOfAMomentIsNotSaved() {
        TextView save = screen.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(screen.getString(R.string.voice_note_save), save.getText().toString());

        save.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(com.baidu.duer.superapp.device.R.string.device_voice_note_not_save),
                ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
