package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message

import com.baidu.duer.dcs.util.message.Payload

import java.io.Serializable

/**
 * 视频停止
 */
class StopPayload : Payload(), Serializable
