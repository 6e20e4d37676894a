/*
 * Builds a subscription-add config message from the element address, subscription address and
 * model id set on the shared subscription base, tagged with its own event type.
 */
package com.baidu.duer.superapp.mesh.bean

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionAdd
import no.nordicsemi.android.mesh.transport.MeshMessage

class StandardAddSubscriptionMessage : StandardBaseSubscriptionMessage() {
    init {
        eventType = "BleMesh.AddSubscription"
    }

    override fun generateMessage(appKey: ApplicationKey): MeshMessage {
        return ConfigModelSubscriptionAdd(elementAddress, subscriptionAddress, modelId)
    }
}
