package eventbus;

/**
 * The event bus under this name: it inherits eventbus.EventBus's members, which go to
 * org.greenrobot.eventbus.EventBus.getDefault().
 */
public final class EventBusManager extends eventbus.EventBus {
    private EventBusManager() {
    }
}
