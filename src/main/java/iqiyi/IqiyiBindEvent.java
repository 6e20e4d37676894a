package iqiyi;

/**
 * Tells whether the video service account (iQIYI) is now bound to the speaker; the video tab's binding guide goes away
 * once it is.
 */
public class IqiyiBindEvent {
    public final boolean value;

    public IqiyiBindEvent(boolean value) {
        this.value = value;
    }
}
