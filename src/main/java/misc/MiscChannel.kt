package misc

import app.flutter.channel.BaseMethodChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Miscellaneous Flutter channel, which ChannelRegistry registers. No caller names its methods, so every call from
 * Flutter is answered notImplemented.
 */
class MiscChannel(messenger: BinaryMessenger) : BaseMethodChannel(messenger) {

    override fun getChannelName(): String {
        return CHANNEL_NAME
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.notImplemented()
    }

    companion object {
        const val CHANNEL_NAME = "com.baidu.FlutterMisc"
    }
}
