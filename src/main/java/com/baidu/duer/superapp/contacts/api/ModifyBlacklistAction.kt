/*
 * Annotation limiting blacklist modification action strings to the "add" or "remove" constants.
 */
package com.baidu.duer.superapp.contacts.api

import androidx.annotation.StringDef

@StringDef(
    ModifyBlacklistAction.Companion.ADD,
    ModifyBlacklistAction.Companion.REMOVE
)
/**
 * Runtime retention keeps this annotation readable through reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ModifyBlacklistAction {

    companion object {
        const val ADD = "add"
        const val REMOVE = "remove"
    }
}
