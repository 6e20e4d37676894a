package com.baidu.duer.superapp.bt.manager

import android.util.Log

/**
 * Log of the Bluetooth SCO voice path (service, receiver, SCO switching).
 */
class BtLogger private constructor() {

    fun i(msg: String) {
        Log.i(DEFAULT_TAG, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    companion object {
        private const val DEFAULT_TAG = "bt_tag"

        @JvmStatic
        val instance: BtLogger by lazy { BtLogger() }
    }
}
