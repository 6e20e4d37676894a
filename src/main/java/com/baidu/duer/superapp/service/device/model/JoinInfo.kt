/*
 * Serializable holder of mutable type, url and devicePrefix strings plus a read-only nested
 * QrCode, all defaulting to null.
 */
package com.baidu.duer.superapp.service.device.model

import java.io.Serializable

data class JoinInfo(
    var type: String? = null,
    var url: String? = null,
    var devicePrefix: String? = null,
    val qrCode: QrCode? = null
) : Serializable
