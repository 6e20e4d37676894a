/*
 * Stand-in for the VNC client's JNI bridge (com.lanreza.libvncclient.VncBridgeJNI, whose work is done by a native
 * RFB library that this build does not have): it keeps the session state the callers drive (observer, connect,
 * pointer events, close), but with no native client no connection is made, so startConnect answers ConnectFailed
 * and no frame reaches the observer.
 */
package com.lanreza.libvncclient;

public class VncBridgeJNI {

    /** The result of a connect; callers report its ordinal. */
    public enum ConnectionError {
        ALLOK,
        ConnectFailed,
        ConnectTimeOut
    }

    private CanvasObserver observer;
    private volatile boolean finished;

    public void setObserver(CanvasObserver observer) {
        this.observer = observer;
    }

    /**
     * Connects to the RFB proxy at host:port for the link id, at the scale and bits per pixel given. Blocks until the
     * outcome is known; without the native client the outcome is always a failed connection.
     */
    public ConnectionError startConnect(String host, int port, String linkId, boolean viewOnly, int scale, int bpp) {
        return ConnectionError.ConnectFailed;
    }

    /** A pointer event at x, y (0 release, 1 move, 2 press); with no session open there is no one to send it to. */
    public void sendMouseEvent(int x, int y, int action) {
    }

    public void closeConnection() {
    }

    /** Ends the bridge; the observer is let go and later connects fail. */
    public void finishVnc() {
        finished = true;
        observer = null;
    }
}
