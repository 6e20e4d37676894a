/* Stand-in for the app's module badge event badge.BadgeEvent (package absent from the first commit): which module's
 * entry (by module name and title) gets which badge type, and whether it is added, updated or removed. */
package badge;

public class BadgeEvent {
    public String module;
    public String title;
    public int badgeType;
    public String action;
}
