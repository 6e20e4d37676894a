/*
 * Device info preset to type 1 and version 1, both still mutable.
 */
package com.baidu.duer.superapp.device.tws

class CTwsEarphone : BaseAdvDeviceInfo(1, 1)
