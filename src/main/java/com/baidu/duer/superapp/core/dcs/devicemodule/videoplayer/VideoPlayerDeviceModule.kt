/*
 * Device module for the video player namespace, built on BaseDeviceModule with a message sender.
 * It maps each supported directive name to the payload class used for it. It also offers a lazily
 * created event sender that uses the same namespace and sender. Directive handling, client context
 * and release do nothing in this code.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer

import app.dcs.videoplayer.VideoPlayerEventSender
import com.baidu.duer.dcs.api.BaseDeviceModule
import com.baidu.duer.dcs.api.IMessageSender
import com.baidu.duer.dcs.util.message.ClientContext
import com.baidu.duer.dcs.util.message.Directive
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message.ClearQueuePayload
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message.PlayPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message.StopPayload

import java.util.HashMap

/**
 * 视频播放控制
 */
class VideoPlayerDeviceModule(messageSender: IMessageSender)
    : BaseDeviceModule(VideoPlayerInterface.NAMESPACE, messageSender) {
    @JvmField
    val stateReporter: Lazy<VideoPlayerEventSender> = lazy { VideoPlayerEventSender(VideoPlayerInterface.NAMESPACE, messageSender) }

    override fun handleDirective(directive: Directive?) {

    }

    /**
     * Keys are the namespace and directive name joined with no separator, for example
     * "ai.evnonex.device_interface.video_player" + "Play".
     */
    override fun supportPayload(): HashMap<String, Class<*>> {
        return HashMap<String, Class<*>>()
                .apply {
                    put(nameSpace + VideoPlayerInterface.VideoPlayerDirectives.PlayDirective.NAME, PlayPayload::class.java)
                    put(nameSpace + VideoPlayerInterface.VideoPlayerDirectives.StopDirective.NAME, StopPayload::class.java)
                    put(nameSpace + VideoPlayerInterface.VideoPlayerDirectives.ClearQueueDirective.NAME, ClearQueuePayload::class.java)
                }
    }

    override fun clientContext(): ClientContext? = null

    fun getStateReporter() = stateReporter.value

    override fun release() {}
}
