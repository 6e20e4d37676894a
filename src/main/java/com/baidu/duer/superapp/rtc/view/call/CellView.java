package com.baidu.duer.superapp.rtc.view.call;

import android.view.ViewGroup;

import com.obvovik.open.video.RtcConfereeLayout;

/**
 * A cell of the call's conference view (a conferee's video, the shared whiteboard): the view it lays out, whose
 * cell it is and its layout, whether it fills the screen or was dragged from its place, its toolbar, and a tap.
 */
public interface CellView {

    ViewGroup getView();

    String getPeerUri();

    RtcConfereeLayout getRtcConfereeLayout();

    boolean isFullScreen();

    void setFullScreen(boolean isFullScreen);

    boolean isDragged();

    void setDragged(boolean dragged);

    void setToolbarShow(boolean show);

    void onSingleTapUp();
}
