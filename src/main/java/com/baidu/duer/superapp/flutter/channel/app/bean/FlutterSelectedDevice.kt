/*
 * A serializable, mutable description of a selected device that fastjson maps to and from JSON.
 * The untyped Map fields hold nested JSON objects as they arrive. onlineStatus is a string that
 * defaults to "false", not a Boolean.
 */
package com.baidu.duer.superapp.flutter.channel.app.bean

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class FlutterSelectedDevice : Serializable {
    var cTime: Int = 0
    var userDeviceId: Long? = null
    var circleId: Long = 0
    var clientId: String? = null
    var deviceName: String? = null
    var groupName: String? = null
    var deviceAlias: String? = null
    var avatar: String? = null
    var sn: String? = null
    var duerNumber: String? = null

    @JSONField(name = "isOwner")
    var isOwner: Boolean = false

    @JSONField(name = "isSelected")
    var isSelected: Boolean = false

    var clientFeature: Map<*, *>? = null
    var extra: Map<*, *>? = null
    var homeConfig: Map<*, *>? = null
    var lastSyncTime: Long = 0
    var telecomInfo: Map<*, *>? = null
    var deviceVersion: String? = null
    var onlineStatus: String = "false"
    var deviceId: String? = null
    var deviceInfo: Map<*, *>? = null
    var connectStatus: Int? = null
    var didpVersion: String = ""
}
