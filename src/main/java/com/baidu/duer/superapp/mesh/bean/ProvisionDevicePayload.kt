/*
 * Serializable token payload for a provisioning request: target uuid, unicast address, auth value,
 * timeout, device list, subscription addresses and two random values.
 */
package com.baidu.duer.superapp.mesh.bean

import java.io.Serializable

class ProvisionDevicePayload: TokenPayload(), Serializable {
    var uuid: String? = null
        /**
         * These fields have private setters, so only this class can assign them.
         */
        private set
    var unicastAddress: String? = null
        private set
    var authValue: String? = null
        private set
    var timeoutInSeconds: Long? = null
    var devices: List<TinyMeshDevicePayload>? = null //传了多个就是配网客户端的，只传一个的可能是发现触发的配网
    var messageType: Int = 0 //消息类型
    var subscriptionAddress: ArrayList<String>? = null//二元组，表示表示一个一级订阅地址和一个二级订阅地址
        private set
    var randomA:String = ""
    var randomB:String = ""
    var type: String = "" //发现触发的自动配网和手动配网的区别，login:登录触发的自动配网  none:添加设备的手动配网
}
