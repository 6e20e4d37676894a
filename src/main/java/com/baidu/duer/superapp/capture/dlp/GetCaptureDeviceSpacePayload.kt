/*
 * Empty serializable Payload subclass that adds no fields of its own.
 */
package com.baidu.duer.superapp.capture.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class GetCaptureDeviceSpacePayload : Payload(), Serializable{
}
