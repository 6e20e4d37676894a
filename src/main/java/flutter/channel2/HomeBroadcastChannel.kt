/*
 * Answers Flutter method calls on a fixed channel by driving the shared RecordManager recorder and
 * by showing a send-success toast. Each recognized method replies through result. Any exception is
 * logged with the method name and returned to Flutter as an error reply. Detaching the channel
 * stops any recording in progress.
 */
package flutter.channel2

import app.flutter.channel.BaseMethodChannel
import codec.argumentsEncode
import com.baidu.duer.superapp.commonui.toast.FeedToast
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.flutter.R
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import logging.Logger2

class HomeBroadcastChannel(messenger: BinaryMessenger) : BaseMethodChannel(messenger) {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            call.method?.let { methodName ->
                when (methodName) {
                    "getRecordPath" -> {
                        // Stops the recorder and replies with the file path it was writing to. The
                        // path stays stored, so the next startRecording can delete that file.
                        result.success(RecordManager.stopAndGetPath().argumentsEncode())
                    }
                    "getDb" -> {
                        // The raw decibel level is scaled by 1.5 before encoding, so a reading of
                        // 40.0 is sent as 60.0. With no active recorder, getDb gives 0.0, which is
                        // sent as 0.0.
                        result.success(
                            (RecordManager.getDb() * 1.5).argumentsEncode()
                        )
                    }
                    "stopRecording" -> {
                        RecordManager.stopRecording()
                        result.success(null)
                    }
                    "startRecording" -> {
                        RecordManager.startRecording()
                        result.success(null)
                    }
                    "showSendSuccess" -> {
                        val context = BaseApplication.getAppContext()
                        FeedToast.show(
                            context,
                            context.getString(R.string.flutter_send_success)
                        )
                        result.success(null)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.log("HomeBroadcastChannel onMethodCall error ${call.method}")
            result.error("HomeBroadcastChannel", e.message, null)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // RecordManager is a process-wide singleton, so without this stop a recording could keep
        // running after the Flutter side goes away.
        RecordManager.stopRecording()
    }

    override fun getChannelName(): String = "com.baidu.HomeBroadcastChannel"
}
