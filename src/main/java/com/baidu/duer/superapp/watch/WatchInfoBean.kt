/*
 * Serializable holder pairing a watch's user device id with its client id.
 */
package com.baidu.duer.superapp.watch

import java.io.Serializable

class WatchInfoBean : Serializable {
    var userDeviceId: String? = null
    var clientId: String? = null
}
