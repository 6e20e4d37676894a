package app.config8;

/**
 * The controlled learning pad turned to landscape, which remote control does not follow.
 */
public class EduPadRemoteControlLandscapeEvent {
}
