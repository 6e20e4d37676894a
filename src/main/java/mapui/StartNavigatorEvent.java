package mapui;

/**
 * Asks the map screen to start navigating to the destination it shows.
 */
public class StartNavigatorEvent {
    public StartNavigatorEvent() {
    }
}
