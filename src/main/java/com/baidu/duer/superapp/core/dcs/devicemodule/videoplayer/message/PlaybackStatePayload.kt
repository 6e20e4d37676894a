package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message

import com.baidu.duer.dcs.util.message.Payload

import java.io.Serializable

/**
 * 视频播放述职
 */
class PlaybackStatePayload : Payload(), Serializable{
    /** 当前播放资源的编号 **/
    var token: String? = null
    /** 已播放的毫秒数 **/
    var offsetInMilliseconds: Long = 0
    /** 当前的播放状态 **/
    var playerActivity: String? = null
}
