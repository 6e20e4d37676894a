/* Stand-in for the app's renamed EventBus facade a31.c_2 (package absent from the first commit): the same facade as
 * eventbus.EventBus, whose members (getDefault()/f(), post/q, register/v, ...) it inherits. */
package a31;

public final class c_2 extends eventbus.EventBus {
    private c_2() {
    }
}
