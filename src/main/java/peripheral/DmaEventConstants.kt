/*
 * Holds the namespace and message names that DmaPeripheralDeviceModule joins into headers and into
 * payload lookup keys.
 */
package peripheral

object DmaEventConstants {
    const val NAMESPACE = "ai.evnonex.device_interface.extensions.dma_peripheral"

    object DmaEvents {
        object PeripheralStateEvent {
            const val NAME = "DmaPeripheralState"
        }

        object DeviceConnectedEvent {
            const val NAME = "DeviceConnected"
        }

        object DeviceDisconnectedEvent {
            const val NAME = "DeviceDisconnected"
        }
    }

    object SetNoiseControlModeEvent {
        const val NAME = "SetNoiseControlMode"
    }
}
