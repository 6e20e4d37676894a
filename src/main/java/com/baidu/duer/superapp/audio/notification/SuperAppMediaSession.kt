/*
 * Owns a MediaSessionCompat that publishes the player's state and metadata to the system and turns
 * hardware media-button presses into AudioControlEvent posts on the default EventBus. The
 * constructor creates, configures and activates the session. After that, updatePlaybackState maps
 * player states onto session states and pulls fresh metadata and position from the current player
 * when playing or paused. Every state it sets is built from the initial playbackState, so the
 * action set fixed at construction is kept. release deactivates the session and frees it.
 */
package com.baidu.duer.superapp.audio.notification

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import app.audio5.AudioManager2
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.core.utils.AudioUtils
import org.greenrobot.eventbus.EventBus

/**
 * Media session manager
 */
class SuperAppMediaSession(context: Context) {

    private val tag = "SuperAppMediaSession"
    private var mediaSession: MediaSessionCompat
    /**
     * Initial state that holds the supported actions; it is never reassigned, and each update
     * copies it as a template.
     */
    private var playbackState: PlaybackStateCompat
    /**
     * Used only by getContext and setContext; the session was created with the constructor's
     * context, and setContext does not change that.
     */
    private var context: Context
    private val handler = Handler(Looper.getMainLooper())

    private val callback = object : MediaSessionCompat.Callback() {
        override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
            AudioLog.debug(tag, "mCallback::onMediaButtonEvent")
            val event = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            // Only key-down is handled, so one press, with its down and up events, posts a single
            // event.
            if (event?.action == KeyEvent.ACTION_DOWN) {
                handleMediaButtonEvent(event)
            }
            // The default handling still runs after the event is posted; the transport callbacks
            // it may call are not overridden here, so they add no second action.
            return super.onMediaButtonEvent(mediaButtonIntent)
        }
    }


    init {
        this.context = context
        // Create the media session; its callbacks run on the main thread
        mediaSession = MediaSessionCompat(context, "SuperAppMediaSession")
        mediaSession.setCallback(callback, handler)
        // Handle media buttons and transport controls
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        // Initial playback state with the supported actions
        playbackState = PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0L, 1.0f)
                .setActions(PlaybackStateCompat.ACTION_STOP or
                        PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_FAST_FORWARD or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE).build()
        // The session starts in STATE_NONE at position 0 and has no metadata until updateMetadata
        // is called.
        mediaSession.setPlaybackState(playbackState)
        mediaSession.setMetadata(null)
        if (!mediaSession.isActive) {
            mediaSession.isActive = true
        }

    }

    /**
     * Posts the audio control event matching a media button key
     */
    private fun handleMediaButtonEvent(keyEvent: KeyEvent) {
        AudioLog.debug(tag, "handleMediaButtonEvent::" + keyEvent.keyCode)
        // Each of the six media key codes maps one-to-one to an AVRCP event type; any other key
        // posts nothing.
        when (keyEvent.keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.AVRCP_PLAY))
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.AVRCP_PAUSE))
            }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.AVRCP_PLAY_PAUSE))
            }
            KeyEvent.KEYCODE_MEDIA_STOP -> {
                EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.AVRCP_STOP))
            }
            KeyEvent.KEYCODE_MEDIA_NEXT -> {
                EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.AVRCP_NEXT))
            }
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.AVRCP_PREVIOUS))
            }
        }
    }

    /**
     * Release the media session
     */
    fun release() {
        AudioLog.debug(tag, "release")
        // The session is deactivated before its resources are released.
        mediaSession.isActive = false
        mediaSession.release()
    }

    /**
     * Update the session metadata
     */
    fun updateMetadata(audioInfo: AudioInfo?) {
        // A null item leaves the previous metadata in place. The duration comes from the current
        // player at call time, not from the item.
        audioInfo?.let {
            // Title, album and artist are filled from the content title, first subtext and second
            // subtext.
            val builder = MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, audioInfo.payload.audioItemId)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, audioInfo.payload?.content?.title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, audioInfo.payload?.content?.titleSubtext1)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audioInfo.payload?.content?.titleSubtext2)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            mediaSession.setMetadata(builder.build())
        }
    }

    /**
     * Maps a player state onto the session; a null or unlisted state leaves the session state
     * unchanged.
     */
    fun updatePlaybackState(playState: IMediaPlayer.PlayState?) {
        when (playState) {
            IMediaPlayer.PlayState.IDLE -> {
                // Copying playbackState keeps its action set, so only the state, position and
                // speed 1f change.
                val state = PlaybackStateCompat.Builder(playbackState)
                        .setState(PlaybackStateCompat.STATE_NONE,
                                0L,
                                1f)
                        .build()
                mediaSession.setPlaybackState(state)
            }
            // Both preparing states show as buffering at position 0.
            IMediaPlayer.PlayState.PREPARING, IMediaPlayer.PlayState.PREPARED -> {
                val state = PlaybackStateCompat.Builder(playbackState)
                        .setState(PlaybackStateCompat.STATE_BUFFERING,
                                0L,
                                1f)
                        .build()
                mediaSession.setPlaybackState(state)
            }
            IMediaPlayer.PlayState.PLAYING -> {
                // Metadata is refreshed from the current item on every play or pause update, so a
                // track change reaches the session once the new item plays.
                updateMetadata(AudioManager2.getInstance().getCurrentAudioInfo())
                // The position is a snapshot from the player at this call; with speed 1, a
                // controller can advance it from there while playing.
                val state = PlaybackStateCompat.Builder(playbackState)
                        .setState(PlaybackStateCompat.STATE_PLAYING,
                                currentPosition,
                                1f)
                        .build()
                mediaSession.setPlaybackState(state)
            }
            IMediaPlayer.PlayState.PAUSED -> {
                updateMetadata(AudioManager2.getInstance().getCurrentAudioInfo())
                val state = PlaybackStateCompat.Builder(playbackState)
                        .setState(PlaybackStateCompat.STATE_PAUSED,
                                currentPosition,
                                1f)
                        .build()
                mediaSession.setPlaybackState(state)
            }
            // Stopping resets the reported position to 0.
            IMediaPlayer.PlayState.STOPPED -> {
                val state = PlaybackStateCompat.Builder(playbackState)
                        .setState(PlaybackStateCompat.STATE_STOPPED,
                                0L,
                                1f)
                        .build()
                mediaSession.setPlaybackState(state)
            }
            else -> {
            }
        }
    }

    /**
     * Get the current playback position
     */
    val currentPosition: Long
        get() = AudioUtils.getMediaPlayer3().currentPosition

    /**
     * Get song duration
     */
    val duration: Long
        get() = AudioUtils.getMediaPlayer3().duration

    /**
     * Get the session token
     */
    fun getSessionToken(): MediaSessionCompat.Token {
        // Token that other components use to build controllers that talk to this session.
        return mediaSession.sessionToken
    }

    /**
     * Set the context
     */
    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Get the context
     */
    fun getContext(): Context {
        return this.context
    }


}
