package com.baidu.duer.superapp.rtc.event;

/**
 * The RTC connection's state changed: 0 disconnected, 1 connecting, 2 connected.
 */
public class RtcConnectionStateEvent {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private final int state;

    public RtcConnectionStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public boolean isDisconnected() {
        return state == STATE_DISCONNECTED;
    }

    @Override
    public String toString() {
        return "RtcConnectionStateEvent{state=" + state + "}";
    }
}
