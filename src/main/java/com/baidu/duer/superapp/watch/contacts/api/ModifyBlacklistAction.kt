/*
 * String constants add and remove for blacklist changes, which StringDef restricts annotated
 * strings to.
 */
package com.baidu.duer.superapp.watch.contacts.api

import androidx.annotation.StringDef

@StringDef(ModifyBlacklistAction.ADD, ModifyBlacklistAction.REMOVE)
annotation class ModifyBlacklistAction {

    companion object {
        const val ADD = "add"
        const val REMOVE = "remove"
    }

}
