package com.baidu.duer.superapp.show.api

import java.io.Serializable

/**
 * One group of a circle's speaker configuration as the server sends it: the group's name (the device defaults,
 * "dumiDeviceDefaultConfig", or the circle's own, "nemoDefaultConfigGrp"), its version and its key-value pairs.
 */
class CircleDeviceConfig : Serializable {
    var grpName: String? = null
    var lastVersion: Long = 0
    var kvs: List<Kv>? = null

    class Kv : Serializable {
        var key: String = ""
        var value: String? = null
    }
}
