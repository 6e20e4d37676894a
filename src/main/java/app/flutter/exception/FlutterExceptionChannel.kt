/*
 * Receives error reports from Flutter over a method channel and forwards each one to CrabSDK as a
 * FlutterException. Only "uploadException" is handled. Any exception thrown while handling it is
 * logged with the method name and sent back to Dart as an error whose message is the exception
 * text.
 */
package app.flutter.exception

import app.flutter.channel.BaseMethodChannel
import com.baidu.crabsdk.CrabSDK
import com.baidu.duer.superapp.flutter.channel.flutterexception.FlutterException
import logging.Logger2
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterExceptionChannel(messenger: BinaryMessenger) : BaseMethodChannel(messenger) {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            when(call.method) {
                "uploadException" -> uploadException(call, result)
            }
        } catch(e: Exception) {
            Logger2.error("FlutterExceptionChannel onMethodCall error: ${call.method}")
            result.error("FlutterExceptionChannel", e.message, null)
        }
    }

    fun uploadException(call: MethodCall, result: MethodChannel.Result) {
        // Each argument is optional: a missing key yields null, which is passed into
        // FlutterException as is.
        val time: Long? = call.argument("time")
        val page: String? = call.argument("page")
        val exceptionMsg: String? = call.argument("message")
        val stackTrace: String? = call.argument("stackTrace")
        CrabSDK.uploadException(FlutterException(time, page, exceptionMsg, stackTrace))
        result.success(true)
    }

    /**
     * Flutter pairs the two sides by this name, so it has to equal the channel name opened in
     * Dart.
     */
    override fun getChannelName(): String = "com.baidu.FlutterExceptionChannel"

}
