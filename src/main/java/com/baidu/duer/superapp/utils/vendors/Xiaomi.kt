/*
 * Reads MIUI-specific state and opens MIUI settings screens. getMiuiVersion maps a system property
 * to Version. The permission queries call hidden APIs by reflection and return null instead of
 * throwing, so callers can tell "could not check" apart from "not allowed". Both launch methods
 * add FLAG_ACTIVITY_NEW_TASK so they work from any Context, and each falls back to a general
 * settings screen.
 */
package com.baidu.duer.superapp.utils.vendors

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings
import settings.DbManager

object Xiaomi {

    enum class Version {
        UNKNOWN,
        MIUI10,
        MIUI11,
        MIUI12
    }

    fun getMiuiVersion(): Version {
        // A missing property gives UNKNOWN; a non-numeric value makes toInt throw, which is caught
        // below. For example, code "9" maps to MIUI11.
        val prop = VendorUtil.getProp("ro.miui.ui.version.code") ?: return Version.UNKNOWN
        return try {
            when (prop.toInt()) {
                8 -> Version.MIUI10
                9 -> Version.MIUI11
                10 -> Version.MIUI12
                else -> Version.UNKNOWN
            }
        } catch (e: Exception) {
            Version.UNKNOWN
        }
    }

    @SuppressLint("PrivateApi")
    fun queryAutoStartPermission(context: Context, packageName: String): Boolean? {
        return try {
            val clazz = Class.forName("android.miui.AppOpsUtils")
            val method = clazz.getMethod("getApplicationAutoStart", Context::class.java, String::class.java)
            // A result of 0 reads as enabled and any other Int as disabled; a missing class or
            // method, or a non-Int result, ends in the catch and gives null.
            val result = method.invoke(null, context, packageName) as Int
            result == 0
        } catch (e: Exception) {
            null
        }
    }

    fun isBackgroundPopupAllowed(context: Context): Boolean? {
        return isOpAllowed(context, 10021)
    }

    fun isAutoStartEnabled(context: Context): Boolean? {
        return isOpAllowed(context, 10020)
    }

    fun isOpAllowed(context: Context, op: Int): Boolean? {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return try {
            val clazz = ops.javaClass
            // javaPrimitiveType is needed because checkOpNoThrow takes primitive ints; boxed
            // Integer classes would not match, and the lookup would fail into null.
            val method = clazz.getMethod("checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
            // Passes this process's uid and the context's package, so the answer is always about
            // this app.
            val result = method.invoke(ops, op, Process.myUid(), context.packageName) as Int
            result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 跳到MIUI自启动设置页面, 打开失败时跳到系统设置页面
     */
    fun startAutoStartSettings(context: Context) {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.component = ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity")
        try {
            // If startActivity throws for the MIUI component, the catch opens the system settings
            // screen instead.
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            context.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    fun openPermissionEditor(context: Context) {
        val localIntent = Intent("miui.intent.action.APP_PERM_EDITOR")
        localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        localIntent.putExtra("extra_pkgname", context.packageName)
        localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Resolves the intent first instead of catching a launch failure; otherwise it opens
        // DbManager's app settings.
        if (canResolveIntent(localIntent, context)) {
            context.startActivity(localIntent)
        } else {
            DbManager.openAppSettings(context)
        }
    }

    fun canResolveIntent(intent: Intent?, context: Context): Boolean {
        return if (intent == null) {
            false
        } else context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0
    }

}
