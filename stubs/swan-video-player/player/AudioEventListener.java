/* Stand-in for the mini-program host's video player contract (player.AudioEventListener, renamed; absent from the
 * first commit): the player the host's video service creates (video.service.NoOpVideoPlayer is the app's, which plays
 * nothing) and the listeners it takes. */
package player;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import playerparams.VideoPlayerParams;

public interface AudioEventListener {

    interface OnStateChangedListener {
    }

    interface OnErrorListener {
    }

    interface OnSeekCompleteListener {
    }

    interface OnCompletionListener {
    }

    interface OnInfoListener {
    }

    interface OnPreparedListener {
    }

    AudioEventListener create(Context context, @NonNull VideoPlayerParams params);

    void release();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void stop();

    void preparePlayer(VideoPlayerParams params);

    void refreshPlayer(VideoPlayerParams params);

    void setDataSource(String s);

    void mute(boolean b);

    int getVideoWidth();

    int getVideoHeight();

    void setVideoHolder(FrameLayout frameLayout);

    void reset();

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void openPlayer(VideoPlayerParams params);

    void pause();

    boolean isEnd();

    void resume();

    void setFullScreen(boolean b, int i);

    void seekTo(int i);

    void updatePlayerParams(VideoPlayerParams params, boolean b);

    void start();

    void setLooping(boolean b);

    boolean onBackPressed();

    void onForeground();

    void onBackground();
}
