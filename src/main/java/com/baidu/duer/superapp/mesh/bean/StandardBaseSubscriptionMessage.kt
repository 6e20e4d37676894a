/*
 * Holds the target addresses and model id, all defaulting to zero, shared by the subscription
 * messages, plus their common expected ack opcode.
 */
package com.baidu.duer.superapp.mesh.bean

abstract class StandardBaseSubscriptionMessage : BaseControlMeshMessage() {
    init {
        expectAckOpcode = 0x801f.toString(16)
    }

    var elementAddress: Int = 0
    var subscriptionAddress: Int = 0
    var modelId: Int = 0
}
