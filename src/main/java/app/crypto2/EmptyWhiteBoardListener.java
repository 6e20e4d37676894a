/*
 * Implements the methods of RtcWhiteBoardListener with empty bodies, so every whiteboard event
 * delivered to it is accepted and dropped. A subclass can override only the events it needs. The
 * class keeps no state and needs no order of calls.
 */
package app.crypto2;

import android.graphics.Bitmap;

import com.obvovik.open.whiteboard.RtcWhiteBoardBusiness;
import com.obvovik.open.whiteboard.RtcWhiteBoardCanvas;
import com.obvovik.open.whiteboard.RtcWhiteBoardListener;
import com.obvovik.open.whiteboard.RtcWhiteBoardMessage;
import com.obvovik.open.whiteboard.RtcWhiteBoardMode;
import com.obvovik.open.whiteboard.RtcWhiteBoardRole;
import com.obvovik.open.whiteboard.RtcWhiteBoardStatus;

import java.util.ArrayList;

/**
 * Not abstract, so it can be registered as it is. The Bitmap passed to onScreenshot and the canvas
 * lists passed to the connect and broadcast callbacks are neither stored nor recycled here.
 */
public class EmptyWhiteBoardListener implements RtcWhiteBoardListener {
    @Override
    public void onConnected(RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardCanvas>> response) {

    }

    @Override
    public void onDisConnected(int reason) {

    }

    @Override
    public void onBusinessBroadcast(RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardBusiness>> response) {

    }

    @Override
    public void onModeChanged(RtcWhiteBoardMessage<RtcWhiteBoardMode> mode) {

    }

    @Override
    public void onRoleChanged(RtcWhiteBoardMessage<RtcWhiteBoardRole> role) {

    }

    @Override
    public void onCanvasCreated(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> response) {

    }

    @Override
    public void onCanvasUpdated(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> response) {

    }

    @Override
    public void onCanvasSwitch(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> response) {

    }

    @Override
    public void onOperateStatusChange(RtcWhiteBoardStatus status) {

    }

    @Override
    public void onSingleTapUp() {

    }

    @Override
    public void onScreenshot(Bitmap bitmap) {

    }

    @Override
    public void onUndoStatusChanged(boolean canUndo) {

    }

    @Override
    public void onRedoStatusChanged(boolean canRedo) {

    }
}
