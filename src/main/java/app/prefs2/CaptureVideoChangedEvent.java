package app.prefs2;

/**
 * Recorded (capture) videos were deleted or changed: screens showing the video list reload it.
 */
public class CaptureVideoChangedEvent {
}
