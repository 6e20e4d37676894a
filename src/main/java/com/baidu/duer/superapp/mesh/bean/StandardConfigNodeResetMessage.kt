/*
 * Resets a node by producing a parameterless node-reset config message under the remove-device
 * event type, expecting the ack opcode held as hex text "804a".
 */
package com.baidu.duer.superapp.mesh.bean

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.ConfigNodeReset
import no.nordicsemi.android.mesh.transport.MeshMessage

class StandardConfigNodeResetMessage : BaseControlMeshMessage() {
    init {
        eventType = "BleMesh.RemoveDevice"
        expectAckOpcode = 0x804a.toString(16)
    }

    override fun generateMessage(appKey: ApplicationKey): MeshMessage {
        return ConfigNodeReset()
    }
}
