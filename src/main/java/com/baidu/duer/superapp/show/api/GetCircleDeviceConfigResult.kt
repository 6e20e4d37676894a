package com.baidu.duer.superapp.show.api

import java.io.Serializable

/** The circle configuration request's answer: its configuration groups. */
class GetCircleDeviceConfigResult : Serializable {
    var configGrps: List<CircleDeviceConfig>? = null
}
