/*
 * Holds a battery type code and a box level. toMap copies both into a new map on each call, and
 * the class is Serializable.
 */
package com.baidu.duer.superapp.service.dma.battery

import monitor.MappableValue
import java.io.Serializable

/**
 * 耳机盒电量结构体
 */
class BoxBatteryStructure(var type: Int, var box: Int) : MappableValue, Serializable {
    override fun toMap(): HashMap<String, Int> {
        val data = HashMap<String, Int>()
        data["type"] = type
        data["box"] = box
        return data
    }

    /**
     * The text leaves out type.
     */
    override fun toString(): String {
        return "{BoxBatteryStructure, box: $box }"
    }
}
