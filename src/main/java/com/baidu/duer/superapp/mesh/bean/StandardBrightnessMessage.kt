/*
 * Sends a light lightness set with the stored brightness and the inherited transaction id,
 * expecting an ack opcode held as the hex text "824e".
 */
package com.baidu.duer.superapp.mesh.bean

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.LightLightnessSet
import no.nordicsemi.android.mesh.transport.MeshMessage

class StandardBrightnessMessage : BaseControlMeshMessage() {
    init {
        eventType = "BleMesh.SetState"
        expectAckOpcode = 0x824e.toString(16)
    }

    var brightness = 10000

    override fun generateMessage(appKey: ApplicationKey): MeshMessage {
        return LightLightnessSet(appKey, brightness, tid)
    }

}
