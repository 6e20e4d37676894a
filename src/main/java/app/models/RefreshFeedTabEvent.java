package app.models;

/**
 * Asks the feed tab lists to reload.
 */
public class RefreshFeedTabEvent {
}
