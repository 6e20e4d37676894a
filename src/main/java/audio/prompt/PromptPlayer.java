/*
 * Plays short prompt sounds from the app's assets through one shared MediaPlayer on the music
 * stream. play resets the player, points it at the asset and prepares it asynchronously.
 * onPrepared then starts playback, and onCompletion reports to the listener of the latest play
 * call and clears the playing flag.
 */
package audio.prompt;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class PromptPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public static final String dingFileName = "ding.wav";
    public static final String continueAsrFileName = "continue_asr.wav";
    /**
     * getInstance creates this lazily, using double-checked locking on the class.
     */
    public static PromptPlayer instance = null;
    public final MediaPlayer player;
    public PlaybackListener listener;
    public boolean playing;

    public PromptPlayer() {
        player = new MediaPlayer();
        // 设定播放的媒体流
        // 音量调节的时候使用的是媒体音量
        // AudioManager[3]是媒体音量
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
    }

    public static PromptPlayer getInstance() {
        if (instance == null) {
            synchronized (PromptPlayer.class) {
                if (instance == null) {
                    instance = new PromptPlayer();
                }
            }
        }
        return instance;
    }

    public final void notifyCompletion() {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    public final void notifyError() {
        if (listener != null) {
            listener.onError();
        }
    }

    public final void play(Context context, String fileName, PlaybackListener listener) {
        // Replaces any earlier listener, so only the most recent caller of play hears completion
        // or error.
        this.listener = listener;
        AssetManager am = context.getAssets();
        // The try-with-resources closes the asset descriptor once setDataSource has taken it.
        try (AssetFileDescriptor afd = am.openFd(fileName)) {
            // reset returns the player to idle, so a new data source can be set even while an
            // earlier prompt is playing or has finished.
            player.reset();
            playing = true;
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            notifyError();
            playing = false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        notifyCompletion();
        playing = false;
    }

    public void playContinueAsr(Context context, PlaybackListener listener) {
        play(context, continueAsrFileName, listener);
    }

    public void playDing(Context context, PlaybackListener listener) {
        play(context, dingFileName, listener);
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    public interface PlaybackListener {
        void onCompletion();

        void onError();
    }
}
