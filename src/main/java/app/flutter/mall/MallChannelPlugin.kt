package app.flutter.mall

import app.flutter.channel.BaseMethodChannel
import com.baidu.duer.superapp.core.event.TimeEvent
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import logging.Logger2
import org.greenrobot.eventbus.EventBus

class MallChannelPlugin(messenger: BinaryMessenger) : BaseMethodChannel(messenger) {

    companion object {
        const val TAG = "MallChannel"
    }

    /**
     * Any exception is logged and reported to the Flutter caller as an error.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            when(call.method) {
                "syncCurrentTime" -> {
                    handleSyncCurrentTime(call, result)
                }
                else -> {
                    result.notImplemented()
                }
            }
        } catch (e: Exception) {
            Logger2.tag(TAG).error(e.toString())
            result.error(TAG, e.toString(), null)
        }
    }

    fun handleSyncCurrentTime(call: MethodCall, result: MethodChannel.Result) {
        val methodName = "handleSyncCurrentTime"
        Logger2.tag(TAG).info("$methodName${call.arguments}")
        // Flutter must send the time as a bare Int. Any other argument type throws and is
        // logged and reported as an error by onMethodCall.
        val currentTime = call.arguments as Int
        EventBus.getDefault().post(TimeEvent(currentTime))
        result.success(null)
    }

    fun sendCurrentTimeToFlutter(param: Map<String, Any>?) {
        val methodName = "syncCurrentTime"
        Logger2.tag(TAG).info("$methodName to flutter${param?.get("currentTime")}")
        // A null callback is passed, so any reply from Flutter is ignored.
        invokeMethod(methodName, param, null)
    }

    fun showMallPage(param: Map<String, Any>?){
        invokeMethod("showMallPage", param, null)
    }

    /**
     * This must match the channel name used on the Flutter side, or calls are not delivered.
     */
    override fun getChannelName(): String {
        return "com.baidu.FlutterMall"
    }
}
