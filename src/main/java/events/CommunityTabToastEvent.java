package events;

/**
 * Posted on the event bus when the community tab has a new tip to show over it.
 */
public class CommunityTabToastEvent {
}
