package com.baidu.duer.superapp.voicenote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.TransPayload;
import com.baidu.duer.superapp.trans.TransPayloadListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.bootstrap.UserServiceRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Media, voice notes: the record page as the note list opens it for the phone's microphone. It shows the phone's tip and
 * starts recording into the note's audio file; a recognition that ends by itself pauses the note; a note of a moment
 * is not saved. For the earbuds, the audio they send while the note records is what its file holds.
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
    public void recordsFromThePhoneAndPausesWhenRecognitionEnds() throws Exception {
        TextView tips = screen.findViewById(R.id.voice_record_source);
        assertEquals(screen.getString(R.string.voice_note_mobile_phone_tips), tips.getText().toString());
        assertEquals(View.VISIBLE, tips.getVisibility());
        // Recording starts as the page opens; the speech SDK's stand-in ends each recognition at once, which the page
        // takes as the SDK's exit and pauses the note: the button offers to record again.
        ImageView button = screen.findViewById(R.id.voice_note_start);
        assertEquals(R.drawable.voicenote_start, shownImage(button));
        // what was recorded is in the note's audio file, the one its upload sends
        byte[] file = Files.readAllBytes(noteFile(screen).toPath());
        assertEquals("RIFF", new String(file, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(file.length - 44, ByteBuffer.wrap(file, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
    }

    @Test
    public void anEarphoneNoteKeepsTheEarbudsAudioInItsFile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceNoteRecordActivity.class)
                .putExtra("Voice_Source", "EAR_PHONE");
        // opened without the main loop's run that showing the window brings, to step it
        ActivityController<VoiceNoteRecordActivity> opened =
                Robolectric.buildActivity(VoiceNoteRecordActivity.class, intent).create().start().resume();
        VoiceNoteRecordActivity page = opened.get();
        ImageView button = page.findViewById(R.id.voice_note_start);
        // the page starts recording on a main-loop pass of its own; the recognition's end comes on a later one
        for (int i = 0; i < 50 && (button.getDrawable() == null || shownImage(button) != R.drawable.voicenote_pause); i++) {
            ShadowLooper.runMainLooperOneTask();
        }
        assertEquals(R.drawable.voicenote_pause, shownImage(button));
        byte[] pcm = new byte[1920];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) (i * 7);
        }
        DeviceTransManager.getInstance().onAudioDataReceived(pcm, pcm.length);   // as the earbuds' audio arrives
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.voicenote_start, shownImage(button));

        byte[] file = Files.readAllBytes(noteFile(page).toPath());
        assertEquals(pcm.length, ByteBuffer.wrap(file, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        assertArrayEquals(pcm, Arrays.copyOfRange(file, 44, file.length));
        opened.pause().stop().destroy();   // the translation manager lets the page's processor go
    }

    private static File noteFile(VoiceNoteRecordActivity page) throws Exception {
        Field noteId = VoiceNoteRecordActivity.class.getDeclaredField("noteId");
        noteId.setAccessible(true);
        return VoiceNoteDataManager.INSTANCE.getNoteFile((String) noteId.get(page));
    }

    @Test
    public void aResultAfterTheUserClearedTheNoteIsShown() throws Exception {
        EditText content = screen.findViewById(R.id.voice_note_content);
        content.setText("");                            // the user deletes what the note showed
        Method listener = VoiceNoteRecordActivity.class.getDeclaredMethod("getTransResultListener");
        listener.setAccessible(true);
        TransPayload payload = new TransPayload();
        payload.text = TransPayload.INTERMEDIATE_TYPE;
        payload.translation = "你好";
        ((TransPayloadListener) listener.invoke(screen)).onPayloadReceived(payload);   // the next recognition result
        assertEquals("你好", content.getText().toString());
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
