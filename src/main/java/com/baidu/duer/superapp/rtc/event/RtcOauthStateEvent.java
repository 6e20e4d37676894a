package com.baidu.duer.superapp.rtc.event;

/**
 * The RTC sign-in's state changed: 0 authorized, 1 the token expired (sign in again).
 */
public class RtcOauthStateEvent {

    private final int state;

    public RtcOauthStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "RtcOauthStateEvent{state=" + state + "}";
    }
}
