/*
 * Replaces a model's subscription with an overwrite config message built from the inherited
 * element address, subscription address and model id, under the update-subscription event type.
 */
package com.baidu.duer.superapp.mesh.bean

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionOverwrite
import no.nordicsemi.android.mesh.transport.MeshMessage

class StandardOverwriteSubscriptionMessage : StandardBaseSubscriptionMessage() {
    init {
        eventType = "BleMesh.UpdateSubscription"
    }

    override fun generateMessage(appKey: ApplicationKey): MeshMessage {
        return ConfigModelSubscriptionOverwrite(elementAddress, subscriptionAddress, modelId)
    }
}
