/*
 * Event that carries one flag; init copies the constructor argument over the false default.
 */
package com.baidu.duer.superapp.contacts.bean

import androidx.annotation.Keep

@Keep
class UpdateCallHistoryEvent(isUpdate:Boolean) {
        var isUpdate :Boolean?= false

    init {
        this.isUpdate = isUpdate
    }
}
