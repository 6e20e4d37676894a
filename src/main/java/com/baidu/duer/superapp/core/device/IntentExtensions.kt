/*
 * Reads the client and device id extras stored under IntentKeys, giving null when an extra is
 * absent.
 */
package com.baidu.duer.superapp.core.device

import android.content.Intent

fun Intent.getClientIdExtra(): String? {
    return getStringExtra(IntentKeys.CLIENT_ID_KEY)
}

fun Intent.getDeviceIdExtra(): String? {
    return getStringExtra(IntentKeys.DEVICE_ID_KEY)
}
