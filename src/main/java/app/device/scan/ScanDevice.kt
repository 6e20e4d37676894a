/*
 * Holds one scanned device built from a device channel event. Its type and version bytes come from
 * the event's type and state fields, which the type-based filters compare. toString lists every
 * field except the channel.
 */
package app.device.scan

import com.baidu.duer.dma.channel.Channel
import com.baidu.duer.superapp.device.event.DeviceChannelEvent

class ScanDevice(
    var deviceName: String,
    var macAddress: String,
    var channel: Channel,
    /**
     * 设备类型
     */
    var deviceType: Byte,
    /**
     * 设备版本
     */
    var deviceVersion: Byte
) {


    companion object {
        fun fromEvent(event: DeviceChannelEvent): ScanDevice {
            return ScanDevice(
                event.deviceName!!,
                event.deviceAddress!!,
                event.channel!!,
                event.type,
                event.state
            )
        }
    }

    override fun toString(): String {
        return "ScanDevice : [deviceName:" +
                deviceName + ", macAddress:" + macAddress + ", deviceType:" +
                this.deviceType + ", deviceVersion:" + deviceVersion + "]"
    }

    /**
     * Two sightings of one device (the same MAC address) are equal, so the scan's de-duplication reports it once.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ScanDevice) {
            return macAddress == other.macAddress
        }
        // Objects of any other type fall back to the default identity check, so they are never
        // equal.
        return super.equals(other)
    }
}
