/*
 * Ties a Flutter MethodChannel to the name the subclass returns and installs the subclass as that
 * channel's call handler during construction. Outgoing calls go through invokeMethod, which logs
 * and swallows exceptions.
 */
package app.flutter.channel

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import log.Logger

abstract class BaseMethodChannel(messenger: BinaryMessenger) : MethodCallHandler {

    companion object {
        const val CHANNEL_NAME = "MethodChannel"
    }

    /**
     * getChannelName runs from this initializer while the base class is being constructed, before
     * subclass properties are set, so it must return a value that does not depend on them.
     */
    private val channel: MethodChannel = MethodChannel(messenger, getChannelName())

    init {
        channel.setMethodCallHandler(this)
    }

    abstract fun getChannelName(): String

    fun invokeMethod(method: String, arguments: Any? = null, callback: MethodChannel.Result? = null) {
        try {
            channel.invokeMethod(method, arguments, callback)
        } catch (e: Exception) {
            Logger.tag(CHANNEL_NAME).error("invokeMethod exception in MethodChannel ${getChannelName()}: ${e.message}")
        }
    }

    /**
     * Empty by default; ChannelRegistry.detachAll calls it on every stored channel, so subclasses
     * override it for teardown.
     */
    open fun onDetach() {

    }
}
