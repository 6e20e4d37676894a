/*
 * Wraps an OTARequestHeader and an OATInfoPayload into one request object.
 */
package com.baidu.blemeshota.bean

import androidx.annotation.Keep

@Keep
class OTAInfoRequest(
    val header: OTARequestHeader,
    val payload: OATInfoPayload
)
