/* Stand-in for the app's renamed EventBus facade bus.EventHub (package absent from the first commit): it inherits
 * eventbus.EventBus's members, which go to org.greenrobot.eventbus.EventBus.getDefault(). */
package bus;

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
