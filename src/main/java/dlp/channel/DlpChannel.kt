/*
 * Bridges the native side of a long-lived DLP connection to a Flutter method channel in both
 * directions. Native callers ask the Dart side to send events, reconnect, or read and set the
 * environment or proxy through invokeMethod. An anonymous or nested MethodChannel.Result turns
 * each reply into ResultCallback2 or DeepLinkCallback calls. Calls arriving from Dart are routed
 * by onMethodCall to handlers that decode their arguments and pass them to a ConnectionListener
 * service or to DlpStatisticsManager. The instance registers itself as a device listener when
 * constructed and must be detached through onDetach to unregister.
 */
package dlp.channel

import android.os.Handler
import android.os.Looper
import app.flutter.channel.BaseMethodChannel
import codec.ArgumentEncoder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceListener
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.core.statistics.DlpStatisticsManager
import com.baidu.duer.superapp.dlp.model.DlpAckModel
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.dlp.model.DlpReceiveMessageModel
import com.baidu.dueros.libdlp.DlpConverter
import com.baidu.evnonex.libdlp.bean.Payload
import com.google.gson.Gson
import app.deeplink.DeepLinkCallback
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import logging.Logger
import app.socket.client.ConnectionListener
import app.socket.client.ResultCallback2

/**
 * Device listener methods are delegated to a DefaultDeviceListener, so this class only needs to be
 * registered with DeviceConnectionManager rather than implement each callback.
 */
class DlpChannel(messenger: BinaryMessenger) : BaseMethodChannel(messenger), DeviceListener by DefaultDeviceListener() {
    companion object {
        /**
         * Returned by getChannelName and also used as the logger tag for every log line in this
         * class.
         */
        const val CHANNEL_NAME = "com.baidu.LongConnection"

        //Method name for channel
        private const val METHOD_RECEIVE_MESSAGE = "didReceveMessage"
        private const val METHOD_CONNECTED_STATUS_CHANGED = "connectedStatusChanged"
        private const val METHOD_LOG_EVENT = "logEvent"
    }

    /**
     * Registration happens at construction and is undone only in onDetach, so each instance should
     * be detached once it is no longer used.
     */
    init {
        DeviceConnectionManager.getInstance().addDeviceListener(this)
    }

    /**
     * Main-looper handler used to post the send calls, since Flutter channel methods must be
     * invoked on the platform main thread. If this is set to null, sendEvent and sendP2PEvent
     * still build their params but never invoke, and their callback is never called.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())

    override fun getChannelName(): String {
        return CHANNEL_NAME
    }

    /**
     * Dispatches the three Dart-to-native methods, and any other name gets notImplemented. An
     * exception escaping a handler is logged and returned as an error with code DlpChannel.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            when (call.method) {
                METHOD_RECEIVE_MESSAGE -> this.handleDidReceiveMessage(call)
                METHOD_CONNECTED_STATUS_CHANGED -> this.handleConnectedStatusChanged(call)
                METHOD_LOG_EVENT -> this.handleLogEvent(call)
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            Logger.error("DlpChannel onMethodCall error:: ${call.method}")
            result.error("DlpChannel", e.message, null)
        }
    }

    /**
     * Removes the device listener added in init, after the base class detach has run.
     */
    override fun onDetach() {
        super.onDetach()
        DeviceConnectionManager.getInstance().removeDeviceListener(this)
    }

    /**
     * app from background to foreground
     */
    fun onBecomeActive() {
        Logger.getLogger(CHANNEL_NAME).info("didBecomeActive")
        // Sent with no arguments and no result handler, so nothing comes back about delivery.
        invokeMethod("didBecomeActive")
    }

    /**
     * app from foreground to background
     */
    fun onEnterBackground() {
        Logger.getLogger(CHANNEL_NAME).info("didEnterBackground")
        invokeMethod("didEnterBackground")
    }

    /**
     * get DlpEnv - url config
     */
    fun fetchDlpEnv(listener: DeepLinkCallback?) {
        // Null arguments are encoded, and EnvCallback turns the Dart reply into a protocol and
        // host for the listener.
        invokeMethod("getDlpEnv", ArgumentEncoder.encode(null), EnvCallback(listener))
    }

    /**
     * DLP Reconnect
     */
    fun reconnect() {
        Logger.getLogger(CHANNEL_NAME).info("callReconnect")
        // Fire-and-forget, like the lifecycle calls above.
        invokeMethod("reconnect")
    }

    /**
     * DLP Send Event
     */
    fun sendEvent(message: DlpMessageModel?, callback: ResultCallback2?) {
        if (message?.event?.header != null) Logger.getLogger(CHANNEL_NAME).info("callSendEvent: header: ${message.event?.header}")

        // The caller's callback is completed only from success. The Dart reply is reserialized to
        // JSON and read as a DlpAckModel, where code OK means delivered and any other code is
        // passed to onFail with its description. A parse failure also reports onFail.
        // notImplemented and error only log, so the callback is left uncalled on those paths.
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) {
                Logger.getLogger(CHANNEL_NAME).info("callSendEvent success: messageId: ${message?.event?.header?.messageId} || result: ${result?.toString() ?: ""}")
                try {
                    val ackModel: DlpAckModel = JSON.parseObject(JSON.toJSONString(result), DlpAckModel::class.java)
                    if (ackModel.code == "OK") {
                        callback?.onSuccess()
                    } else {
                        callback?.onFail(ackModel.code, ackModel.description)
                    }
                } catch (e: Exception) {
                    callback?.onFail("callSendEvent PARSE_DLP_ACK_DATA_ERROR", "parse dlp ack data error")
                }
            }

            override fun notImplemented() {
                Logger.getLogger(CHANNEL_NAME).info("callSendEvent Method notImplemented messageId: ${message?.event?.header?.messageId}")
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                Logger.getLogger(CHANNEL_NAME).info(
                    "callSendEvent error: messageId: ${message?.event?.header?.messageId} " +
                            "|| errorCode: ${errorCode ?: ""} " +
                            "|| errorMessage: ${errorMessage ?: ""} " +
                            "|| errorDetails: ${errorDetails?.toString() ?: ""}"
                )
            }
        }
        try {
            val gson = Gson()
            val payloadObj = message?.event?.payload
            // a plain Payload already holds its raw JSON, subclasses are serialized
            var payloadStr = if (payloadObj != null && payloadObj::class == Payload::class) (payloadObj as? Payload)!!.rawMessage else gson.toJson(message?.event?.payload)
            payloadStr?.let {
                Logger.getLogger(CHANNEL_NAME).info("callSendEvent payloadStr: $it")
            }
            // The header makes a JSON round trip so that it becomes a fastjson map the encoder can
            // carry.
            val headerMap = JSON.parseObject(JSON.toJSONString(message?.event?.header))
            var payloadMap: Map<String, Any> = emptyMap()
            payloadStr?.let {
                // UseBigDecimal is cleared from the default features, so a payload value such as
                // 1.5 is parsed as a Double rather than a BigDecimal.
                payloadMap = JSON.parseObject(it, JSONObject::class.java, JSON.DEFAULT_PARSER_FEATURE and Feature.UseBigDecimal.mask.inv())
            }
            val messageMap = mapOf("header" to headerMap, "payload" to payloadMap)
            // Nested map handed to ArgumentEncoder. Missing message fields become null values
            // rather than being left out.
            val params = mapOf(
                "cuid" to message?.deviceId,
                "clientId" to message?.clientId,
                "didpVersion" to message?.didpVersion,
                "event" to messageMap
            )
            Logger.getLogger(CHANNEL_NAME).info("callSendEvent connectStatus: ${DlpClientManager.getInstance().clientState}")

            // Posting makes the send asynchronous: this method returns before the invoke happens,
            // so only exceptions raised while building params reach the catch below.
            handler?.post {
                invokeMethod("sendEvent", ArgumentEncoder.encode(params), result)
            }
        } catch (e: Exception) {
            Logger.getLogger(CHANNEL_NAME).info("callSendEvent invokeMethod exception: $e")
            // Only failures in building params land here. The callback then gets
            // BUILD_PARAMS_ERROR and no invoke is posted.
            callback?.onFail("callSendEvent BUILD_PARAMS_ERROR", "build send event params error")
        }
    }

    /**
     * DLP Send P2P Event
     */
    fun sendP2PEvent(message: DlpMessageModel?, callback: ResultCallback2?) {
        if (message?.event?.header != null) Logger.getLogger(CHANNEL_NAME).info("callSendP2PEvent: header: ${message.event?.header}")

        // Same ack handling as sendEvent, with callSendP2PEvent codes and log prefix.
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) {
                Logger.getLogger(CHANNEL_NAME).info("callSendP2PEvent success: messageId: ${message?.event?.header?.messageId} || result: ${result?.toString() ?: ""}")
                try {
                    val ackModel: DlpAckModel = JSON.parseObject(JSON.toJSONString(result), DlpAckModel::class.java)
                    if (ackModel.code == "OK") {
                        callback?.onSuccess()
                    } else {
                        callback?.onFail(ackModel.code, ackModel.description)
                    }
                } catch (e: Exception) {
                    callback?.onFail("callSendP2PEvent PARSE_DLP_ACK_DATA_ERROR", "parse dlp ack data error")
                }
            }

            override fun notImplemented() {
                Logger.getLogger(CHANNEL_NAME).info("callSendP2PEvent Method notImplemented messageId: ${message?.event?.header?.messageId}")
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                Logger.getLogger(CHANNEL_NAME).info(
                    "callSendP2PEvent error: messageId: ${message?.event?.header?.messageId} " +
                            "|| errorCode: ${errorCode ?: ""} " +
                            "|| errorMessage: ${errorMessage ?: ""} " +
                            "|| errorDetails: ${errorDetails?.toString() ?: ""}"
                )
            }
        }
        try {
            val gson = Gson()
            val payloadObj = message?.event?.payload
            // a plain Payload already holds its raw JSON, subclasses are serialized
            var payloadStr = if (payloadObj != null && payloadObj::class == Payload::class) (payloadObj as? Payload)!!.rawMessage else gson.toJson(message?.event?.payload)
            payloadStr?.let {
                Logger.getLogger(CHANNEL_NAME).info("callSendP2PEvent payloadStr: $it")
            }
            // Avoid object value become decimal type
            val features = JSON.DEFAULT_PARSER_FEATURE and Feature.UseBigDecimal.mask.inv()
            val headerMap = JSON.parseObject(JSON.toJSONString(message?.event?.header))
            var payloadMap: Map<String, Any> = emptyMap()
            payloadStr?.let {
                payloadMap = JSON.parseObject(it, JSONObject::class.java, features)
            }
            val messageMap = mapOf("header" to headerMap, "payload" to payloadMap)
            // Differs from the sendEvent params only by the added remoteId key.
            val params = mapOf(
                "cuid" to message?.deviceId,
                "clientId" to message?.clientId,
                "didpVersion" to message?.didpVersion,
                "remoteId" to message?.remoteId,
                "event" to messageMap
            )
            Logger.getLogger(CHANNEL_NAME).info("callSendP2PEvent connectStatus: ${DlpClientManager.getInstance().clientState}")
            handler?.post {
                invokeMethod("sendP2PEvent", ArgumentEncoder.encode(params), result)
            }

        } catch (e: Exception) {
            Logger.getLogger(CHANNEL_NAME).info("callSendP2PEvent invokeMethod exception: $e")
            callback?.onFail("callSendP2PEvent BUILD_PARAMS_ERROR", "build send event params error")

        }
    }

    /**
     * Set DlpEnv
     */
    fun setDlpEnv(env: String?, customHost: String?, protocol: String?, listener: ResultCallback2?) {
        Logger.getLogger(CHANNEL_NAME).info("callSetDlpEnv")

        // All three values are passed even when null. SetDlpEnvCallback reports success or an
        // empty failure and ignores the reply content.
        invokeMethod("setDlpEnv", ArgumentEncoder.encode(mapOf("env" to env, "customHost" to customHost, "protocol" to protocol)), SetDlpEnvCallback(listener))
    }

    fun handleConnectedStatusChanged(call: MethodCall) {
        Logger.getLogger(CHANNEL_NAME).info("handleConnectedStatusChanged: ${call.arguments}")
        try {
            // Anything other than a Boolean argument returns early without notifying any listener.
            val connectStatus = call.arguments as? Boolean ?: return

            // If no ConnectionListener service instance is produced, the status change is dropped.
            Skeleton.getInstance().generateServiceInstance(ConnectionListener::class.java)?.onConnectionChanged(connectStatus)
        } catch (e: Exception) {
            Logger.getLogger(CHANNEL_NAME).info("handleConnectedStatusChanged exception: $e")
        }
    }

    fun handleDidReceiveMessage(call: MethodCall) {
        Logger.getLogger(CHANNEL_NAME).info("handleDidReceiveMessage: ${call.arguments}")
        try {
            // Both arguments are read as maps, and a missing or non-map value becomes null before
            // serialization.
            val meta = call.argument<Any?>("meta") as? HashMap<*, *>
            val content = call.argument<Any?>("content") as? HashMap<*, *>

            // messageStr and originalContent hold the same JSON text. One is converted by
            // DlpConverter, and the other is forwarded unchanged together with the parsed meta.
            val messageStr = JSON.toJSONString(content)
            val originalContent = JSON.toJSONString(content)
            val metaStr = JSON.toJSONString(meta)
            val metaObject = JSON.parseObject(metaStr, DlpReceiveMessageModel.Meta::class.java)
            val server = DlpConverter.stringToToServer(messageStr)
            Logger.getLogger(CHANNEL_NAME).info("handleDidReceiveMessage: originalContent: $originalContent || meta: $metaStr || messageStr: $messageStr")
            Skeleton.getInstance().generateServiceInstance(ConnectionListener::class.java)?.onMessage(originalContent, metaObject, server)

        } catch (e: Exception) {
            Logger.getLogger(CHANNEL_NAME).info("handleDidReceiveMessage exception: $e")
        }
    }

    fun handleLogEvent(call: MethodCall) {
        Logger.getLogger(CHANNEL_NAME).info("handleLogEvent: ${call.arguments}")
        try {
            val errorType = call.argument<Any?>("errorType") as? String
            val params = call.argument<Any?>("description") as? String
            // description arrives as a JSON string and is parsed into a string map before
            // reporting. A malformed string throws and is only logged.
            val description = JSON.parseObject(params, HashMap<String, String>().javaClass)

            DlpStatisticsManager.getInstance().reportEventWithParams(errorType, description)

        } catch (e: Exception) {
            Logger.getLogger(CHANNEL_NAME).info("handleLogEvent exception: $e")
        }
    }

    /**
     * Set WebSocketProxy
     */
    fun setWebSocketProxy(enable: Boolean, proxy: String, listener: ResultCallback2?) {
        // The Dart method invoked here is named sendWebSocketProxy, even though this function is
        // setWebSocketProxy.
        invokeMethod(
            "sendWebSocketProxy",
            ArgumentEncoder.encode(mapOf("proxy" to proxy, "enable" to enable)),
            SendWebSocketProxyCallback(listener)
        )
    }

    /**
     * Maps the Dart env reply to a protocol and host. A non-map reply, notImplemented or error all
     * give onError.
     */
    class EnvCallback(private val callback: DeepLinkCallback?) : MethodChannel.Result {
        override fun success(result: Any?) {
            try {
                result as? HashMap<*, *> ?: run {
                    callback?.onError()
                    return
                }
                val protocol = result["protocol"]
                val env = result["env"]
                val customHost = result["customHost"]

                // Example: an empty map, or one whose three keys are all null, gives
                // onUrlReceived("wss", online host) as the default.
                if (protocol == null && env == null && customHost == null) {
                    //default env
                    callback?.onUrlReceived("wss", "primary-link.example")
                    return
                } else {
                    // Once any key is present, protocol must be a String. For example, {env:
                    // "online"} without a protocol gives onError.
                    if (protocol == null || protocol !is String) {
                        callback?.onError()
                        return
                    }
                    // Example: {protocol: "ws", env: "sandbox", customHost: "h"} returns ws with
                    // the sandbox host, because customHost is used only when env is absent.
                    if (env != null) { // env has higher priority
                        var host: String
                        when (env) {
                            "online" -> {
                                //online env
                                host = "primary-link.example"
                            }
                            "debug", "sandbox" -> {
                                //sandbox env
                                host = "sandbox-link.example"
                            }
                            else -> {
                                // An unrecognized env still reaches onUrlReceived, with an empty
                                // host.
                                host = ""
                            }
                        }
                        callback?.onUrlReceived(protocol, host)

                        return
                    } else if (customHost != null) {
                        //custom Host
                        callback?.onUrlReceived(protocol, customHost as String)

                        return
                    } else {
                        // A protocol with neither env nor customHost is treated as an error.
                        callback?.onError()
                    }
                }
            } catch (e: Exception) {
                // Also reached when customHost is not a String, because its cast throws.
                callback?.onError()
            }

        }

        override fun notImplemented() {
            callback?.onError()
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            callback?.onError()
        }
    }

    /**
     * Reports success whatever the reply value is. Both failure paths give onFail with an empty
     * code and description.
     */
    class SetDlpEnvCallback(private val callback: ResultCallback2?) : MethodChannel.Result {
        override fun success(result: Any?) {
            callback?.onSuccess()
        }

        override fun notImplemented() {
            callback?.onFail("", "")
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            callback?.onFail("", "")
        }
    }

    /**
     * Same success and failure mapping as SetDlpEnvCallback, used for the proxy call.
     */
    class SendWebSocketProxyCallback(private val callback: ResultCallback2?) : MethodChannel.Result {
        override fun success(result: Any?) {
            callback?.onSuccess()
        }

        override fun notImplemented() {
            callback?.onFail("", "")
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            callback?.onFail("", "")
        }
    }
}
