/*
 * Carries one boolean, set at construction and publicly writable afterwards.
 */
package com.baidu.duer.superapp.device.event;

public class BooleanEvent {
    public boolean enabled;

    public BooleanEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
