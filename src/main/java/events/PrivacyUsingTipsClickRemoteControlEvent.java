package events;

/**
 * Posted when the user confirms the remote-control privacy tip; remote control then opens.
 */
public class PrivacyUsingTipsClickRemoteControlEvent {
}
