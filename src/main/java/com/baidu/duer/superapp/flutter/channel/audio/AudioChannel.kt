/*
 * Connects the native audio player to Flutter over the method channel
 * "com.baidu.FlutterAudioChannel". Incoming calls are sent by method name to handlers that stop
 * playback, start a URL, report the playing item or the mini player state, and show or hide a mini
 * player through MiniPlayerManager. In the other direction, it pushes the current item to Flutter
 * on each play state change and pushes mini player visibility from EventBus events. Construction
 * registers the player listener and the EventBus subscriber, and onDetach must undo both and
 * release every mini player.
 */
package com.baidu.duer.superapp.flutter.channel.audio

import audio.AudioEventListener
import audio.music.AudioPlayListener
import audio.music.AudioPlayerConfig
import app.flutter.channel.BaseMethodChannel
import codec.ArgumentEncoder
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.service.audio.AudioBean
import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent
import app.lantarix.LantaRixProvider
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.audio2.ClickTracker

class AudioChannel(messenger: BinaryMessenger) : BaseMethodChannel(messenger) {

    /**
     * Declared nullable, so each use must check it. getCurrentAudioPlayId answers null when it is
     * absent, while stopPlayback forces it with !!.
     */
    private val playerService: AudioPlayerConfig? = Skeleton.getInstance().generateServiceInstance(
        AudioPlayerConfig::class.java
    )
    private val dlpService = Skeleton.getInstance().generateServiceInstance(
        LantaRixProvider::class.java
    )

    /**
     * Turns player callbacks into pushes to Flutter. Only play state changes are forwarded, and
     * tokens are ignored.
     */
    private val playerListener = object : AudioPlayListener {
        override fun onTokenReceived(token: String) {
        }

        override fun onPlayStateChanged(mAudioInfo: AudioBean, isPlaying: Boolean) {
            // Mutates the bean the player handed over so the serialized copy carries the new
            // state.
            mAudioInfo.isPlaying = isPlaying
            // The round trip through a JSON string produces a fastjson JSONObject, which
            // ArgumentEncoder then encodes for the channel.
            val map = ArgumentEncoder.encode(JSON.parseObject(JSON.toJSONString(mAudioInfo)))
            invokeMethod("receivedCurrentAudioPlayId", map, null)
        }
    }

    /**
     * Created lazily, and creating it registers activity lifecycle callbacks. onDetach also reads
     * it, so it is created there at the latest and then released at once.
     */
    private val miniPlayerHelper: MiniPlayerManager by lazy {
        MiniPlayerManager()
    }


    override fun getChannelName(): String {
        return "com.baidu.FlutterAudioChannel"
    }


    /**
     * Runs after the property initializers above, so playerService and playerListener already hold
     * their values when registered.
     */
    init {
        playerService?.addPlayListener(playerListener)
        EventBus.getDefault().register(this)
    }

    override fun onMethodCall(
        methodCall: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Any exception a handler throws, including the !! in stopPlayback, reaches Flutter as an
        // error with the code "AudioChannel". "playOrPause" is routed to stopPlayback, which sends
        // a STOP event.
        try {
            when (methodCall.method) {
                "playOrPause" -> stopPlayback(methodCall, result)
                "playResource" -> playResource(methodCall, result)
                "getMiniPlayerState" -> getMiniPlayerState(result)
                "getCurrentAudioPlayId" -> getCurrentAudioPlayId(methodCall, result)
                "showMiniPlayer" -> showMiniPlayer(methodCall, result)
            }
        } catch (e: Exception) {
            result.error("AudioChannel", e.message, null)
        }
    }

    /**
     * Undoes the registrations made in init. The isRegistered check keeps unregister from running
     * for a subscriber EventBus no longer holds.
     */
    override fun onDetach() {
        super.onDetach()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        playerService?.removePlayListener(playerListener)
        miniPlayerHelper.releaseAll()
    }


    private fun getCurrentAudioPlayId(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // With no player service, Flutter receives the encoded null instead of an item.
        if (playerService == null) {
            result.success(ArgumentEncoder.encode(null))
        } else {
            val bean: AudioBean = playerService.playingAudio
            // Serialization failures are caught here and reported with the same error code that
            // onMethodCall uses.
            try {
                result.success(ArgumentEncoder.encode(JSON.parseObject(JSON.toJSONString(bean))))
            } catch (e: Exception) {
                result.error("AudioChannel", e.message, null)
            }
        }
    }

    /**
     * Reports the player's isPlaying value under the key "isShowing", reading it from a newly
     * generated service instance rather than the playerService field.
     */
    private fun getMiniPlayerState(result: MethodChannel.Result) {
        result.success(
            ArgumentEncoder.encode(
                mapOf(
                    "isShowing" to Skeleton.getInstance()
                        .generateServiceInstance(AudioPlayerConfig::class.java)
                        .isPlaying
                )
            )
        )
    }


    private fun stopPlayback(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Stops the item identified by its token. Example: when a track with token T is playing, a
        // STOP event carrying T goes to dlpService, and Flutter receives the encoded null.
        try {
            dlpService.onAudioControlEvent(DlpAudioControlEvent(DlpAudioControlEvent.EventType.STOP,
                playerService!!.playingAudio.token))
            result.success(ArgumentEncoder.encode(null))
        } catch (e: Exception) {
            result.error("AudioChannel", e.message, null)
        }
    }

    private fun playResource(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // The "url" argument is required, and "isGoPlayerActivity" is optional.
        val url: String? = call.argument("url")
        val goPlayerActivity: Boolean? = call.argument("isGoPlayerActivity")
        if (url != null) {
            // isValidClick gates the request, so a rejected click, like a missing url, answers
            // false without playing. Example: with a url present, a valid click and no flag,
            // playUrl(url) runs and Flutter gets true.
            if (ClickTracker.getInstance().isValidClick(null, null, true, true)) {
                // Only an explicit flag selects the two-argument overload.
                if (goPlayerActivity != null) {
                    ClickTracker.getInstance().playUrl(url, goPlayerActivity)
                } else {
                    ClickTracker.getInstance().playUrl(url)
                }
                result.success(ArgumentEncoder.encode(true))
            } else {
                result.success(ArgumentEncoder.encode(false))
            }
        } else {
            result.success(ArgumentEncoder.encode(false))
        }
    }
    private fun showMiniPlayer(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Only isShow == true shows the player; false or a missing argument both lead to hiding.
        val isShow: Boolean? = call.argument("isShow")
        if (isShow == true) {
            miniPlayerHelper.showProvider(call, result)
        } else {
            miniPlayerHelper.hideMiniPlayer(result)
        }
    }

    /**
     * While registered, EventBus delivers AudioEventListener posts here. They become
     * receivedMiniPlayerState calls that use the same "isShowing" key as getMiniPlayerState.
     */
    @Subscribe
    fun onMiniPlayerEvent(event: AudioEventListener) {
        invokeMethod(
            "receivedMiniPlayerState",
            ArgumentEncoder.encode(mapOf("isShowing" to event.isShowing))
        )
    }
}
