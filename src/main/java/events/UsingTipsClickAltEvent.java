package events;

/**
 * Posted when the user confirms the video-call privacy tip.
 */
public class UsingTipsClickAltEvent {
}
