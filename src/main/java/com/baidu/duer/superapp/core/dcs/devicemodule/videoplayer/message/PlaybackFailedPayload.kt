/*
 * Failure event payload built from a token and an error type, which is wrapped in an error
 * structure.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message

import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.dcs.util.message.Payload

import java.io.Serializable

class PlaybackFailedPayload(token: String, errorType: IMediaPlayer.ErrorType): Payload(), Serializable{

    var token: String? = token
    var error: ErrorStructure? = ErrorStructure(errorType)

    class ErrorStructure(errorType: IMediaPlayer.ErrorType):Serializable{
        var type: IMediaPlayer.ErrorType? = errorType
        // Copied once at construction, so later changes to type do not update message.
        var message: String? = errorType.message
    }
}
