package com.baidu.duer.ttschange;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Media, the assistant's voice: a custom phrase for the chosen voice. The phrase is cut to 8 characters as it is
 * typed; "create" asks for a Chinese phrase, then for a voice to be picked, before anything is synthesised.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSCustomTextActivityTest {
    private TTSCustomTextActivity screen;
    private EditText phrase;
    private View create;

    @Before
    public void setUp() {
        HostApplication.install();
        screen = Robolectric.buildActivity(TTSCustomTextActivity.class).setup().get();
        phrase = screen.findViewById(R.id.custom_edit_text);
        create = screen.findViewById(R.id.tts_custom_text_create);
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    private String tapCreate() {
        create.performClick();
        ShadowLooper.idleMainLooper();
        return lastToast();
    }

    @Test
    public void phraseIsCutToEightCharacters() {
        phrase.setText("今天天气真好我们出去玩");
        assertEquals("今天天气真好我们", phrase.getText().toString());
        assertEquals(screen.getString(R.string.ttschange_count_out), lastToast());
    }

    @Test
    public void createAsksForChineseTextThenForAVoice() {
        phrase.setText("hello");
        assertEquals(screen.getString(R.string.ttschange_please_input_chinese), tapCreate());

        phrase.setText("早上好");
        assertEquals(screen.getString(R.string.ttschange_please_select_audio), tapCreate());
    }
}
