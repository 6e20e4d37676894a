package music;

/**
 * Callback the audio player service takes for playlist changes (AudioPlayerConfig.setPlaylistListener).
 */
public interface DeviceRuntime {
}
