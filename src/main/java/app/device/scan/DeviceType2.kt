/*
 * Holds two byte constants, 0 and 1, for device type values.
 */
package app.device.scan

class DeviceType2 {

    companion object {
        const val TYPE_PRIMARY = 0.toByte()

        const val TYPE_SECONDARY = 1.toByte()
    }
}
