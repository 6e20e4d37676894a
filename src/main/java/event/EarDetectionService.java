package event;

/**
 * Posted on the event bus once the local audio player's device module is registered with the voice SDK
 * (LocalAudioPlayerManager.registerDeviceModule); it carries nothing.
 */
public class EarDetectionService {
}
