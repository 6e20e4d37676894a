/*
 * One boolean config entry; updateConfig puts the key into name.
 */
package com.baidu.duer.superapp.show.api

import java.io.Serializable

class UpdateCircleDeviceConfigItem(
    val name: String,
    val value: Boolean
) : Serializable
