package com.baidu.duer.superapp.device.view;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The voice note recorder's live waveform: a first measure pass at zero width, as a layout may give before the width
 * is known, is passed over, and the view sets itself up at the real width that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordViewTest {

    @Test
    public void zeroWidthMeasureBeforeTheRealWidth() {
        AudioRecordView view = new AudioRecordView(RuntimeEnvironment.getApplication());
        int height = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY);
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), height);
        view.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), height);
    }
}
