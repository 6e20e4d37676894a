package app.config8;

/**
 * The operator phone-line binding of a device (by its cuid) changed.
 */
public class UnicomBindUpdateEvent {
    private final String cuid;

    public UnicomBindUpdateEvent(String cuid) {
        this.cuid = cuid;
    }

    public String getCuid() {
        return cuid;
    }

    @Override
    public String toString() {
        return "UnicomBindUpdateEvent{cuid='" + cuid + "'}";
    }
}
