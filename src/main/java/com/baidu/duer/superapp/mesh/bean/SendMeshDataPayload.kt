/*
 * Control payload carrying a list of vendor-specific messages to send.
 */
package com.baidu.duer.superapp.mesh.bean

class SendMeshDataPayload: ControlTokenPayload() {
    var dataList: List<VenderSpecificMessage>? = null
}
