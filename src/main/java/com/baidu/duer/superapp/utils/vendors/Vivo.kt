/*
 * Reads the Vivo display id property to report the Funtouch version as a number or an enum, and
 * forwards three permission keys from VendorUtil.intentContentMap to VendorUtil.launchIntent.
 */
package com.baidu.duer.superapp.utils.vendors

import android.content.Context

object Vivo {
    enum class Version {
        UNKNOWN,
        FUNTOUCHOS9,
        FUNTOUCHOS10,
    }

    fun getFuntouchVersion(): Double {
        val version = VendorUtil.getProp("ro.vivo.os.build.display.id")
        // Everything after the first underscore is parsed whole, so "X_9.0" gives 9.0. Without an
        // underscore, the full string is used. A missing property gives 4.0.
        val vivoVersion = version?.substring(version.indexOf("_") + 1)
        return vivoVersion?.toDouble() ?: 4.0
    }

    fun getVersion(): Version {
        val version = VendorUtil.getProp("ro.vivo.os.build.display.id") ?: return Version.UNKNOWN
        // The major version is the text between the first underscore and the first dot, so
        // "X_10.1" maps to FUNTOUCHOS10. A non-numeric major, or any value other than 9 or 10,
        // gives UNKNOWN.
        val vivoVersion = if (version.indexOf(".") < 0) {
            version.substring(version.indexOf("_") + 1)
        } else {
            version.substring(version.indexOf("_") + 1, version.indexOf("."))
        }
        return try {
            when(vivoVersion.toInt()) {
                9 -> Version.FUNTOUCHOS9
                10 -> Version.FUNTOUCHOS10
                else -> Version.UNKNOWN
            }
        } catch (e: Exception) {
            Version.UNKNOWN
        }
    }

    /**
     * Keys with no stored entry return early. Only these three mapped keys launch anything, and
     * all three launch the stored intent the same way.
     */
    fun dispatchPermissionIntent(context: Context, string: String) {
        val intentContent = VendorUtil.intentContentMap?.get(string) ?: return

        when(string) {
            "AUTO_START" -> {
                startAutoStartSettings(context, intentContent)
            }
            "START_ACTIVITY_FROM_BACKGROUND" -> {
                startBackgroundSettings(context, intentContent)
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

    fun startBackgroundSettings(context: Context, intentContent: VendorUtil.IntentContent) {
        VendorUtil.launchIntent(context, intentContent)
    }


}
