/*
 * Play directive payload: a play behavior plus a video item whose stream holds URL, offset,
 * tokens, expiry and stop points.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message

import com.baidu.duer.dcs.util.message.Payload

import java.io.Serializable

/**
 * 视频播放
 */
class PlayPayload : Payload(), Serializable{
    var playBehavior: PlayBehavior? = null
    var videoItem: VideoItem? = null

    /**
     * Because it is inner, each instance holds its PlayPayload, so building one needs an outer
     * instance and Java serialization writes that instance too.
     */
    inner class VideoItem:Serializable{
        var videoItemId: String? = null
        var stream: Stream? = null
    }

    inner class Stream:Serializable{
        var url: String? = null
        var offsetInMilliseconds: Long = 0
        var expectedPreviousToken: String? = null

        var expiryTime: String? = null

        var token: String? = null
        var stopPointsInMilliseconds: LongArray? = null
    }

    enum class PlayBehavior {
        REPLACE_ALL, ENQUEUE, REPLACE_ENQUEUED
    }

    inner class ProgressReport:Serializable{
        var progressReportDelayInMilliseconds: Long = 0
        var progressReportIntervalInMilliseconds: Long = 0
        /**
         * True if either value is positive: delay 0 and interval 5000 give true, both 0 give
         * false.
         */
        fun isRequired(): Boolean {
            return progressReportDelayInMilliseconds > 0 || progressReportIntervalInMilliseconds > 0
        }
    }
}
