package event;

/**
 * Posted when the widget's device selection changes (a device moved between the selected and
 * unselected lists, or the selection saved); the widget screens recount and redraw on it.
 */
public class UpdateEvent {
}
