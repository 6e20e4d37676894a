/*
 * Serializable library Payload subclass with a single Int battery field that starts at 100.
 */
package com.baidu.duer.superapp.watch.dlp.message

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

/**
 * 手表电量
 */
class GetBatteryPayload : Payload(), Serializable {
    var battery: Int = 100
}
