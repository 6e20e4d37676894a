package com.baidu.duer.superapp.device.tws

/**
 * tws headset
 */
class FirstGenerationTwsEarphone : BaseAdvDeviceInfo(1, 0)
