package localaudio;

/**
 * Posted sticky once the local audio player's device module is registered with the voice SDK
 * (LocalAudioPlayerManager.registerDeviceModule), so the audio module can add its player listener even when it
 * registers later.
 */
public class LocalAudioPlayReadyEvent {
}
