/*
 * Serializable Payload subclass carrying a single storage-space flag that starts as true.
 */
package com.baidu.duer.superapp.capture.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class CaptureDeviceSpacePayload : Payload(), Serializable {
    /**
     * 存储空间是否有可存储的内容，true-有可存储内容
     */
    var hasAvailableSpace: Boolean = true
}
