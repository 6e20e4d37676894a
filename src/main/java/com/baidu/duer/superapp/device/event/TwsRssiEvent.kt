package com.baidu.duer.superapp.device.event

/**
 * @description 耳机rssi 更新的Event
 */
data class TwsRssiEvent(val rssiString: String)
