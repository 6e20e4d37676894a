/*
 * Declares the operations a whiteboard exposes: editing and operability switches, pen settings,
 * canvas sizing, touch forwarding, clearing, undo and redo with their availability checks, and
 * disconnecting.
 */
package com.obvovik.media.whiteboard;

import com.obvovik.open.whiteboard.RtcWhiteBoardListener;
import com.obvovik.open.whiteboard.RtcWhiteBoardPenType;

public interface WhiteBoardController {

    void setEditable(boolean editable);

    void setMoveThreshold(int threshold);

    void setOperable(boolean operable);

    void clear();

    boolean isEmpty();

    void setListener(RtcWhiteBoardListener listener);

    void setTransformSync(boolean transformSync);

    void setPenColor(long penColor);

    void setPenType(RtcWhiteBoardPenType penType);

    long getPenColor();

    RtcWhiteBoardPenType getPenType();

    void setCanvasSize(int bitmapWidth, int bitmapHeight);

    /**
     * Takes a MotionEvent action code and coordinates, so touches can be fed without a
     * MotionEvent.
     */
    void dispatchTouch(int action, float x, float y);


    boolean canRedo();

    boolean canUndo();

    void redo();

    void undo();

    void disconnect();
}
