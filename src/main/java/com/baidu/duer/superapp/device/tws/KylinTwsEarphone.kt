/*
 * Device info preset to type 1 and version 5, both still mutable.
 */
package com.baidu.duer.superapp.device.tws

class KylinTwsEarphone : BaseAdvDeviceInfo(1, 5)
