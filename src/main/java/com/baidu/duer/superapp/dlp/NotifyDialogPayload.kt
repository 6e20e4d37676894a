/*
 * Carries a dialog's title and content, plus optional negative and positive buttons that stay null
 * unless set.
 */
package com.baidu.duer.superapp.dlp

import com.baidu.evnonex.libdlp.bean.Payload
import java.io.Serializable

class NotifyDialogPayload : Payload(), Serializable {
    var title: String? = ""
    var content: String? = ""
    var negative: ClickBtn? = null
    var positive: ClickBtn? = null

}
