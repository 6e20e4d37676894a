package com.baidu.duer.superapp.show.api

import java.io.Serializable

/** A circle whose configuration is asked for, with the version the app holds (0 for none). */
class GetCircleDeviceConfigItem(
    val circleId: String,
    val version: Long
) : Serializable
