/* Stand-in for the app's miscellaneous Flutter channel misc.MiscChannel (package absent from the first commit;
 * ChannelRegistry registers it): nothing in the tree names its methods, so every call from Flutter is answered
 * notImplemented. */
package misc

import app.flutter.channel.BaseMethodChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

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
