package iqiyi;

/**
 * Tells whether the video service account (iQIYI) is now logged in; the video tab's binding guide goes away once it is.
 */
public class IqiyiLoginEvent {
    public final boolean value;

    public IqiyiLoginEvent(boolean value) {
        this.value = value;
    }
}
