package eventbus;

/**
 * The app's event bus facade: every call goes to org.greenrobot.eventbus.EventBus.getDefault(), whose @Subscribe
 * methods the callers declare; the short names (q, t, v, A, o) are the minified names of post, postSticky, register,
 * unregister and isRegistered.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    protected EventBus() {
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus f() {
        return DEFAULT;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    protected static org.greenrobot.eventbus.EventBus bus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public void post(Object event) {
        bus().post(event);
    }

    public void q(Object event) {
        post(event);
    }

    public void postSticky(Object event) {
        bus().postSticky(event);
    }

    public void t(Object event) {
        postSticky(event);
    }

    public void register(Object subscriber) {
        bus().register(subscriber);
    }

    public void v(Object subscriber) {
        register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus().unregister(subscriber);
    }

    public void A(Object subscriber) {
        unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus().isRegistered(subscriber);
    }

    public boolean o(Object subscriber) {
        return isRegistered(subscriber);
    }

    public void cancelEventDelivery(Object event) {
        bus().cancelEventDelivery(event);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        return bus().getStickyEvent(eventType);
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        return bus().removeStickyEvent(eventType);
    }

    public boolean removeStickyEvent(Object event) {
        return bus().removeStickyEvent(event);
    }

    public void removeAllStickyEvents() {
        bus().removeAllStickyEvents();
    }

    public boolean hasSubscriberForEvent(Class<?> eventClass) {
        return bus().hasSubscriberForEvent(eventClass);
    }
}
