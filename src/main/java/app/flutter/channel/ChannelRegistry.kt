/*
 * Builds fifteen feature channels on one Flutter engine's binary messenger and keeps them in a map
 * by channel name for getChannel. createInstance makes a registry and stores it as the global one,
 * replacing any earlier one, and getInstance returns null until it has been called.
 * registerChannels must run before getChannel can find anything. detachAll lets every stored
 * channel run its onDetach hook.
 */
package app.flutter.channel

import com.baidu.duer.superapp.flutter.channel.app.AppChannelHandler
import com.baidu.duer.superapp.flutter.channel.audio.AudioChannel
import com.baidu.duer.superapp.flutter.channel.home.HomeChannel
import com.baidu.duer.superapp.flutter.channel.raisechildassistant.SoldaRexAssistantChannel
import app.flutter.mall.MallChannelPlugin
import dlp.channel.DlpChannel
import flutter.channel.Mp4PlayerChannel
import flutter.channel2.HomeBroadcastChannel as HomeBroadcastMethodChannel
import io.flutter.embedding.engine.FlutterEngine
import listencare.ListenCareMethodChannel
import app.flutter.exception.FlutterExceptionChannel
import app.messagecenter.MessageCenterChannel as MessageCenterMethodChannel
import app.rtc2.RtcChannelPlugin
import router.RouterChannel
import misc.MiscChannel
import childmode.FlutterChildModeChannel

/**
 * Channel注册中心
 */
class ChannelRegistry private constructor() {

    companion object {
        private var instance: ChannelRegistry? = null
        
        fun createInstance(): ChannelRegistry {
            return ChannelRegistry().apply {
                instance = this
            }
        }

        fun getInstance(): ChannelRegistry? {
            return instance
        }
    }

    /**
     * Keyed by getChannelName(); a second channel with the same name replaces the first.
     */
    private val mChannels = hashMapOf<String, BaseMethodChannel>()

    /**
     * Constructing each channel already makes it the handler for its name, because
     * BaseMethodChannel does that in init. Calling this again builds fresh objects that overwrite
     * the stored ones.
     */
    fun registerChannels(engine: FlutterEngine) {
        val messenger = engine.dartExecutor.binaryMessenger

        registerChannel(AppChannelHandler(messenger))
        registerChannel(DlpChannel(messenger))
        registerChannel(AudioChannel(messenger))
        registerChannel(MiscChannel(messenger))
        registerChannel(MallChannelPlugin(messenger))
        registerChannel(RouterChannel(messenger))
        registerChannel(FlutterExceptionChannel(messenger))
        registerChannel(RtcChannelPlugin(messenger))
        registerChannel(HomeChannel(messenger))
        registerChannel(MessageCenterMethodChannel(messenger))
        registerChannel(Mp4PlayerChannel(messenger))
        registerChannel(HomeBroadcastMethodChannel(messenger))
        registerChannel(SoldaRexAssistantChannel(messenger))
        registerChannel(ListenCareMethodChannel(messenger))
        registerChannel(FlutterChildModeChannel(messenger))
    }
    
    private fun registerChannel(channel: BaseMethodChannel) {
        mChannels[channel.getChannelName()] = channel
    }
    
    /**
     * The cast is unchecked, so an unknown name or a mismatched T is not caught here and fails
     * only where the caller uses the result.
     */
    fun <T : BaseMethodChannel> getChannel(channelName: String): T {
        return mChannels[channelName] as T
    }
    
    /**
     * Leaves the map intact, so getChannel still returns channels after they are detached.
     */
    fun detachAll() {
        mChannels.values.forEach { channel ->
            channel.onDetach()
        }
    }
}
