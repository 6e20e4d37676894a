/*
 * Status code and message, plus an OATinfoData part that may be null.
 */
package com.baidu.blemeshota.bean

import androidx.annotation.Keep

@Keep
class OTAInfoResponse(
    val status: Int,
    val msg: String,
    val data: OATinfoData?
)
