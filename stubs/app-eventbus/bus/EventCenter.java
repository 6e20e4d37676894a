/* Stand-in for the app's renamed EventBus facade bus.EventCenter (package absent from the first commit): it inherits
 * eventbus.EventBus's members, which go to org.greenrobot.eventbus.EventBus.getDefault(). */
package bus;

public final class EventCenter extends eventbus.EventBus {
    private EventCenter() {
    }
}
