package audio;

/**
 * Posted on the event bus when a web page changes an audio item's state through the JS bridge; the feed cards
 * update their favourite buttons on action "changeFavoriteStatus" for the item with this resourceId.
 */
public class AudioJsEvent {
    public String action;
    public String resourceId;
    public boolean value;

    public AudioJsEvent(String action, String resourceId, boolean value) {
        this.action = action;
        this.resourceId = resourceId;
        this.value = value;
    }
}
