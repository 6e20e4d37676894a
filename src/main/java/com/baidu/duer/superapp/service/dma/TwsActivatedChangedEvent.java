package com.baidu.duer.superapp.service.dma;

/**
 * Posted (sticky) when the earphone reports that its left or right earbud became active (worn and in use) or not.
 */
public class TwsActivatedChangedEvent {

    /** Which earbud the report is about. */
    public enum Direction {
        LEFT,
        RIGHT
    }

    public final Direction direction;
    public final boolean activated;

    public TwsActivatedChangedEvent(Direction direction, boolean activated) {
        this.direction = direction;
        this.activated = activated;
    }

    @Override
    public String toString() {
        return "TwsActivatedChangedEvent{direction=" + direction + ", activated=" + activated + "}";
    }
}
