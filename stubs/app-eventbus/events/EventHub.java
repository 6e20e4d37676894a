/* Stand-in for the app's renamed EventBus facade events.EventHub (package absent from the first commit): every call goes
 * to org.greenrobot.eventbus.EventBus.getDefault(), whose @Subscribe methods the callers declare. */
package events;

public final class EventHub {
    private static final EventHub DEFAULT = new EventHub();

    private EventHub() {
    }

    public static EventHub getDefault() {
        return DEFAULT;
    }

    public static EventHub getInstance() {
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

    public boolean isRegistered(Object subscriber) {
        return bus().isRegistered(subscriber);
    }

    public boolean removeStickyEvent(Object event) {
        return bus().removeStickyEvent(event);
    }
}
