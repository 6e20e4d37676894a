/*
 * Device info with type 0, leaving the version at the base default of -1.
 */
package com.baidu.duer.superapp.device.tws

class Vehicle : BaseAdvDeviceInfo(0)
