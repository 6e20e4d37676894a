package com.baidu.blemeshota.listener

import android.util.Log
import com.baidu.iotdfu.g_2

class OtaLogger : g_2 {
    override fun a(deviceAddress: String?, level: Int, message: String?) {
        val log = "mac: $deviceAddress -> $message"
        // Levels 0, 1, 15 and 20 each go to their own log level. Levels 5 and 10, and any
        // other level, all log at info. Each message is prefixed with the device address.
        when(level) {
            0 -> {
                Log.d(OTA_LOG_TAG, log)
            }
            5 -> {
                Log.i(OTA_LOG_TAG, log)
            }
            1-> {
                Log.v(OTA_LOG_TAG, log)
            }
            15-> {
                Log.w(OTA_LOG_TAG, log)
            }
            20-> {
                Log.e(OTA_LOG_TAG, log)
            }
            10-> {
                Log.i(OTA_LOG_TAG, log)
            }
            else-> {
                Log.i(OTA_LOG_TAG, log)
            }
        }
    }
}
