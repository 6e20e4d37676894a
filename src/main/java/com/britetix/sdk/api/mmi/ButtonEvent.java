package com.britetix.sdk.api.mmi;

/**
 * This enumerator represents a button event.
 */
public enum ButtonEvent {
    /**
     * Single tap
     */
    APP_TAP(12),
    /**
     * Press and hold
     */
    APP_PRESS(13),
    /**
     * Double tap
     */
    APP_DOUBLETAP(14),
    /**
     * Tap on headset (Programmable button)
     */
    PROG_TAP(70);
    /**
     * The raw message value to pass back to the device.
     */
    public final int msgId;

    ButtonEvent(int msgId) {
        this.msgId = msgId;
    }

    /**
     * Converts from internal raw representation
     * @param msgId internal raw representation
     * @return enumerated type
     */
    public static ButtonEvent fromMessageId(int msgId) {
        // Linear scan over the four constants. An unknown id such as 15 returns null rather than
        // throwing, so callers must null-check.
        for (ButtonEvent event : values()) {
            if (event.msgId == msgId) return event;
        }
        return null;
    }
}
