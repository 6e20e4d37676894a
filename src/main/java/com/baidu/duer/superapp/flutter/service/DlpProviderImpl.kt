/*
 * Adapts the socket-channel service contract onto the DLP channel in the channel registry, looking
 * the channel up again on each call. Connect and disconnect map to the channel's foreground and
 * background hooks. Subscribe and unsubscribe both forward the message as an outgoing event. If
 * the registry or channel is absent, or a message is not a DlpMessageModel, the call does nothing
 * and the listener is never invoked.
 */
package com.baidu.duer.superapp.flutter.service

import app.flutter.channel.ChannelRegistry
import app.socket.client.ResultCallback2
import app.socket.client.SocketChannel
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import dlp.channel.DlpChannel

@Service(declare = SocketChannel::class)
class DlpProviderImpl : SocketChannel {

    /**
     * Disconnecting calls the channel's background hook.
     */
    override fun disconnect() {
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<DlpChannel>("com.baidu.LongConnection")?.apply {
                onEnterBackground()
            }
        }
    }

    /**
     * Subscribing sends a point-to-point event, while unsubscribe uses the plain sendEvent call.
     */
    override fun subscribe(message: Any?, listener: ResultCallback2?) {
        if (message is DlpMessageModel) {
            ChannelRegistry.getInstance()?.let { registry ->
                registry.getChannel<DlpChannel>("com.baidu.LongConnection")?.apply {
                    sendP2PEvent(message, listener)
                }
            }
        }
    }

    override fun connect() {
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<DlpChannel>("com.baidu.LongConnection")?.apply {
                onBecomeActive()
            }
        }
    }

    override fun reconnect() {
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<DlpChannel>("com.baidu.LongConnection")?.apply {
                reconnect()
            }
        }
    }

    override fun unsubscribe(message: Any?, listener: ResultCallback2?) {
        if (message is DlpMessageModel) {
            ChannelRegistry.getInstance()?.let { registry ->
                registry.getChannel<DlpChannel>("com.baidu.LongConnection")?.apply {
                    sendEvent(message, listener)
                }
            }
        }
    }

}
