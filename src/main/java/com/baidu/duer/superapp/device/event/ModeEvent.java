/*
 * Carries one int mode, stored exactly as passed to the constructor.
 */
package com.baidu.duer.superapp.device.event;

public class ModeEvent {
    public int mode;

    public ModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
