package badge;

/**
 * Shows or clears a badge. The update check posts it with the tab type and label, the state (1 show, 0 clear) and the
 * key of what the badge is for; the about screen posts it with its own fields (module name and title, badge type,
 * action).
 */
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
