/* Stand-in for the app's event schedule.RefreshEvent (package absent from the first commit): a page asks the
 * schedule lists to load again. */
package schedule;

public class RefreshEvent {
}
