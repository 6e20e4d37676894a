/*
 * Serializable response holder with an integer status, a nullable message and a data object that
 * declares no fields.
 */
package com.baidu.duer.superapp.voicenote.model

import java.io.Serializable

class UpdateVoiceNotesByNoteIdBean : Serializable {
    /**
     * status : 0
     * msg :
     * data : {}
     */
    var status: Int = 0
    var msg: String? = null
    var data: DataBean? = null

    class DataBean : Serializable
}
