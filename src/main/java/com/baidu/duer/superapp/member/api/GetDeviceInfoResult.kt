/*
 * Serializable result holding a user device id, which stays 0 unless set.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class GetDeviceInfoResult : Serializable {
    var userDeviceId: Long = 0
}
