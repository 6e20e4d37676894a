/*
 * Shared helpers for vendor settings screens. They detect the maker from Build.MANUFACTURER, read
 * system properties through the getprop command, and keep two process-wide maps keyed by
 * permission name. putIntentContent fills both maps. The vendor objects look keys up in
 * intentContentMap and hand the entry to launchIntent. The maps start null, and nothing in this
 * object clears them.
 */
package com.baidu.duer.superapp.utils.vendors

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import logging.Logger2
import app.util5.SystemUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable

object VendorUtil {

    const val TAG = "VendorUtil"

    var screenShotMap: MutableMap<String, String>? = null

    var intentContentMap: MutableMap<String, IntentContent>? = null

    /**
     * Each map is created on its first use. A repeated name replaces the earlier intent and
     * screenshot stored for it.
     */
    fun putIntentContent(name: String, intentContent: IntentContent, screenShot: String) {
        if (intentContentMap == null) {
            intentContentMap = mutableMapOf(name to intentContent)
        } else {
            intentContentMap?.put(name, intentContent)
        }
        if (screenShotMap == null) {
            screenShotMap = mutableMapOf(name to screenShot)
        } else {
            screenShotMap?.put(name, screenShot)
        }
    }

    /**
     * Returns the first line the command prints. It returns null when the command prints nothing
     * or any IOException occurs.
     */
    fun getProp(propName : String) : String? {
        var line : String? = null
        var input : BufferedReader? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            input.close()
        } catch (ex: IOException) {
            // any I/O failure, including on close, means the property is unavailable
            line = null
        } finally {
            // This covers the path where readLine threw before the explicit close ran.
            SystemUtils.closeAll(input)
        }
        return line
    }

    /**
     * Makers are checked in a fixed order and the first match wins. isHuawei compares without
     * uppercasing, so only upper-case "HUAWEI" matches.
     */
    fun getVendor(): Vendor {
        if (isHuawei()) {
            return Vendor.HUAWEI
        } else if (isOppo()) {
            return Vendor.OPPO
        } else if (isVivo()) {
            return Vendor.VIVO
        } else if (isXiaomi()) {
            return Vendor.XIAOMI
        } else if(isMeizu()) {
            return  Vendor.MEIZU
        } else if (isSamsung()) {
            return Vendor.SAMSUNG
        } else if (isOnePlus()) {
            return Vendor.ONEPLUS
        } else if (isSmartisan()) {
            return Vendor.SMARTISAN
        }
        return Vendor.UNKNWON
    }

    /**
     * Sets only the non-empty fields. The component is parsed from "package/class" form. A uri
     * containing ":" becomes the intent data, such as "package:com.x". A uri without ":" goes into
     * the "packagename" extra. If the start fails, the general Settings screen opens instead.
     */
    fun launchIntent(context: Context, intentContent: IntentContent?) {
        if (intentContent == null) {
            return
        }
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (intentContent.component.isNotEmpty()) {
            intent.component = ComponentName.unflattenFromString(intentContent.component)
        }
        if (intentContent.action.isNotEmpty()) {
            intent.action = intentContent.action
        }
        if (intentContent.uri.isNotEmpty()) {
            if (intentContent.uri.contains(":")) {
                intent.data = Uri.parse(intentContent.uri)
            } else {
                intent.putExtra("packagename", intentContent.uri)
            }
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent(Settings.ACTION_SETTINGS))
        }

    }

    /**
     * Logs both maps under a fixed tag, with a null notice for whichever map is unset.
     */
    fun logMaps() {
        if (intentContentMap != null) {
            Logger2.tag("VendorPermissionsProviderImpl").log("map: $intentContentMap")
        } else {
            Logger2.tag("VendorPermissionsProviderImpl").log("map is null")
        }
        if (screenShotMap != null) {
            Logger2.tag("VendorPermissionsProviderImpl").log("mapScreenShot: $screenShotMap")
        } else {
            Logger2.tag("VendorPermissionsProviderImpl").log("mapScreenShot is null")
        }
    }

    fun isSmartisan(): Boolean {
        return Build.MANUFACTURER.uppercase().contains("SMARTISAN")
    }

    fun isHuawei(): Boolean {
        return Build.MANUFACTURER.contains("HUAWEI")
    }

    fun isMeizu(): Boolean {
        return Build.MANUFACTURER.uppercase().contains("MEIZU")
    }

    fun isOppo(): Boolean {
        return Build.MANUFACTURER.uppercase().contains("OPPO")
    }

    fun isSamsung(): Boolean {
        return Build.MANUFACTURER.uppercase().contains("SAMSUNG")
    }

    fun isVivo(): Boolean {
        return Build.MANUFACTURER.uppercase().contains("VIVO")
    }

    fun isXiaomi(): Boolean {
        return Build.MANUFACTURER.uppercase().contains("XIAOMI")
    }

    fun isOnePlus(): Boolean {
        return Build.MANUFACTURER.uppercase().contains("ONEPLUS")
    }

    /**
     * launchIntent skips any field that is an empty string.
     */
    data class IntentContent(val component: String, val action: String, val uri: String) : Serializable

}
