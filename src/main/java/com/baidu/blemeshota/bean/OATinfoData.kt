/*
 * Details carried in OTAInfoResponse.data; every field is nullable except isDebug, which defaults
 * to false.
 */
package com.baidu.blemeshota.bean

import androidx.annotation.Keep

@Keep
class OATinfoData(
    val guideUrl: String?,
    val guideContent: String?,
    val random: String?,
    val authValue: String?,
    val firmwareUrl: String?,
    val firmwareVersion: String?,
    val firmwareDescription: String?,
    val isDebug: Boolean = false
)
