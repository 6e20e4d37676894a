/* Stand-in for the app's renamed EventBus facade eventbus.EventDispatcher (package absent from the first commit): it inherits
 * eventbus.EventBus's members, which go to org.greenrobot.eventbus.EventBus.getDefault(). */
package eventbus;

public final class EventDispatcher extends eventbus.EventBus {
    private EventDispatcher() {
    }
}
