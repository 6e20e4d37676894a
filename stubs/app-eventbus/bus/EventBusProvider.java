/* Stand-in for the app's renamed EventBus facade bus.EventBusProvider (package absent from the first commit): every call goes
 * to org.greenrobot.eventbus.EventBus.getDefault(), whose @Subscribe methods the callers declare. */
package bus;

public final class EventBusProvider {
    private static final EventBusProvider DEFAULT = new EventBusProvider();

    private EventBusProvider() {
    }

    public static EventBusProvider getDefault() {
        return DEFAULT;
    }

    public static EventBusProvider getInstance() {
        return DEFAULT;
    }

    private static org.greenrobot.eventbus.EventBus bus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public void register(Object subscriber) {
        bus().register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus().unregister(subscriber);
    }
}
