package events;

/**
 * The event bus under this name: it inherits eventbus.EventBus's members, which go to
 * org.greenrobot.eventbus.EventBus.getDefault(), and adds remove, broadcast and dispatch.
 */
public final class EventDispatcher extends eventbus.EventBus {
    private static final EventDispatcher DEFAULT = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    public static EventDispatcher getInstance() {
        return DEFAULT;
    }

    /** Unregisters a registered subscriber; any other object is removed as a sticky event. */
    public void remove(Object subscriberOrEvent) {
        if (bus().isRegistered(subscriberOrEvent)) {
            bus().unregister(subscriberOrEvent);
        } else {
            bus().removeStickyEvent(subscriberOrEvent);
        }
    }

    /** Same as post. */
    public void broadcast(Object event) {
        bus().post(event);
    }

    /** Same as post. */
    public void dispatch(Object event) {
        bus().post(event);
    }
}
