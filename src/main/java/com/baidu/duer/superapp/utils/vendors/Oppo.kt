/*
 * Reads the ColorOS system property to report the Oppo version as a number or an enum, and
 * forwards permission keys found in VendorUtil.intentContentMap to VendorUtil.launchIntent.
 */
package com.baidu.duer.superapp.utils.vendors

import android.content.Context

object Oppo {
    enum class Version {
        UNKNOWN,
        COLOROS6,
        COLOROS7,
    }

    fun getColorOsVersion(): Double {
        val version = VendorUtil.getProp("ro.build.version.opporom")
        // Everything after the first "V" is parsed whole, so "V7.1" gives 7.1. With no "V",
        // indexOf is -1 and the full string is used. A missing property gives 4.0.
        val properValue = version?.substring(version.indexOf("V") + 1)
        return properValue?.toDouble() ?:4.0
    }

    fun getVersion(): Version {
        val version = VendorUtil.getProp("ro.build.version.opporom") ?: return Version.UNKNOWN
        // The major version is the text from after the first "V" up to the first dot, so "V6.1"
        // maps to COLOROS6. A parse failure or any other major gives UNKNOWN.
        val colorVersion = if (version.indexOf(".") < 0) {
            version.substring(version.indexOf("V") + 1)
        } else {
            version.substring(version.indexOf("V") + 1, version.indexOf("."))
        }
        return try {
            when(colorVersion.toInt()) {
                6 -> Version.COLOROS6
                7 -> Version.COLOROS7
                else -> Version.UNKNOWN
            }
        } catch (e: Exception) {
            Version.UNKNOWN
        }
    }

    /**
     * Unmapped keys return early, and only these two mapped keys open a screen.
     */
    fun dispatchPermissionIntent(context: Context, string: String) {
        val intentContent = VendorUtil.intentContentMap?.get(string) ?: return
        when(string) {
            "AUTO_START" -> {
                startAutoStartSettings(context, intentContent)
            }
            "DISPLAY_ACTIVITY_OVER_LOCK_SCREEN" -> {
                startOverlaySettings(context, intentContent)
            }
        }
    }
    fun startAutoStartSettings(context: Context, intentContent: VendorUtil.IntentContent) {
        VendorUtil.launchIntent(context, intentContent)
    }

    fun startOverlaySettings(context: Context, intentContent: VendorUtil.IntentContent) {
        VendorUtil.launchIntent(context, intentContent)
    }
}
