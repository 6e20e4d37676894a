/*
 * Implements all thirteen RtcWhiteBoardListener callbacks with empty bodies. A listener can extend
 * it and override only the events it cares about, and the rest are silently dropped.
 */
package com.obvovik.open.whiteboard;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 白板回调适配器
 */
public class RtcWhiteBoardAdapter implements RtcWhiteBoardListener {
    /**
     * The default ignores the connect message and the canvas list it carries.
     */
    @Override
    public void onConnected(RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardCanvas>> message) {

    }

    @Override
    public void onDisConnected(int code) {

    }

    @Override
    public void onCanvasCreated(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> message) {

    }

    @Override
    public void onCanvasUpdated(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> message) {

    }

    @Override
    public void onCanvasSwitch(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> message) {

    }

    @Override
    public void onRoleChanged(RtcWhiteBoardMessage<RtcWhiteBoardRole> message) {

    }

    /**
     * One broadcast may carry several business entries; the default discards all of them.
     */
    @Override
    public void onBusinessBroadcast(RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardBusiness>> message) {

    }

    @Override
    public void onModeChanged(RtcWhiteBoardMessage<RtcWhiteBoardMode> message) {

    }

    /**
     * The default does nothing with the screenshot bitmap.
     */
    @Override
    public void onScreenshot(Bitmap bitmap) {

    }

    @Override
    public void onUndoStatusChanged(boolean hasUndo) {

    }

    @Override
    public void onRedoStatusChanged(boolean hasRedo) {

    }

    @Override
    public void onOperateStatusChange(RtcWhiteBoardStatus whiteBoardStatus) {

    }

    /**
     * Declared without a parameter in the listener, so only the fact of the tap is delivered.
     */
    @Override
    public void onSingleTapUp() {

    }
}
