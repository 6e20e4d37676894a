/*
 * Serializable record of one device's provisioning data, mostly kept as strings, with a nullable
 * position number and a provisioning step counter starting at 1.
 */
package com.baidu.duer.superapp.mesh.bean

import java.io.Serializable

class TinyMeshDevicePayload : Serializable {
    // 这个字段有可能为null
    var positionNum: Int? = null
    var mac = ""
    var uuid = ""
    var deviceKey = ""
    var speakerConfirmation = ""
    var provisionData = ""
    // addAppKey 数据
    var configAddAppKeyData = ""
    var unicastAddress = ""
    var vid = ""
    // 该设备当前配网的步骤
    var curConfigNetStep = 1
    var status: String? = null
}
