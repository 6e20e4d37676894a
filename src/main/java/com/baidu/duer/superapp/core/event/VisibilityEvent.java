/*
 * Holds a single visible flag, set by the constructor but still public.
 */
package com.baidu.duer.superapp.core.event;

public class VisibilityEvent {
    public boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
