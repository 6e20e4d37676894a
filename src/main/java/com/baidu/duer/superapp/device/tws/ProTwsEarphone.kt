package com.baidu.duer.superapp.device.tws

/**
 * Pro tws headset
 */
class ProTwsEarphone : BaseAdvDeviceInfo(1, 2)
