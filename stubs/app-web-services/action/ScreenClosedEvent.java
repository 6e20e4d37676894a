/* Stand-in for the app's event action.ScreenClosedEvent (package absent from the first commit): posted when a web
 * screen closes. */
package action;

public class ScreenClosedEvent {
}
