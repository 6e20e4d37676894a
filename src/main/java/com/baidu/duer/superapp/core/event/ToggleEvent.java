/*
 * Holds enabled and forced flags; the one-argument constructor leaves forced false.
 */
package com.baidu.duer.superapp.core.event;

public class ToggleEvent {
    public boolean enabled;
    public boolean forced;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public ToggleEvent(boolean enabled, boolean forced) {
        this.enabled = enabled;
        this.forced = forced;
    }
}
