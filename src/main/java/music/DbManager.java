package music;

/**
 * A page synced a feed item's status (its "syncFeedStatus" event): the event's name, the feed id and the final
 * status.
 */
public class DbManager {
    public final String eventName;
    public final String feedId;
    public final boolean finalStatus;

    public DbManager(String eventName, String feedId, boolean finalStatus) {
        this.eventName = eventName;
        this.feedId = feedId;
        this.finalStatus = finalStatus;
    }
}
