package app.audio2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import player.PlaybackStateListener;

/**
 * Playback state of the selected speaker or screen device, fed by the device link (LantaRixManager) and read by the
 * player screens: whether it plays, the offset and the duration (milliseconds). Each change is
 * passed on to the registered listeners.
 */
public final class PlaybackController {
    private static final PlaybackController INSTANCE = new PlaybackController();

    private final List<PlaybackStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean playing;
    private volatile long offset;
    private volatile long duration;

    private PlaybackController() {
    }

    public static PlaybackController getInstance() {
        return INSTANCE;
    }

    public void addListener(PlaybackStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaybackStateListener listener) {
        listeners.remove(listener);
    }

    /** Forgets the state of the previous device (on a device switch); listeners are kept. */
    public void reset() {
        playing = false;
        offset = 0;
        duration = 0;
    }

    public void onPlaying(String token) {
        playing = true;
        for (PlaybackStateListener listener : listeners) listener.onPlaying(token);
    }

    public void onPaused(long offset, long duration) {
        playing = false;
        this.offset = offset;
        this.duration = duration;
        for (PlaybackStateListener listener : listeners) {
            listener.onProgressChanged(offset, duration);
            listener.onPaused();
        }
    }

    public void onPlayStopped() {
        playing = false;
        for (PlaybackStateListener listener : listeners) listener.onStopped();
    }

    /** The device went idle with nothing queued: the play-through ended. */
    public void onIdle() {
        playing = false;
        offset = 0;
        duration = 0;
        for (PlaybackStateListener listener : listeners) listener.onFinished();
    }

    /** The device dropped off: nothing plays there any more. */
    public void onDisconnected() {
        boolean wasPlaying = playing;
        reset();
        if (wasPlaying) {
            for (PlaybackStateListener listener : listeners) listener.onStopped();
        }
    }

    public void updateProgress(long offset, long duration) {
        this.offset = offset;
        this.duration = duration;
        for (PlaybackStateListener listener : listeners) {
            listener.onProgressChanged(offset, duration);
            listener.onOffsetChanged(offset);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getOffset() {
        return offset;
    }

    public long getCurrentPosition() {
        return offset;
    }

    public long getDuration() {
        return duration;
    }
}
