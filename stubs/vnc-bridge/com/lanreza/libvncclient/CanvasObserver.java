/*
 * Stand-in for the VNC client's frame observer (com.lanreza.libvncclient.CanvasObserver, part of the native VNC
 * client's Java side, absent from the first commit): what the bridge tells about the remote screen.
 */
package com.lanreza.libvncclient;

public interface CanvasObserver {
    /** The frame buffer changed; the canvas should redraw. */
    void updateRedraw();

    /** The first full frame: ARGB pixels from offset, a row of width pixels, placed at x, y. */
    void updateIniFrame(int[] data, int offset, int x, int y, int width, int height);

    /** The remote side ended the session. */
    void updateFinish();

    /** The session failed. */
    void updateError();
}
