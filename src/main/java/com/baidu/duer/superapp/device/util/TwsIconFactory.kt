package com.baidu.duer.superapp.device.util

import android.os.Build

/**
 * Picks the phone-brand variant of the earbud pictures (the find-earbuds guide differs on Huawei
 * and Xiaomi phones).
 */
object TwsIconFactory {
    @JvmStatic
    fun isHuawei(): Boolean {
        val manufacturer = Build.MANUFACTURER?.uppercase() ?: return false
        return manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")
    }

    @JvmStatic
    fun isXiaomi(): Boolean = "xiaomi" == Build.MANUFACTURER?.lowercase()
}
