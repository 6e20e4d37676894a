/*
 * Serves a Flutter method channel whose only handled method, playMp4, plays a splash animation
 * when the top activity is a SplashFlutterActivity and then replies with success. Exceptions
 * raised during handling are logged and returned to Flutter as an error.
 */
package flutter.channel

import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.flutter.SplashFlutterActivity
import app.flutter.channel.BaseMethodChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import log.Logger

/**
 * mp4插件
 */
class Mp4PlayerChannel(messenger: BinaryMessenger) :
    BaseMethodChannel(messenger) {
   override fun getChannelName(): String {
        return "com.baidu.HiChatChannel"
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            if (call.method == "playMp4") {
            // 播放视频
            handlePlayMp4(call, result)
            }
        } catch (e: Exception) {
            Logger.error("HiChatChannel onMethodCall error ${call.method}")
            // The error code is the channel label, and the message comes from the exception.
            result.error("HiChatChannel", e.message, null)
        }
    }

    fun handlePlayMp4(call: MethodCall, result: MethodChannel.Result) {
        val path: String = call.argument<String>("path") ?: return
        // A missing keyboardHeight argument defaults to 0.
        val keyboardHeight: Int = call.argument<Int>("keyboardHeight") ?: 0

        // 仅当最上层为 SplashFlutterActivity 时播放
        val actMgr = ActivityLifecycleManager.getInstance()
        val topActivity = actMgr.lastActivity
        if (topActivity is SplashFlutterActivity) {
            topActivity.showSplashAnimation(path, keyboardHeight)
        }
        // Success is reported even when the top activity is of another type and nothing plays.
        result.success(null)
    }

}
