package com.baidu.duer.superapp.flutter.channel.app

import android.content.Context
import android.os.Vibrator
import app.flutter.channel.BaseMethodChannel
import app.flutter.channel.DataChannel
import codec.ArgumentEncoder
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.utils.ToastUtils
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The app's data channel ("com.baidu.FlutterDataChannel", DataChannel's names): sends the proxy setting and the
 * community resources to Flutter, and answers the photo, video, camera, toast and vibration requests of the
 * Flutter pages. The other handled names of DataChannel answer notImplemented here.
 */
class AppChannelHandler(messenger: BinaryMessenger) : BaseMethodChannel(messenger) {

    private val photoChooseHelper = PhotoChooseHelper()
    private val photoTakeHelper = PhotoTakeHelper()

    override fun getChannelName(): String {
        return DataChannel.CHANNEL_NAME
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            DataChannel.HandleMethods.CHOOSE_PHOTO -> photoChooseHelper.choosePhotos(call, result)
            DataChannel.HandleMethods.CHOOSE_VIDEO -> photoChooseHelper.chooseVideo(call, result)
            DataChannel.HandleMethods.CHOOSE_VIDEO_IMAGE -> photoChooseHelper.choosePublishMedia(call, result)
            DataChannel.HandleMethods.GET_VIDEO_COMPRESS_PATH -> photoChooseHelper.handleVideoCompress(call, result)
            DataChannel.HandleMethods.TAKE_PHOTO -> photoTakeHelper.takePhoto(call, result)
            DataChannel.HandleMethods.SHOW_TOAST -> {
                ToastUtils.showToast(BaseApplication.getAppContext(), call.argument<String>("message") ?: "")
                result.success(null)
            }
            DataChannel.HandleMethods.VIBRATE -> {
                val vibrator = BaseApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                vibrator?.vibrate(call.argument<Int>("duration")?.toLong() ?: VIBRATE_MILLIS)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    fun sendFlutterProxy(enable: Boolean, proxy: String) {
        invokeMethod(DataChannel.SendMethods.SEND_FLUTTER_PROXY, ArgumentEncoder.encode(mapOf("enable" to enable, "proxy" to proxy)))
    }

    fun sendCommunityResource(resource: Map<String, Any?>) {
        invokeMethod(DataChannel.SendMethods.SEND_COMMUNITY_RESOURCE, ArgumentEncoder.encode(resource))
    }

    companion object {
        const val VIBRATE_MILLIS = 50L
    }
}
