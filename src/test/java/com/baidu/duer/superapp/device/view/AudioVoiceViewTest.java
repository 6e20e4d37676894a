package com.baidu.duer.superapp.device.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A recording's waveform (call transcription and voice note details): with more loudness points than bars, the bars
 * cover the whole recording, so a loud end shows in the last bar.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioVoiceViewTest {

    @Test
    public void theLastBarShowsTheEndOfTheRecording() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioVoiceView view = new AudioVoiceView(activity);
        int width = (int) Math.ceil(10 * (view.getChunkWidth() + view.getChunkSpace()));   // room for 10 bars
        activity.setContentView(view, new ViewGroup.LayoutParams(width, 100));
        view.layout(0, 0, width, 100);
        List<Double> db = new ArrayList<>();
        for (int i = 0; i < 19; i++) {
            db.add(i < 10 ? 40.0 : 90.0);   // quiet start, loud end
        }

        view.setDbData(db);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, view.getChunks().size());
        assertEquals(view.getChunkMaxHeight(), view.getChunks().get(9), 0f);
    }
}
