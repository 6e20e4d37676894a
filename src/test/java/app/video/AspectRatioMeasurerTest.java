package app.video;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media, the feed video's render view size: within the space it is offered, a video keeps its shape (fit: all of
 * it inside, fill: the space covered, a fixed 16:9 frame), a rotated video is measured against the other axis,
 * non-square pixels count, and an exact box letterboxes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AspectRatioMeasurerTest {
    private static final int FIT = 0, FILL = 1, FIT_16_9 = 4;

    private static int[] measure(int videoW, int videoH, int ratio, int rotation, int widthSpec, int heightSpec) {
        AspectRatioMeasurer measurer = new AspectRatioMeasurer(new View(RuntimeEnvironment.getApplication()));
        measurer.setVideoSize(videoW, videoH);
        measurer.setAspectRatio(ratio);
        measurer.setVideoRotation(rotation);
        measurer.measure(widthSpec, heightSpec);
        return new int[]{measurer.getMeasuredWidth(), measurer.getMeasuredHeight()};
    }

    private static int atMost(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    @Test
    public void fitKeepsTheWholeVideoInsideAndFillCoversTheSpace() {
        assertEquals(1080, measure(1920, 1080, FIT, 0, atMost(1080), atMost(1920))[0]);
        assertEquals(607, measure(1920, 1080, FIT, 0, atMost(1080), atMost(1920))[1]);
        int[] fill = measure(1920, 1080, FILL, 0, atMost(1080), atMost(1920));
        assertEquals(3413, fill[0]);
        assertEquals(1920, fill[1]);
        int[] frame = measure(640, 640, FIT_16_9, 0, atMost(1600), atMost(1600));
        assertEquals(1600, frame[0]);
        assertEquals(900, frame[1]);
    }

    @Test
    public void aRotatedVideoIsMeasuredAgainstTheOtherAxis() {
        int[] size = measure(1920, 1080, FIT, 90, atMost(1080), atMost(1920));
        assertEquals(1920, size[0]);
        assertEquals(1080, size[1]);
    }

    @Test
    public void nonSquarePixelsWidenTheVideo() {
        AspectRatioMeasurer measurer = new AspectRatioMeasurer(new View(RuntimeEnvironment.getApplication()));
        measurer.setVideoSize(720, 576);
        measurer.setVideoSampleAspectRatio(16, 15);
        measurer.measure(atMost(1200), atMost(1200));
        assertEquals(1200, measurer.getMeasuredWidth());
        assertEquals(900, measurer.getMeasuredHeight());
    }

    @Test
    public void anExactBoxLetterboxesTheVideo() {
        int exact = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        int[] size = measure(1920, 1080, FIT, 0, exact, exact);
        assertEquals(1000, size[0]);
        assertEquals(562, size[1]);
    }
}
