package event;

/**
 * Posted by the wrapped multi-tab home page when one of its text tabs is selected: 0 for the first
 * tab, 1 for any other.
 */
public class HomeTabSelectEvent {
    public final int type;

    public HomeTabSelectEvent(int type) {
        this.type = type;
    }
}
