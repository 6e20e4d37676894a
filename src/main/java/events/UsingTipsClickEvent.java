package events;

/**
 * Posted when the user confirms the back-home privacy tip.
 */
public class UsingTipsClickEvent {
}
