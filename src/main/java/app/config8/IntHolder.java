package app.config8;

/**
 * One int posted on the event bus; the go-home-and-see card posts its top on screen (the status bar
 * height the guide overlay waits for).
 */
public class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
