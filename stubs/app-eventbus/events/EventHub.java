/* Stand-in for the app's renamed EventBus facade events.EventHub (package absent from the first commit): it inherits
 * eventbus.EventBus's members, which go to org.greenrobot.eventbus.EventBus.getDefault(). */
package events;

public final class EventHub extends eventbus.EventBus {
    private EventHub() {
    }
}
