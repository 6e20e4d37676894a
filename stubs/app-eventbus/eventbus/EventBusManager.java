/* Stand-in for the app's renamed EventBus facade eventbus.EventBusManager (package absent from the first commit): every call goes
 * to org.greenrobot.eventbus.EventBus.getDefault(), whose @Subscribe methods the callers declare. */
package eventbus;

public final class EventBusManager {
    private static final EventBusManager DEFAULT = new EventBusManager();

    private EventBusManager() {
    }

    public static EventBusManager getDefault() {
        return DEFAULT;
    }

    public static EventBusManager getInstance() {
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
