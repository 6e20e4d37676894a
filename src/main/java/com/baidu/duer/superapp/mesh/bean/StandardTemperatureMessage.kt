/*
 * Sets lightness and color temperature together in one CTL set message, with delta UV fixed at 0
 * and the inherited transaction id; ack opcode text is "8260".
 */
package com.baidu.duer.superapp.mesh.bean

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.LightCtlSet
import no.nordicsemi.android.mesh.transport.MeshMessage

class StandardTemperatureMessage : BaseControlMeshMessage() {
    init {
        eventType = "BleMesh.SetState"
        expectAckOpcode = 0x8260.toString(16)
    }

    var temperature = 10000
    var lightness = 10000

    override fun generateMessage(appKey: ApplicationKey): MeshMessage {
        return LightCtlSet(appKey, lightness, temperature, 0, tid)
    }
}
