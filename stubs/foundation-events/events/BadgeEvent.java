/* Stand-in for the app's tab badge event events.BadgeEvent (package absent from the first commit): a source
 * that has (count > 0) or no longer has badge items, as TabIndicator.onBadgeEvent reads it. */
package events;

public class BadgeEvent {
    public int count;
    public String source;
}
