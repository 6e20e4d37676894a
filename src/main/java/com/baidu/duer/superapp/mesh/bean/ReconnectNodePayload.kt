/*
 * Serializable token payload for reconnecting a known node: uuid, unicast address, MAC, device
 * key, address-range index, TTL, timeout and whitelist and filter flags.
 */
package com.baidu.duer.superapp.mesh.bean

import java.io.Serializable

class ReconnectNodePayload: TokenPayload(), Serializable {
    var uuid: String? = null //设备uuid
    var unicastAddress: String = "" //设备节点地址
    var mac: String = ""    //设备的mac地址
    var deviceKey: String = ""  //对应的deviceKey
    var positionNum: Int? = null  //在唯一地址区间中的下标
    var messageType: Int = 0   //消息类型
    var whiteList: String? = null //白名单
    var timeout: Long = 0
    var ttl: Int = 4
    var isNeedSetWhiteList: Boolean = false  //是否需要设置白名单
    var isNeedSetFilterType: Boolean = false  //是否需要设置过滤类型

    /**
     * Includes only uuid, unicast address, MAC, device key and position index; ttl, timeout,
     * whitelist and both flags are left out.
     */
    override fun toString(): String {
        return "ReconnectNodePayload:uuid:$uuid" +
        ",unicastAddress:" + unicastAddress +
        ",mac:" + mac +
                ",deviceKey:" + deviceKey +
                ",positionNum:" + positionNum
    }
}
