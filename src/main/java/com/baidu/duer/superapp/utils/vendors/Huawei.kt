/*
 * Reads the EMUI system property to report the Huawei version, either as a major.minor number or
 * as an enum, and forwards permission keys to VendorUtil.launchIntent. A key only acts if
 * putIntentContent has first stored an entry for it.
 */
package com.baidu.duer.superapp.utils.vendors

import android.content.Context

object Huawei {
    enum class Version {
        UNKNOWN,
        EMUI9,
        EMUI10,
    }

    /**
     * Uses the major.minor part of the text after the first underscore as a number, e.g. "X_10.0"
     * and "X_10.0.1" give 10.0. With no underscore, indexOf is -1 and the whole string is used. A
     * missing property gives 4.0.
     */
    fun getEmuiVersion(): Double {
        val version = VendorUtil.getProp("ro.build.version.emui")
        val emuiVersion = version?.substring(version.indexOf("_") + 1)
        return emuiVersion?.split(".")?.take(2)?.joinToString(".")?.toDouble() ?: 4.0
    }

    fun getVersion(): Version {
        val version = VendorUtil.getProp("ro.build.version.emui") ?: return Version.UNKNOWN
        // The major version is the text between the first underscore and the first dot. For
        // example, "X_10.0.1" gives "10" and EMUI10. With no dot, everything after the underscore
        // is used.
        val emuiVersion = if (version.indexOf(".") < 0) {
            version.substring(version.indexOf("_") + 1)
        } else {
            version.substring(version.indexOf("_") + 1, version.indexOf("."))
        }
        // A non-numeric major such as "10a" fails toInt and gives UNKNOWN, as does any major other
        // than 9 or 10.
        return try {
            when(emuiVersion.toInt()) {
                9 -> Version.EMUI9
                10 -> Version.EMUI10
                else -> Version.UNKNOWN
            }
        } catch (e: Exception) {
            Version.UNKNOWN
        }
    }


    /**
     * Unmapped keys return early. Of the mapped keys, only these two open anything.
     */
    fun dispatchPermissionIntent(context: Context, string: String) {
        val intentContent = VendorUtil.intentContentMap?.get(string) ?: return
        when(string) {
            "AUTO_START" -> {
                startAutoStartSettings(context, intentContent)
            }
            "DISPLAY_ACTIVITY_OVER_OTHER_APP" -> {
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
