/*
 * Holds statistics event id strings and picks the device-specific id for play stalls, track-switch
 * stalls and start latency. Each getter checks isBumblebeeDevice before isCurrentDeviceEarphone,
 * so a device matching both gets the Bumblebee id. If neither matches, the default id is used.
 */
package app.statistics

import app.device.dma.isBumblebeeDevice
import app.device.dma.isCurrentDeviceEarphone

object StatisticsEventIds {
    /**
     * AudioPerformanceReporter.reportFailure chooses between eventCode32 and eventCode69 by its
     * realFailed flag.
     */
    const val eventCode32 = "a0000200032" // 实际播放失败
    const val eventCode66 = "a0000200066"
    const val eventCode67 = "a0000200067" // 播放卡顿
    const val eventCode68 = "a0000200068" // 切歌卡顿
    const val eventCode69 = "a0000200069" // 播放失败

    const val eventCode117 = "a0000200117" // 播放耗时
    const val eventCode118 = "a0000200118" // 耳机模式下，播放卡顿
    const val eventCode119 = "a0000200119" // 耳机模式下，切歌卡顿
    const val eventCode120 = "a0000200120" // 耳机模式下，播放耗时

    const val eventCode121 = "a0000200121" // Bumblebee 设备播放卡顿
    const val eventCode122 = "a0000200122" // Bumblebee 设备切歌卡顿
    const val eventCode123 = "a0000200123" // Bumblebee 设备播放耗时

    /**
     * The result depends on the device checks at the moment of the call, so the value should not
     * be cached across device changes.
     */
    @JvmStatic
    fun getPlayEventCode(): String {
        return if (isBumblebeeDevice()) {
            eventCode121
        } else if (isCurrentDeviceEarphone()) {
            eventCode118
        } else {
            eventCode67
        }
    }

    @JvmStatic
    fun getSwitchEventCode(): String {
        return if (isBumblebeeDevice()) {
            eventCode122
        } else if (isCurrentDeviceEarphone()) {
            eventCode119
        } else {
            eventCode68
        }
    }

    @JvmStatic
    fun getInteractEventCode(): String {
        return if (isBumblebeeDevice()) {
            eventCode123
        } else if (isCurrentDeviceEarphone()) {
            eventCode120
        } else {
            eventCode117
        }
    }
}
