/*
 * Sets on/off to the stored state with the inherited transaction id, sharing the set-state event
 * type and the ack opcode text "8204" with the state query.
 */
package com.baidu.duer.superapp.mesh.bean

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.GenericOnOffSet
import no.nordicsemi.android.mesh.transport.MeshMessage

class StandardOnOffMessage : BaseControlMeshMessage() {
    init {
        eventType = "BleMesh.SetState"
        expectAckOpcode = 0x8204.toString(16)
    }

    var state = false

    override fun generateMessage(appKey: ApplicationKey): MeshMessage {
        return GenericOnOffSet(appKey, state, tid)
    }
}
