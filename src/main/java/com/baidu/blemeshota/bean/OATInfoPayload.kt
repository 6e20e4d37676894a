/*
 * Payload naming a device by product id and MAC; type defaults to BleMesh.
 */
package com.baidu.blemeshota.bean

import androidx.annotation.Keep

@Keep
class OATInfoPayload(
    val type: String = "BleMesh",
    val productId: String,
    val mac: String
)
