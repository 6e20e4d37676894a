package app.notify;

/**
 * The number of unread video-call messages (missed calls, call records) of the video-call
 * service went up or down.
 */
public class NemoCallTypeUnReadDataEvent {

    public final int unReadCount;

    public NemoCallTypeUnReadDataEvent(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public String toString() {
        return "NemoCallTypeUnReadDataEvent{unReadCount=" + unReadCount + "}";
    }
}
