package app.audio2;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

/**
 * Listener of the app's audio player (the voice SDK's player and the phone's local audio player): every player
 * event does nothing unless a subclass overrides it.
 */
public abstract class AudioPlayListener extends IMediaPlayer.SimpleMediaPlayerListener {
}
