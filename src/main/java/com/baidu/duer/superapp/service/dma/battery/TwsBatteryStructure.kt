/*
 * Holds a battery type plus left, right and box levels. toMap copies all four into a new map keyed
 * by field name, and toString prints every field except type.
 */
package com.baidu.duer.superapp.service.dma.battery

import monitor.MappableValue
import java.io.Serializable

/**
 * tws电量结构体
 */
class TwsBatteryStructure(var type: Int, var left: Int, var right: Int, var box: Int) : MappableValue, Serializable {
    override fun toMap(): HashMap<String, Int> {
        val data = HashMap<String, Int>()
        data["type"] = type
        data["left"] = left
        data["right"] = right
        data["box"] = box
        return data
    }

    override fun toString(): String {
        return "{TwsBatteryStructure, left : $left, right : $right, box: $box }"
    }
}
