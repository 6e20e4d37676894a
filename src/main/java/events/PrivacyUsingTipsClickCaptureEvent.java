package events;

/**
 * Posted when the user confirms the capture privacy tip; the capture list then opens.
 */
public class PrivacyUsingTipsClickCaptureEvent {
}
