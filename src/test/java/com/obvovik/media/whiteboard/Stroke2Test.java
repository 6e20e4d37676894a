package com.obvovik.media.whiteboard;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Undoing a stroke that is partly drawn queues its points again in the order they were drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class Stroke2Test {

    @Test
    public void undoKeepsTheNewestPointLast() {
        Stroke2 stroke = new Stroke2(1L);
        Point2 drawn = new Point2(10, 10);
        Point2 pending = new Point2(20, 20);
        stroke.addDrawnPoint(drawn);
        stroke.addPoint(pending, false);

        stroke.undo();
        assertSame(pending, stroke.getLastPoint());
    }
}
