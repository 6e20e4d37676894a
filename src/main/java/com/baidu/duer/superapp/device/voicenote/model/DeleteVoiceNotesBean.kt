/*
 * Holds a delete response's status code, optional message and a data object with no fields.
 */
package com.baidu.duer.superapp.device.voicenote.model

import java.io.Serializable

class DeleteVoiceNotesBean : Serializable {

    var status: Int = 0
    var msg: String? = null
    var data: DataBean? = null

    class DataBean : Serializable
}
