package app.event;

/**
 * Tells the open scanner what to do after a result: 1 scan again, 2 close, 3 stop the loading
 * animation.
 */
public class ScanResultEvent {
    public int type;

    public ScanResultEvent(int type) {
        this.type = type;
    }
}
