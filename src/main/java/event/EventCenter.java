package event;

/**
 * The app's event centre: the EventBus facade (eventbus.EventBus), whose members (getInstance()/getDefault(), post,
 * register, ...) it inherits; posts and subscriptions go to org.greenrobot.eventbus.EventBus.getDefault().
 */
public final class EventCenter extends eventbus.EventBus {
    private EventCenter() {
    }
}
