/*
 * Copies every header that CommonHeaders builds for a device onto a JSON request, and leaves the
 * headers unchanged when the device is null.
 */
package com.baidu.duer.superapp.core.device

import app.request.CommonHeaders
import app.request.JsonRequest
import com.baidu.duer.superapp.core.device.bean.BaseDevice

fun <T : Any> JsonRequest<T>.setDevice(device: BaseDevice?) {
    device?.let {
        CommonHeaders.of(device).forEach { (key, value) -> addHeader(key, value) }
    }
}
