package model;

/**
 * Posted when the navigation display mode was changed: the mode's index and its name.
 */
public class DisplayModeChangedEvent {
    public final int mode;
    public final String name;

    public DisplayModeChangedEvent(int mode, String name) {
        this.mode = mode;
        this.name = name;
    }
}
