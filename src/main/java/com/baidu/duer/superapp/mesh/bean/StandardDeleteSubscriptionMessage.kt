/*
 * Builds a subscription-delete config message from the element address, subscription address and
 * model id set on the shared subscription base, under its own event type.
 */
package com.baidu.duer.superapp.mesh.bean

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionDelete
import no.nordicsemi.android.mesh.transport.MeshMessage

class StandardDeleteSubscriptionMessage : StandardBaseSubscriptionMessage() {

    init {
        eventType = "BleMesh.DeleteSubscription"
    }

    override fun generateMessage(appKey: ApplicationKey): MeshMessage {
        return ConfigModelSubscriptionDelete(elementAddress, subscriptionAddress, modelId)
    }
}
