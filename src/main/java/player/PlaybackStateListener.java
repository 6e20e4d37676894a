package player;

/**
 * Told by app.audio2.PlaybackController how playback on the selected (non-Bluetooth) device goes, as the device
 * reports it: request, connection, progress, playing, pause, stop and end.
 */
public interface PlaybackStateListener {
    void onPlayRequested();

    void onConnected();

    void onPlaying(String token);

    void onPaused();

    void onStopped();

    void onFinished();

    void onProgressChanged(long position, long duration);

    void onOffsetChanged(long offset);
}
