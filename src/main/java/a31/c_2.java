package a31;

/**
 * The event bus under this short name: the same facade as eventbus.EventBus, whose members (getDefault()/f(), post/q,
 * register/v, ...) it inherits.
 */
public final class c_2 extends eventbus.EventBus {
    private c_2() {
    }
}
