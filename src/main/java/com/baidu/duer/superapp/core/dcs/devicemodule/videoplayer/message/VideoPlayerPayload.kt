/*
 * Payload pairing a token with a playback offset in milliseconds, both required.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message

import com.baidu.duer.dcs.util.message.Payload

import java.io.Serializable

class VideoPlayerPayload(var token: String,
                         var offsetInMilliseconds: Long) : Payload(), Serializable
