package com.baidu.duer.superapp.device.battery

import monitor.MappableValue
import monitor.ValueListener

/**
 * Implementations turn the raw Bluetooth battery int into a structure, decide whether a one-off 3
 * s retry is needed, and own their polling schedule.
 */
interface BatteryQueryStrategy {
    /**
     * Convert Bluetooth value to DMA structure
     */
    fun convertToStructure(value: Int): MappableValue

    /**
     * check whether need delay check battery.
     */
    fun needsDelayedQuery(structureDma: MappableValue): Boolean

    /**
     * define query strategy
     */
    fun queryBattery()

    /**
     * query battery once
     */
    fun queryBatteryOnce()

    /**
     * set listener
     */
    fun setBatteryResultListener(batteryResultListener: ValueListener)

    /**
     * cancel pending query.
     */
    fun cancelPendingQuery()

    /**
     * clear resources.
     */
    fun release()
}
