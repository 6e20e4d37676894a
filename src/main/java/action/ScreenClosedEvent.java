package action;

/** Posted when a web screen closes. */
public class ScreenClosedEvent {
}
