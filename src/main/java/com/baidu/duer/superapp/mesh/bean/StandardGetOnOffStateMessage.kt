/*
 * Queries a device's on/off state with a generic get bound to the given app key; its expected ack
 * opcode text "8204" matches the set message's.
 */
package com.baidu.duer.superapp.mesh.bean

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.GenericOnOffGet
import no.nordicsemi.android.mesh.transport.MeshMessage

class StandardGetOnOffStateMessage : BaseControlMeshMessage() {

    init {
        eventType = "BleMesh.GetState"
        expectAckOpcode = 0x8204.toString(16)
    }

    override fun generateMessage(appKey: ApplicationKey): MeshMessage {
        return GenericOnOffGet(appKey)
    }
}
