/* Stand-in for the app's badge event (package badge, absent from the first commit): the "show/clear a badge"
 * event that the update check and the about screen post, by tab type and label, state 1 (show) or 0 (clear),
 * and the key of what the badge is for. */
package badge;

public class BadgeEvent {
    public String type;
    public String label;
    public int state;
    public String key;
}
