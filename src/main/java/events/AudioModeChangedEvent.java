package events;

/**
 * Posted when playback moves between a mini-program's (swan) audio and the app's own audio streams; the new mode
 * is AudioUtils.getAudioMode() (0: swan, 1: the app).
 */
public class AudioModeChangedEvent {
}
