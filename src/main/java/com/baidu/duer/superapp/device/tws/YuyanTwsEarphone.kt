package com.baidu.duer.superapp.device.tws

/**
 * Yuyan Tws headset
 */
class YuyanTwsEarphone : BaseAdvDeviceInfo(1, 3)
