/* Stand-in for the app's renamed EventBus facade bus.AppEventBus (package absent from the first commit): every call goes
 * to org.greenrobot.eventbus.EventBus.getDefault(), whose @Subscribe methods the callers declare. */
package bus;

public final class AppEventBus {
    private static final AppEventBus DEFAULT = new AppEventBus();

    private AppEventBus() {
    }

    public static AppEventBus getDefault() {
        return DEFAULT;
    }

    public static AppEventBus getInstance() {
        return DEFAULT;
    }

    private static org.greenrobot.eventbus.EventBus bus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public void post(Object event) {
        bus().post(event);
    }

    public void postSticky(Object event) {
        bus().postSticky(event);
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
}
