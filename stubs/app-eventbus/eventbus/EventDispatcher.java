/* Stand-in for the app's renamed EventBus facade eventbus.EventDispatcher (package absent from the first commit): every call goes
 * to org.greenrobot.eventbus.EventBus.getDefault(), whose @Subscribe methods the callers declare. */
package eventbus;

public final class EventDispatcher {
    private static final EventDispatcher DEFAULT = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    public static EventDispatcher getInstance() {
        return DEFAULT;
    }

    private static org.greenrobot.eventbus.EventBus bus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public void post(Object event) {
        bus().post(event);
    }
}
