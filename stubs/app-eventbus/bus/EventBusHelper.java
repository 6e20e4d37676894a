/* Stand-in for the app's renamed EventBus facade bus.EventBusHelper (package absent from the first commit): every call goes
 * to org.greenrobot.eventbus.EventBus.getDefault(), whose @Subscribe methods the callers declare. */
package bus;

public final class EventBusHelper {
    private static final EventBusHelper DEFAULT = new EventBusHelper();

    private EventBusHelper() {
    }

    public static EventBusHelper getDefault() {
        return DEFAULT;
    }

    public static EventBusHelper getInstance() {
        return DEFAULT;
    }

    private static org.greenrobot.eventbus.EventBus bus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public void post(Object event) {
        bus().post(event);
    }

    public void register(Object subscriber) {
        bus().register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus().unregister(subscriber);
    }
}
