/*
 * Decides whether playback belongs to the in-app player or to an outside Bluetooth source, and
 * answers the dialog client's local audio player directives on that basis. Three flags drive it.
 * thirdPartyPlaying is set by focus events, video events and A2DP broadcasts, and most changes are
 * saved to default preferences. jalvozoPlaying is a snapshot taken just before ASR starts.
 * a2dpPlaying follows the A2DP broadcasts. The lazily built device module reports player activity
 * and status from these flags as client context, and passes directives to the listener. The
 * listener either drives the audio channel player or sends AVRCP commands. The constructor
 * registers the receiver and EventBus and restores the saved flag. registerDeviceModule attaches
 * the module, and destroy undoes the registrations.
 */
package com.baidu.duer.superapp.audio.thirdparty

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import app.audio5.AudioManager2
import app.device.dma.supportsMedia
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dcs.api.IDialogStateListener
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.audio.notification.AudioNotificationManager
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.ClientContextPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.NextPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.PausePayload
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.PlayPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.PreviousPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SearchAndPlayMusicPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SearchAndPlayRadioPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SearchAndPlayUnicastPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SetPlaybackModePayload
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.StopPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.fragment.FeedViewModel
import com.baidu.duer.superapp.service.dma.AvrcpProvider
import com.baidu.duer.superapp.trans.DeviceTransManager
import component.AppComponentHolder
import localaudio.LocalAudioPlayReadyEvent
import event.PreAsrStartEvent
import localaudio.LocalAudioPlayerDeviceModule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util5.PrefsUtils
import audio.prompt.PromptPlayer
import app.model.ScreenState
import player.state.PlayingState

/**
 * The context given here registers and unregisters the A2DP receiver, reads and writes default
 * preferences and queries the system audio service.
 */
class LocalAudioPlayerManager(private val context: Context) {

    /**
     * Volatile so that a write on one thread is seen by readers on other threads.
     */
    @Volatile
    private var jalvozoPlaying = false
    /**
     * Mirrors the last A2DP playing-state broadcast; in this code it only appears in logs.
     */
    private var a2dpPlaying = false
    /**
     * The initial true is replaced in init by restoreThirdPartyLastPlaying; while it is true,
     * isJalvozoPlaying is false.
     */
    private var thirdPartyPlaying = true

    // Routes directives to the in-app player while it is in front, otherwise to the Bluetooth source over AVRCP
    private val playbackListener = object : LocalAudioPlayerDeviceModule.DirectiveListener {

        override fun onPlay(payload: PlayPayload?) {
            AudioLog.debug(TAG, "onPlay")
            // isJalvozoPlaying needs thirdPartyPlaying false and immersion mode on; otherwise the
            // command goes out over AVRCP.
            if (isJalvozoPlaying) {
                val player = AppComponentHolder.getInstance().dialogClient.audioChannelMediaPlayer
                // Only a paused, stopped or errored player is reactivated and resumed; a player in
                // any other state is left alone, so a repeated play directive does nothing.
                if (player.playState == IMediaPlayer.PlayState.PAUSED || player.playState == IMediaPlayer.PlayState.STOPPED || player.playState == IMediaPlayer.PlayState.ERROR) {
                    player.setActive(true)
                    player.resume()
                    AudioLog.debug(TAG, "replay resume player")
                }
            } else {
                sendAvrcpCommand("PLAY")
            }
        }

        override fun onNext(payload: NextPayload?) {
            AudioLog.debug(TAG, "onNext")
            if (isJalvozoPlaying) {
                // For the in-app player, next and previous are posted as ScreenState events for a
                // subscriber to act on, rather than calling the player directly.
                EventBus.getDefault().post(ScreenState(2))
            } else {
                sendAvrcpCommand("NEXT")
            }
        }

        override fun onPrevious(payload: PreviousPayload?) {
            AudioLog.debug(TAG, "onPrevious")
            if (isJalvozoPlaying) {
                EventBus.getDefault().post(ScreenState(3))
            } else {
                sendAvrcpCommand("PREVIOUS")
            }
        }

        override fun onStop(payload: StopPayload?) {
            AudioLog.debug(TAG, "onStop")
            if (isJalvozoPlaying) {
                // With ?. a missing audio channel player makes this a no-op.
                AppComponentHolder.getInstance().dialogClient.audioChannelMediaPlayer?.stop()
            } else {
                sendAvrcpCommand("STOP")
            }
        }

        override fun onPause(payload: PausePayload?) {
            AudioLog.debug(TAG, "onPause")
            if (isJalvozoPlaying) {
                AppComponentHolder.getInstance().dialogClient.audioChannelMediaPlayer?.pause()
            } else {
                sendAvrcpCommand("PAUSE")
            }
        }

        override fun onSearchAndPlayMusic(payload: SearchAndPlayMusicPayload?) {
        }

        override fun onSearchAndPlayRadio(payload: SearchAndPlayRadioPayload?) {
        }

        override fun onSearchAndPlayUnicast(payload: SearchAndPlayUnicastPayload?) {
        }

        override fun onSetPlaybackMode(payload: SetPlaybackModePayload?) {
        }
    }

    /**
     * PUBLICATION lets concurrent first callers each run the initializer, but all of them see the
     * first value stored.
     */
    private val avrcpProvider by lazy(LazyThreadSafetyMode.PUBLICATION) { Skeleton.getInstance().generateServiceInstance(AvrcpProvider::class.java) }

    /**
     * Default synchronized lazy; it is first created when init registers it.
     */
    private val a2dpBroadcastReceiver by lazy { A2dpBroadcastReceiver() }

    /**
     * The lambda reads playerActivity, status and isDeviceReady each time the module asks for
     * context, so every report reflects the current flags.
     */
    private val payloadGenerator by lazy(LazyThreadSafetyMode.PUBLICATION) { LocalAudioPlayerDeviceModule.PayloadProvider { ClientContextPayload(null, playerActivity, status, ClientContextPayload.PlayerName.BLUETOOTH, isDeviceReady) } }

    /**
     * Built on first use, from registerDeviceModule or destroy; the listener and context provider
     * are attached once here.
     */
    private val deviceModule by lazy(LazyThreadSafetyMode.PUBLICATION) {
        val messageSender = AppComponentHolder.getInstance().dialogClient.messageSender
        LocalAudioPlayerDeviceModule(messageSender).apply {
            addDirectiveListener(playbackListener)
            setContextProvider(payloadGenerator)
        }
    }

    /**
     * Branch order matters: the pre-ASR snapshot in jalvozoPlaying forces IDLE even when
     * isThirdPartyPlaying() is true, unless the in-app player is currently in front.
     */
    private val playerActivity: ClientContextPayload.PlayerActivity
        get() = if (!isDeviceReady) {
            ClientContextPayload.PlayerActivity.IDLE
        } else if (isJalvozoPlaying) {
            ClientContextPayload.PlayerActivity.PLAYING
        } else if (jalvozoPlaying) {
            // Example: device ready, thirdPartyPlaying true and jalvozoPlaying true give IDLE; the
            // same state with jalvozoPlaying false gives PLAYING.
            ClientContextPayload.PlayerActivity.IDLE
        } else if (isThirdPartyPlaying()) {
            ClientContextPayload.PlayerActivity.PLAYING
        } else {
            ClientContextPayload.PlayerActivity.IDLE
        }

    /**
     * jalvozoPlaying is checked before isThirdPartyPlaying(), so an in-app playback captured at ASR
     * start reports BACKGROUND whatever the third-party flag says.
     */
    private val status: ClientContextPayload.STATUS
        get() = if (!isDeviceReady) {
            ClientContextPayload.STATUS.BACKGROUND
        } else if (jalvozoPlaying) {
            ClientContextPayload.STATUS.BACKGROUND
        } else if (isThirdPartyPlaying()) {
            // Example: device ready, both flags false and immersion mode on fall through to the
            // isJalvozoPlaying branch and report FOREGROUND.
            ClientContextPayload.STATUS.FOREGROUND
        } else if (isJalvozoPlaying) {
            ClientContextPayload.STATUS.FOREGROUND
        } else {
            ClientContextPayload.STATUS.BACKGROUND
        }

    /**
     * Re-evaluated against DeviceManager on every access, so readiness can differ between two
     * reports.
     */
    private val isDeviceReady: Boolean
        get() = supportsMedia(DeviceManager.getInstance())

    init {
        registerA2dpReceiver()
        EventBus.getDefault().register(this)
        // Runs last, so it replaces both the initial true and anything an early event set.
        restoreThirdPartyLastPlaying()
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so destroy
     * can succeed only once per instance.
     */
    fun destroy() {
        deviceModule.removeDirectiveListener(playbackListener)
        unregisterA2dpReceiver()
        EventBus.getDefault().unregister(this)
    }

    fun registerDeviceModule() {
        AppComponentHolder.getInstance().dialogClient.putDeviceModule(deviceModule)
        // Sticky posting lets subscribers that register later still receive the ready event.
        EventBus.getDefault().postSticky(LocalAudioPlayReadyEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioControlEvent(audioControlEvent: AudioControlEvent) {
        Logger.d(TAG, "onAudioControlEvent :: " + FeedViewModel.isPlaying() + " ")
        // PLAY_FOCUS gives playback to the in-app side, and PAUSE_FOCUS gives it back to the
        // outside source. Other types leave the flag unchanged, but it is still saved below.
        when (audioControlEvent.eventType) {
            AudioControlEvent.EventType.PLAY_FOCUS -> {
                thirdPartyPlaying = false
            }
            AudioControlEvent.EventType.PAUSE_FOCUS -> {
                thirdPartyPlaying = true
                Logger.d(TAG, "onAudioControlEvent :: $thirdPartyPlaying ")
            }
            else -> {}
        }
        saveThirdPartyLastPlaying(thirdPartyPlaying)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreStartAsrEvent(event: PreAsrStartEvent?) {
        // playerActivity and status use this snapshot until the next ASR start or
        // setJalvozoPlaying call.
        jalvozoPlaying = AudioManager2.getInstance().isPlaying
        AudioLog.debug(TAG, "thirdPartyLastPlaying :" + thirdPartyPlaying + ": jalvozoPlaying::" + jalvozoPlaying + " :a2dpPlaying: " + a2dpPlaying)
        // When the outside source holds playback, the app's media session is released before
        // recognition begins.
        if (thirdPartyPlaying) {
            AudioNotificationManager.getOrCreate(context).releaseMediaSession()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoStartPlayEvent(state: PlayingState) {
        // Only a start clears the flag; a stop leaves it unchanged, and unlike the focus events
        // this change is not saved.
        if (state.playing) {
            thirdPartyPlaying = false
        }
        Logger.d(TAG, "onVideoStartPlayEvent :: " + thirdPartyPlaying + " }")
    }

    private fun registerA2dpReceiver() {
        // Only A2DP playing-state changes are received.
        val filter = IntentFilter()
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)
        context.registerReceiver(a2dpBroadcastReceiver, filter)
    }

    private fun unregisterA2dpReceiver() {
        context.unregisterReceiver(a2dpBroadcastReceiver)
    }

    fun isThirdPartyPlaying(): Boolean {
        Logger.d(TAG, "thirdPartyPlaying :: " + thirdPartyPlaying)
        return thirdPartyPlaying
    }

    fun clearThirdPartyPlaying() {
        // Saving false means a later restore yields false unless system music is active.
        thirdPartyPlaying = false
        Logger.d(TAG, "jalvozoPlaying :: " + thirdPartyPlaying)
        saveThirdPartyLastPlaying(thirdPartyPlaying)
    }

    fun setJalvozoPlaying(playing: Boolean) {
        jalvozoPlaying = playing
    }

    /**
     * Both terms are read on each access, so the result follows immersion mode changes without any
     * event.
     */
    val isJalvozoPlaying: Boolean
        get() = !thirdPartyPlaying && AudioManager2.getInstance().isImmersionMode

    val isMusicActive2: Boolean
        get() = (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isMusicActive

    fun restoreThirdPartyLastPlaying() {
        Logger.d(TAG, "music active :: " + isMusicActive2)
        // With system music active, the flag is the inverse of the in-app player's state: music
        // active while AudioManager2 is not playing gives true. Otherwise the saved value is used,
        // and it is true when nothing was ever saved.
        thirdPartyPlaying = if (isMusicActive2) {
            !AudioManager2.getInstance().isPlaying
        } else {
            if (PrefsUtils.hasDefaultPref(context, THIRD_PARTY_LAST_PLAYING_KEY)) {
                PrefsUtils.getDefaultPref(context, THIRD_PARTY_LAST_PLAYING_KEY, true)
            } else {
                true
            }
        }
        Logger.d(TAG, "restoreThirdPartyLastPlaying :: $thirdPartyPlaying")
    }

    private fun saveThirdPartyLastPlaying(status: Boolean) {
        PrefsUtils.putDefaultPref(context, THIRD_PARTY_LAST_PLAYING_KEY, status)
    }

    private fun sendAvrcpCommand(command: String) {
        avrcpProvider.sendCommand(command)
    }

    private inner class A2dpBroadcastReceiver : BroadcastReceiver() {

        private val isSpeaking: Boolean
            get() = AppComponentHolder.getInstance().dialogClient?.dialogState == IDialogStateListener.DialogState.SPEAKING

        private val isAsrActive: Boolean
            get() = PromptPlayer.getInstance().isPlaying

        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            val device = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            if (BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED == action) {
                // -1 is the fallback when the extra is absent. It matches neither branch, and a
                // null intent yields null, so nothing changes in either case.
                val state = intent?.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                when (state) {
                    BluetoothA2dp.STATE_PLAYING -> {
                        a2dpPlaying = true
                        Logger.d(TAG, "isVideoPlaying : " + FeedViewModel.isPlaying())
                        // Music is credited to the outside source only when system music is active
                        // and no in-app cause explains it: not the in-app player, a speaking
                        // dialog, the prompt player, an active translation or a playing video.
                        if (!AudioManager2.getInstance().isPlaying && !isSpeaking && !isAsrActive && !DeviceTransManager.getInstance().isTranslationStarted && !FeedViewModel.isPlaying() && isMusicActive2) {
                            thirdPartyPlaying = true
                            saveThirdPartyLastPlaying(thirdPartyPlaying)
                        }
                        Logger.d(TAG, "device: " + device?.address + " a2dp开始播放" + thirdPartyPlaying + " music " + isMusicActive2)
                    }
                    BluetoothA2dp.STATE_NOT_PLAYING -> {
                        // Stopping A2DP does not clear thirdPartyPlaying; only a2dpPlaying follows
                        // it.
                        a2dpPlaying = false
                        Logger.d(TAG, "device: " + device?.address + " a2dp停止播放" + thirdPartyPlaying + " music " + isMusicActive2)
                    }
                }
            }
        }
    }

    companion object {

        @JvmStatic
        val TAG: String = "LocalAudioPlayerManager"
        /**
         * Key under which thirdPartyPlaying is saved; renaming it leaves earlier saved values
         * unread, so restore falls back to true.
         */
        const val THIRD_PARTY_LAST_PLAYING_KEY = "third_party_last_playing"
    }
}
