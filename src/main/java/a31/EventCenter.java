package a31;

/**
 * The event bus under this name: the same facade as eventbus.EventBus, whose members (getDefault()/f(), post/q,
 * register/v, ...) it inherits.
 */
public final class EventCenter extends eventbus.EventBus {
    private EventCenter() {
    }
}
