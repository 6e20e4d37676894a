package com.baidu.blemeshota.listener

import com.baidu.iotdfu.g_2
import qw0.j_2

class OtaLogger : g_2 {
    override fun a(deviceAddress: String?, level: Int, message: String?) {
        val log = "mac: $deviceAddress -> $message"
        // Levels 0, 1, 15 and 20 each go to their own logger method. Levels 5 and 10, and any
        // other level, all go to e. Each message is prefixed with the device address.
        when(level) {
            0 -> {
                j_2.k(OTA_LOG_TAG).f(log)
            }
            5 -> {
                j_2.k(OTA_LOG_TAG).e(log)
            }
            1-> {
                j_2.k(OTA_LOG_TAG).l(log)
            }
            15-> {
                j_2.k(OTA_LOG_TAG).m(log)
            }
            20-> {
                j_2.k(OTA_LOG_TAG).h(log)
            }
            10-> {
                j_2.k(OTA_LOG_TAG).e(log)
            }
            else-> {
                j_2.k(OTA_LOG_TAG).e(log)
            }
        }
    }
}
