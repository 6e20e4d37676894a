/*
 * Event carrying a bonded device's state change as a nullable string.
 */
package com.baidu.duer.superapp.device.event

data class BondDeviceStateChangeEvent(val deviceData: String?)
