package linkclick;

/**
 * Posted on the event bus by the children's-story audio control with the link it is asked to open or play.
 */
public class LinkClickEvent {
    public final String linkClick;

    public LinkClickEvent(String linkClick) {
        this.linkClick = linkClick;
    }
}
