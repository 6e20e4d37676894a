/* Stand-in for the app's renamed EventBus facade bus.BusProvider (package absent from the first commit): every call goes
 * to org.greenrobot.eventbus.EventBus.getDefault(), whose @Subscribe methods the callers declare. */
package bus;

public final class BusProvider {
    private static final BusProvider DEFAULT = new BusProvider();

    private BusProvider() {
    }

    public static BusProvider getDefault() {
        return DEFAULT;
    }

    public static BusProvider getInstance() {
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

    public boolean isRegistered(Object subscriber) {
        return bus().isRegistered(subscriber);
    }
}
