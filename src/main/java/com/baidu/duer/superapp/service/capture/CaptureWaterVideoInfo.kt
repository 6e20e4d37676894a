/*
 * Response wrapper whose Data carries one video URL and an Int status that defaults to 0.
 */
package com.baidu.duer.superapp.service.capture

import java.io.Serializable

class CaptureWaterVideoInfo : Serializable {
    var data: Data? = null

    var message: String? = null

    var status: String? = null

    class Data : Serializable {
        var url: String? = null

        var status: Int = 0
    }
}
