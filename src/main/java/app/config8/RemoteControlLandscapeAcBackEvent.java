package app.config8;

/**
 * The landscape remote-control screen was left with back: the portrait screen takes over.
 */
public class RemoteControlLandscapeAcBackEvent {
}
