package com.baidu.duer.ttschange;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Media, the assistant's voice: recording a custom voice, a take of up to 100 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSCustomAudioActivityTest {

    @Test
    public void aTakeGoesOnPastTwoSeconds() {
        HostApplication.install();
        ActivityController<TTSCustomAudioActivity> controller = Robolectric.buildActivity(TTSCustomAudioActivity.class).setup();
        TTSCustomAudioActivity screen = controller.get();
        screen.findViewById(R.id.custom_audio_start).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(screen.getString(R.string.ttschange_stop_record),
                ((TextView) screen.findViewById(R.id.custom_audio_start_text)).getText().toString());
        controller.destroy();
    }
}
