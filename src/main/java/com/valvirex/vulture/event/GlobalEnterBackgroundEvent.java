package com.valvirex.vulture.event;

/**
 * @description: if true, means that user enter foreground
 */

public class GlobalEnterBackgroundEvent {
    /**
     * false therefore means the user entered the background.
     */
    boolean isEnterForeground;

    public GlobalEnterBackgroundEvent(boolean isEnterForeground) {
        this.isEnterForeground = isEnterForeground;
    }

    public boolean isEnterForeground() {
        return isEnterForeground;
    }
}
