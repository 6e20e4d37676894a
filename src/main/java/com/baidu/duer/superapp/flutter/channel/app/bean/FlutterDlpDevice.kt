/*
 * A serializable device record that fastjson fills from JSON and writes back out. The annotations
 * fix the JSON keys "isOwner" and "isSupportBlueToothDMA" to exactly those names, whatever
 * accessor names Kotlin generates for the properties.
 */
package com.baidu.duer.superapp.flutter.channel.app.bean

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class FlutterDlpDevice : Serializable {
    var clientId: String? = ""
    var cuid: String? = ""
    var didpVersion: String? = ""
    @JSONField(name = "isOwner")
    var isOwner: Int? = 0
    var circleId: Long? = 0
    var userDeviceId: Long? = 0
    @JSONField(name = "isSupportBlueToothDMA")
    var isSupportBlueToothDMA: Int? = 0
    var support: String? = ""
}
