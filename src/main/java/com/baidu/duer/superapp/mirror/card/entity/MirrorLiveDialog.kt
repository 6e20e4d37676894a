/*
 * Holds a live dialog's status plus nullable dialog texts, button titles and an action string;
 * @Keep guards it against shrinking.
 */
package com.baidu.duer.superapp.mirror.card.entity

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class MirrorLiveDialog : Serializable {
    var status: String? = null
    var dialogInfo: DialogInfo? = null

    class DialogInfo : Serializable {
        var title: String? = null
        var content: String? = null
        var positiveTitle: String? = null
        var action: String? = null
        var negativeTitle: String? = null
    }
}
