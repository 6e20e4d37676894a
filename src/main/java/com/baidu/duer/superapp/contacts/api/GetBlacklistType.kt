/*
 * String-constant annotation limiting blacklist query types to the two values declared in its
 * companion.
 */
package com.baidu.duer.superapp.contacts.api

import androidx.annotation.StringDef

/**
 * Lint accepts only these two constants for String values marked with this annotation.
 */
@StringDef(GetBlacklistType.Companion.ALL_DEVICE, GetBlacklistType.Companion.DEVICE)
@Retention(AnnotationRetention.RUNTIME)
annotation class GetBlacklistType {

    companion object {
        const val ALL_DEVICE = "AllDevice"
        const val DEVICE = "Device"
    }
}
