/*
 * Identifies a config target by id, id kind and version; idType is a plain String, so nothing here
 * ties it to IdTypes.
 */
package com.baidu.duer.superapp.rtc.whiteboard

class ConfigParam(var id: String, var idType: String, var version: Long) {

    enum class IdTypes {
        /**
         * 设备平台id，绑定到对应设备下
         */
        NEMOID,
        /**
         * 设备平台户id，绑定到对应用户下
         * 用户id（对应设备所有者id）
         */
        USERID,
        /**
         * 设备平台户id，绑定到对应用户下到对应设备下
         * 用户id（对应设备所有者id）
         */
        USERONNEMOID,
        /**
         * 用户设备sn，绑定到对应设备下
         */
        NEMOSN
    }
}
