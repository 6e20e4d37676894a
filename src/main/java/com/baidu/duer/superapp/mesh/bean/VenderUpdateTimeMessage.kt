/*
 * Sends an acknowledged vendor message with opcode 253 carrying seven bytes: transaction id, two
 * fixed bytes, then the current time in seconds.
 */
package com.baidu.duer.superapp.mesh.bean

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.VendorModelMessageAcked
import no.nordicsemi.android.mesh.utils.MeshParserUtils

class VenderUpdateTimeMessage : BaseControlMeshMessage() {

    var parameters: ByteArray? = null

    override fun generateMessage(appKey: ApplicationKey): MeshMessage {
        val startByte = ByteArray(7)
        // The payload is filled only when parameters is non-null; otherwise seven zero bytes go
        // out.
        parameters?.let {
            startByte[0] = tid.toByte()
            startByte[1] = 0x1f
            startByte[2] = 0xf0.toByte()
            val bytes = MeshParserUtils.intToBytes((System.currentTimeMillis() / 1000).toInt())
            // Copied in reverse of intToBytes's order, so its bytes 0 to 3 land at payload
            // positions 6 down to 3.
            startByte[3] = bytes[3]
            startByte[4] = bytes[2]
            startByte[5] = bytes[1]
            startByte[6] = bytes[0]
        }
        return VendorModelMessageAcked(appKey, 0x011c0002, 0x011c, 253, startByte)
    }
}
