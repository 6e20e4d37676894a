/*
 * Keeps the audio notification service and a media session in step with playback, device
 * connections, account events and whether the app is in the foreground. register() attaches the
 * lifecycle, device and EventBus observers. When the DCS init event arrives, the player listener
 * is added to the dialog client and to the listener registry. Playback callbacks create the media
 * session, start the notification service if it is stopped and push the current play state, while
 * Bluetooth connection changes, logout and unbind events start or stop the service. unregister()
 * removes the observers and releases the session, and getOrCreate supplies the single instance.
 */
package com.baidu.duer.superapp.audio.notification

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.audio2.AudioPlayListener
import app.audio5.AudioManager2
import app.playback.ListenerRegistry
import component.AppComponentHolder
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.superapp.audio.thirdparty.LocalAudioPlayerManager
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceListener
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.core.utils.AudioUtils
import com.baidu.duer.superapp.device.event.TextEvent
import dcs.DcsInitEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.baidu.duer.superapp.service.user.LogoutEvent

class AudioNotificationManager(private val mContext: Context) {
    /**
     * Moves onPlaying work onto the main thread, where the media session is created.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Lazy, so the system service is looked up only when onAppForeground first logs it.
     */
    private val mSystemAudioManager by lazy { mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    /**
     * Observes the whole process through ProcessLifecycleOwner, so ON_STOP means the app as a
     * whole went to the background, not that one screen closed.
     */
    private val lifecycleObserver = object : LifecycleObserver {

        @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
        fun onAppBackground() {
            // Other code reads this through isInBackground().
            inBackground = true
            AudioLog.debug(TAG, "onAppBackground:: " + AudioManager2.getInstance().isPlaying)
        }

        @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
        fun onAppForeground() {
            inBackground = false
            AudioLog.debug(TAG, "onAppForeground:: " + AudioManager2.getInstance().isPlaying + " :: " + mSystemAudioManager.isMusicActive)
        }
    }
    /**
     * unregister checks this flag too, so it only unsubscribes after a subscription has been made.
     */
    private var eventBusRegistered = false
    private val deviceListener: DeviceListener = object : DefaultDeviceListener() {
        // Device selection is ignored; only connection changes matter here.
        override fun onDeviceSelected(
            currentDevice: BaseDevice?,
            lastDevice: BaseDevice?,
            manualSelected: Boolean
        ) {
        }

        override fun onConnectionStateChanged(baseDevice: BaseDevice?) {
            baseDevice?.apply {
                // Only devices with a bluetooth type affect the service: any non-zero connection
                // state counts as connected, and zero counts as disconnected.
                if (this@apply.containsType("bluetooth")) {
                    if (connectionState != 0) {
                        // connect
                        if (serviceStopped) startNotificationService()
                    } else {
                        // disconnect
                        stopNotificationService()
                    }
                }
            }
        }
    }
    /**
     * Created on the first onPlaying callback and dropped by releaseMediaSession; while it is
     * null, updatePlaybackState does nothing.
     */
    private var mediaSession: SuperAppMediaSession? = null
    private var inBackground = false
    private var localPlayerManager: LocalAudioPlayerManager? = null
    /**
     * Starts as true, so the first playback or Bluetooth connection starts the service; the start
     * and stop methods set it even when their call throws.
     */
    private var serviceStopped = true
    /**
     * Every callback except onBufferingUpdate forwards the player's current play state to the
     * media session.
     */
    private val playerListener = object : AudioPlayListener() {
        override fun onError(errorMsg: String?, type: IMediaPlayer.ErrorType?) {
            updatePlaybackState(AudioUtils.getMediaPlayer3().playState)
        }

        override fun onPlaying() {
            // Posted to the main thread, unlike the other callbacks, which update the session on
            // whatever thread calls them.
            mainHandler.post {
                if (mediaSession == null) {
                    mediaSession = SuperAppMediaSession(mContext)
                }
                // Clears the local manager's third-party playing state whenever this player starts
                // playing.
                localPlayerManager?.clearThirdPartyPlaying()
                AudioLog.debug(TAG, "onAudioPlaying :: " + serviceStopped)
                if (serviceStopped) startNotificationService()
                updatePlaybackState(AudioUtils.getMediaPlayer3().playState)
            }
        }

        override fun onBufferingUpdate(percent: Int) {

        }

        override fun onCompletion() {
            updatePlaybackState(AudioUtils.getMediaPlayer3().playState)
        }

        override fun onPrepared() {
            updatePlaybackState(AudioUtils.getMediaPlayer3().playState)
        }

        override fun onPaused() {
            updatePlaybackState(AudioUtils.getMediaPlayer3().playState)
        }

        override fun onStopped() {
            updatePlaybackState(AudioUtils.getMediaPlayer3().playState)
        }

    }

    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener)
        // The flag stops repeated register() calls from subscribing this object to EventBus more
        // than once.
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this)
            eventBusRegistered = true
        }
        // Each register call replaces any earlier LocalAudioPlayerManager with a new one.
        localPlayerManager = LocalAudioPlayerManager(mContext)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDcsInitFinishedEvent(event: DcsInitEvent) {
        AudioLog.debug(TAG, "onDcsInitFinishedEvent#addAudioPlayListener")
        AppComponentHolder.getInstance().getDialogClient().addAudioPlayListener(playerListener)
        localPlayerManager?.registerDeviceModule()

        ListenerRegistry.register(playerListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent?) {
        AudioLog.debug(TAG, "onLogoutEvent#stopNotificationService")
        stopNotificationService()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnbindDeviceEvent(event: TextEvent?) {
        AudioLog.debug(TAG, "onUnbindDeviceEvent#stopNotificationService")
        stopNotificationService()
    }

    fun unregister() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceListener)
        AppComponentHolder.getInstance().getDialogClient().removeAudioPlayListener(playerListener)

        ListenerRegistry.unregister(playerListener)

        // After release, the next onPlaying creates a fresh session.
        releaseMediaSession()

        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this)
            eventBusRegistered = false
        }
        localPlayerManager?.registerDeviceModule()
    }

    fun startNotificationService() {
        // The flag is set before the call, so it reads as started even if starting the service
        // throws and the exception is swallowed.
        serviceStopped = false
        try {
            AudioLog.debug(TAG, "startNotificationService#####")
            AudioNotificationService.startNotificationService(mContext)
        } catch (e: Exception) {

        }
    }

    fun stopNotificationService() {
        // As in startNotificationService, the flag changes even if the stop call throws.
        serviceStopped = true
        try {
            AudioLog.debug(TAG, "stopNotificationService#####")
            AudioNotificationService.stopNotificationService(mContext)
        } catch (e: Exception) {

        }
    }

    fun releaseMediaSession() {
        // Calling this again when there is no session does nothing.
        mediaSession?.release()
        mediaSession = null
    }

    fun getMediaSessionToken(): MediaSessionCompat.Token? {
        // Null until the first onPlaying and again after releaseMediaSession.
        return mediaSession?.getSessionToken()
    }

    fun isInBackground(): Boolean {
        return inBackground
    }

    /**
     * Returns the same manager as getLocalAudioPlayerManager, and null before register.
     */
    fun getLocalPlayer(): LocalAudioPlayerManager? {
        return localPlayerManager
    }

    fun getLocalAudioPlayerManager(): LocalAudioPlayerManager? {
        return localPlayerManager
    }

    private fun updatePlaybackState(playState: IMediaPlayer.PlayState) {
        mediaSession?.updatePlaybackState(playState)
    }

    companion object {

        private const val TAG = "AudioNotificationManager"
        /**
         * Volatile together with the second null check inside synchronized gives double-checked
         * locking, so concurrent first calls build only one instance.
         */
        @Volatile
        private var instance: AudioNotificationManager? = null

        @JvmStatic
        fun getOrCreate(context: Context): AudioNotificationManager {
            return instance ?: synchronized(this) {
                // Later calls ignore their context and return the instance built with the first
                // one.
                instance ?: AudioNotificationManager(context).also { instance = it }
            }
        }

    }
}
