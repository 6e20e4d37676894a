/* Stand-in for the app's event (package dcs, absent from the first commit) posted once the speech client and the
 * call session hub are initialised. */
package dcs;

public class DcsInitEvent {
}
