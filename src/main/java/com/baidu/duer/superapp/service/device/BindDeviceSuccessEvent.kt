/*
 * Event carrying a client type string; @Keep stops code shrinking from removing or renaming it.
 */
package com.baidu.duer.superapp.service.device

import androidx.annotation.Keep

@Keep
data class BindDeviceSuccessEvent(val clientType: String)
