/*
 * String constants for blacklist scope, all devices or one device, which StringDef restricts
 * annotated strings to.
 */
package com.baidu.duer.superapp.watch.contacts.api

import androidx.annotation.StringDef

@StringDef(GetBlacklistType.ALL_DEVICE, GetBlacklistType.DEVICE)
annotation class GetBlacklistType {

    companion object {
        const val ALL_DEVICE = "AllDevice"
        const val DEVICE = "Device"
    }

}
