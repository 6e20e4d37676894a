package com.baidu.duer.superapp.device.tws

/**
 * Miku Tws headset
 */
class MikuTwsEarphone : BaseAdvDeviceInfo(1, 4)
