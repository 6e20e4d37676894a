package app.config8;

/**
 * A status text of the remote-control session for the screen to show.
 */
public class StringHolder {
    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
