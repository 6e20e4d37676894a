package bus;

/**
 * The event bus under this name: it inherits eventbus.EventBus's members, which go to
 * org.greenrobot.eventbus.EventBus.getDefault(), and adds publish, the same as post.
 */
public final class EventHub extends eventbus.EventBus {
    private static final EventHub DEFAULT = new EventHub();

    private EventHub() {
    }

    public static EventHub getDefault() {
        return DEFAULT;
    }

    public static EventHub getInstance() {
        return DEFAULT;
    }

    /** Same as post. */
    public void publish(Object event) {
        bus().post(event);
    }
}
