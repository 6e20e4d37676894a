/* Stand-in for the app's badge event (package badge, absent from the first commit): the "show/clear a badge"
 * event that the update check posts (tab type and label, state 1 show / 0 clear, the key of what the badge is for)
 * and that the about screen posts in its own version's fields (module name and title, badge type, action). */
package badge;

public class BadgeEvent {
    public String type;
    public String label;
    public int state;
    public String key;
    public String module;
    public String title;
    public int badgeType;
    public String action;
}
