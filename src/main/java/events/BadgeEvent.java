package events;

/**
 * Tab badge event: a source that has (count > 0) or no longer has badge items, as TabIndicator.onBadgeEvent reads it.
 */
public class BadgeEvent {
    public int count;
    public String source;
}
