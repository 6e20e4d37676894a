/*
 * Sends an acknowledged vendor message whose payload is parsed from the hex text in data and whose
 * opcode is the first two hex digits of sendOpcode. When globalTid is 1 and the payload is
 * non-empty, its first byte is replaced with MeshConstants.sequenceNumber.
 */
package com.baidu.duer.superapp.mesh.bean

import logging.Logger
import app.mesh.MeshConstants
import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.VendorModelMessageAcked
import no.nordicsemi.android.mesh.utils.MeshParserUtils

class VenderSpecificMessage : BaseControlMeshMessage() {
    var sendOpcode: String? = null
    var data: String? = null
    var globalTid = 0

    override fun generateMessage(appKey: ApplicationKey): MeshMessage {
        Logger.tag("VenderSpecificMessage").log("generateMessage,globalTid:$globalTid")
        val startByte = MeshParserUtils.toByteArray(data)
        if (globalTid == 1) {
            if (startByte.isNotEmpty()) {
                startByte[0] = MeshConstants.sequenceNumber
            }
        }
        // 操作码取自sendOpcode的前两个十六进制字符
        val opCode = sendOpcode?.substring(0, 2)?.toInt(16) ?: 0
        return VendorModelMessageAcked(appKey, 0x011c0002, 0x011c, opCode, startByte)
    }

    /**
     * Example: sendOpcode "fe01" yields 0xfe, so no ack is awaited; a null sendOpcode counts as
     * needing one.
     */
    override fun needAck(): Boolean {
        val opCode = sendOpcode?.substring(0, 2)?.toInt(16)
        return opCode == null || (opCode != 0xf9 && opCode != 0xfe)
    }
}
