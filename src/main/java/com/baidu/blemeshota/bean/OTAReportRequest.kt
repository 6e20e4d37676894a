/*
 * Wraps an OTARequestHeader and an OATResultReport into one request object.
 */
package com.baidu.blemeshota.bean

import androidx.annotation.Keep

@Keep
class OTAReportRequest(
    val header: OTARequestHeader,
    val payload: OATResultReport
)
