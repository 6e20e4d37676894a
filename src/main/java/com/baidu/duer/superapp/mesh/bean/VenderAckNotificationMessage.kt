/*
 * Sends an unacknowledged vendor notification with opcode 250 whose four-byte payload copies the
 * first three bytes of parameters and ends with 0x01; needAck reports false.
 */
package com.baidu.duer.superapp.mesh.bean

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.VendorModelMessageUnacked

class VenderAckNotificationMessage : BaseControlMeshMessage() {

    var parameters: ByteArray? = null

    override fun generateMessage(appKey: ApplicationKey): MeshMessage {
        val startByte = ByteArray(4)
        // When parameters is null the payload goes out as four zero bytes.
        parameters?.let {
            startByte[0] = it[0]
            startByte[1] = it[1]
            startByte[2] = it[2]
            startByte[3] = 0x01
        }
        return VendorModelMessageUnacked(appKey, 0x011c0002, 0x011c, 250, startByte)
    }

    override fun needAck(): Boolean {
        return false
    }
}
