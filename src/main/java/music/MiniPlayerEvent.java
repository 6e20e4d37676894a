package music;

/**
 * Posted when the mini player bar shows or hides, so lists keep room for it at the bottom.
 */
public class MiniPlayerEvent {
    public boolean visible;

    public MiniPlayerEvent(boolean visible) {
        this.visible = visible;
    }
}
