/*
 * Relays a chat message to the RTC channel plugin, which is looked up on each call.
 */
package com.baidu.duer.superapp.flutter.service

import app.flutter.channel.ChannelRegistry
import app.rtc2.RtcChannelPlugin
import app.flutter.FlutterHiChat as FlutterHiChatProvider
import com.baidu.android.skeleton.annotation.service.Service

@Service(declare = FlutterHiChatProvider::class)
class FlutterHiChatImpl : FlutterHiChatProvider {
    /**
     * The sender may be null and is passed on as it is. Nothing is sent when the registry or RTC
     * channel is missing.
     */
    override fun deliverChatMessage(from: String?, content: String, conversationId: String) {
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<RtcChannelPlugin>("com.baidu.RtcChannel")?.apply {
                sendChatMessage(from, content, conversationId)
            }
        }
    }
}
