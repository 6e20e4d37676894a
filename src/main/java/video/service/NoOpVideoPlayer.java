/*
 * An AudioEventListener in which every method does nothing: create returns null, queries report
 * zero or false, and setters and lifecycle calls discard their arguments. Registered through the
 * @Service annotation, it lets callers use the player interface with no playback behind it.
 * Listeners are never stored, so no callbacks ever fire.
 */
package video.service;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.pyramid.annotation.Service;

import player.AudioEventListener;
import playerparams.VideoPlayerParams;

@Service
public class NoOpVideoPlayer implements AudioEventListener {

  @Override
  public AudioEventListener create(Context context, @NonNull VideoPlayerParams params) {
    return null;
  }

  @Override
  public void release() {

  }

  @Override
  public boolean isPlaying() {
    // Always false, so callers polling playback state see a player that never starts.
    return false;
  }

  @Override
  public int getCurrentPosition() {
    // Reports zero for position, duration and, below, video width and height, since no media is
    // ever loaded.
    return 0;
  }

  @Override
  public int getDuration() {
    return 0;
  }

  @Override
  public void stop() {

  }

  @Override
  public void preparePlayer(VideoPlayerParams params) {

  }

  @Override
  public void refreshPlayer(VideoPlayerParams params) {

  }

  @Override
  public void setDataSource(String s) {

  }

  @Override
  public void mute(boolean b) {

  }

  @Override
  public int getVideoWidth() {
    return 0;
  }

  @Override
  public int getVideoHeight() {
    return 0;
  }

  @Override
  public void setVideoHolder(FrameLayout frameLayout) {

  }

  @Override
  public void reset() {

  }

  /**
   * The listener setters drop their argument, so no state, error, seek, completion, info or
   * prepared callbacks are delivered.
   */
  @Override
  public void setOnStateChangedListener(AudioEventListener.OnStateChangedListener listener) {

  }

  @Override
  public void setOnErrorListener(AudioEventListener.OnErrorListener listener) {

  }

  @Override
  public void setOnSeekCompleteListener(AudioEventListener.OnSeekCompleteListener listener) {

  }

  @Override
  public void setOnCompletionListener(AudioEventListener.OnCompletionListener listener) {

  }

  @Override
  public void setOnInfoListener(AudioEventListener.OnInfoListener listener) {

  }

  @Override
  public void setOnPreparedListener(AudioEventListener.OnPreparedListener listener) {

  }

  @Override
  public void openPlayer(VideoPlayerParams params) {

  }

  @Override
  public void pause() {

  }

  @Override
  public boolean isEnd() {
    return false;
  }

  @Override
  public void resume() {

  }

  @Override
  public void setFullScreen(boolean b, int i) {

  }

  @Override
  public void seekTo(int i) {

  }

  @Override
  public void updatePlayerParams(VideoPlayerParams params, boolean b) {

  }

  @Override
  public void start() {

  }

  @Override
  public void setLooping(boolean b) {

  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  @Override
  public void onForeground() {

  }

  @Override
  public void onBackground() {

  }

}
