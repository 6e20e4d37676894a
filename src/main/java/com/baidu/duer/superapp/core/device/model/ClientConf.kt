/*
 * Holds one client entry as seven nullable, mutable strings; being a data class, it gets equality
 * and copy.
 */
package com.baidu.duer.superapp.core.device.model

import androidx.annotation.Keep

@Keep
data class ClientConf(
    var clientId: String?,
    var cuid: String?,
    var applianceId: String?,
    var clientImage: String?,
    var clientName: String?,
    var randomQuery: String?,
    var nowGroupName: String?
)
