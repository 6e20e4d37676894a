/*
 * Puts both ids on a route postcard under the IntentKeys names, passing null values as given, and
 * returns the same postcard for chaining.
 */
package com.baidu.duer.superapp.core.device

import com.alibaba.android.arouter.facade.Postcard

fun Postcard.withDeviceIds(clientId: String?, deviceId: String?): Postcard {
    this.withString(IntentKeys.CLIENT_ID_KEY, clientId)
    this.withString(IntentKeys.DEVICE_ID_KEY, deviceId)
    return this
}
