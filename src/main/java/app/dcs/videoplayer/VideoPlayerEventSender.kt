/*
 * Turns video playback state changes into events and hands each one to the held message sender.
 * Each send method names its event inside the namespace field. All but the failure report go
 * through buildEvent, which pairs the stream token with a playback offset; the failure report
 * carries the error type instead. Because namespace and messageSender are mutable, reassigning
 * either one changes every event sent afterwards.
 */
package app.dcs.videoplayer

import com.baidu.duer.dcs.api.IMessageSender
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.dcs.util.message.Event
import com.baidu.duer.dcs.util.message.MessageIdHeader
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message.PlaybackFailedPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message.VideoPlayerPayload

class VideoPlayerEventSender(var namespace: String, var messageSender: IMessageSender) {

    /**
     * orEmpty turns a null token into an empty string, so the payload never holds null. For
     * example, buildEvent("PlaybackPaused", null, 1500) yields a header in the current namespace,
     * an empty token and offset 1500.
     */
    fun buildEvent(
        name: String, streamToken: String?, offsetInMilliseconds: Long
    ): Event {
        val messageIdHeader = MessageIdHeader(namespace, name)
        val videoPlayerPayload =
            VideoPlayerPayload(streamToken.orEmpty(), offsetInMilliseconds)
        return Event(messageIdHeader, videoPlayerPayload)
    }

    fun sendPlaybackFailed(errorType: IMediaPlayer.ErrorType, streamToken: String) {
        val header = MessageIdHeader(namespace, "PlaybackFailed")
        // Failure events carry the error type instead of an offset, so they skip buildEvent and
        // build their own payload.
        val event: Event = Event(header, PlaybackFailedPayload(streamToken, errorType))
        messageSender.sendEvent(event, null)
    }

    /**
     * The Int offset is widened to Long for the payload, and a negative value passes through
     * unchanged.
     */
    fun sendPlaybackFinished(streamToken: String, offsetInMilliseconds: Int) {
        val event = buildEvent(
            "PlaybackFinished", streamToken, offsetInMilliseconds.toLong())
        messageSender.sendEvent(event, null)
    }

    fun sendPlaybackNearlyFinished(streamToken: String, offsetInMilliseconds: Int) {
        val event = buildEvent(
            "PlaybackNearlyFinished", streamToken, offsetInMilliseconds.toLong())
        messageSender.sendEvent(event, null)
    }

    fun sendPlaybackPaused(streamToken: String, offsetInMilliseconds: Int) {
        val event = buildEvent(
            "PlaybackPaused", streamToken, offsetInMilliseconds.toLong())
        messageSender.sendEvent(event, null)
    }

    fun sendPlaybackResumed(streamToken: String, offsetInMilliseconds: Int) {
        val event = buildEvent(
            "PlaybackResumed", streamToken, offsetInMilliseconds.toLong())
        messageSender.sendEvent(event, null)
    }

    fun sendPlaybackStarted(streamToken: String, offsetInMilliseconds: Int) {
        val event = buildEvent(
            "PlaybackStarted", streamToken, offsetInMilliseconds.toLong())
        messageSender.sendEvent(event, null)
    }

    fun sendPlaybackStopped(streamToken: String, offsetInMilliseconds: Int) {
        val event = buildEvent(
            "PlaybackStopped", streamToken, offsetInMilliseconds.toLong())
        messageSender.sendEvent(event, null)
    }

    fun sendProgressReportIntervalElapsed(streamToken: String, offsetInMilliseconds: Int) {
        val event = buildEvent(
            "ProgressReportIntervalElapsed",
            streamToken, offsetInMilliseconds.toLong()
        )
        messageSender.sendEvent(event, null)
    }

}
