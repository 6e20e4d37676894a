package event;

/**
 * Posted when the route preference was changed: the preference's index and its name.
 */
public class RouteChangedEvent {
    public final int position;
    public final String name;

    public RouteChangedEvent(int position, String name) {
        this.position = position;
        this.name = name;
    }
}
