/*
 * Status code and message only, with no data part, unlike OTAInfoResponse.
 */
package com.baidu.blemeshota.bean

import androidx.annotation.Keep

@Keep
class OTAReportResponse(
    val status: Int,
    val msg: String
)
