/*
 * Extends TokenPayload with a unicast address that only this class can assign.
 */
package com.baidu.duer.superapp.mesh.bean

@Suppress("unused")
class RemoveDevicePayload : TokenPayload() {
    var unicastAddress: String? = null
        private set
}
