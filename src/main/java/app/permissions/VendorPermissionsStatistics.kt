/*
 * Reports vendor permission state and permission-dialog events through StatisticsUtil.
 * recordPermissionsStatus queries live values only on Xiaomi phones running MIUI 10 or 11; for
 * other vendors and versions it only logs. recordDefaultPermissions sends the same status event
 * with fixed values. The two dialog methods send click and display events tagged with the vendor.
 * Every method builds its maps fresh on each call, and the object keeps no state between calls.
 */
package app.permissions

import android.content.Context
import logging.Logger
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.utils.vendors.VendorUtil
import com.baidu.duer.superapp.utils.vendors.Xiaomi
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

object VendorPermissionsStatistics {
    /**
     * Only a Xiaomi phone on MIUI 10 or 11 produces an event; every other branch writes a log line
     * and reports nothing.
     */
    fun recordPermissionsStatus(context: Context?) {
        Logger.tag(VendorPermissionsConstants.TAG).log("VendorPermissionsStatistics currentPermissionsStatus")
        if (context == null) {
            return
        }
        val vendorUtil: VendorUtil = VendorUtil
        if (vendorUtil.isXiaomi()) {
            when (Xiaomi.getMiuiVersion()) {
                Xiaomi.Version.MIUI10, Xiaomi.Version.MIUI11 -> {
                    // A permission is added only when its query returns non-null. The array
                    // therefore holds zero to three entries, and it is reported even when empty.
                    val jo: MutableMap<String, Any?> = HashMap()
                    val permissions = JSONArray()
                    val packageName = context.packageName
                    val autoStart = Xiaomi.queryAutoStartPermission(context, packageName)
                    if (autoStart != null) {
                        val start: Boolean = autoStart
                        // Each entry is an object with a name and an enabled flag, for example
                        // {"name":"AUTO_START","enabled":true}.
                        val permission = JSONObject().apply {
                            put("name", "AUTO_START");
                            put("enabled", start)
                        }
                        permissions.put(permission)
                    }
                    val showOnBackground = Xiaomi.isBackgroundPopupAllowed(context)
                    if (showOnBackground != null) {
                        val start: Boolean = showOnBackground
                        val permission = JSONObject().apply {
                            put("name", "START_ACTIVITY_FROM_BACKGROUND");
                            put("enabled", start)
                        }
                        permissions.put(permission)
                    }
                    val showOverLockScreen = Xiaomi.isAutoStartEnabled(context)
                    if (showOverLockScreen != null) {
                        val start: Boolean = showOverLockScreen
                        val permission = JSONObject().apply {
                            put("name", "DISPLAY_ACTIVITY_OVER_LOCK_SCREEN");
                            put("enabled", start)
                        }
                        permissions.put(permission)
                    }
                    // The event payload is a map whose single key, permissions, holds the
                    // JSONArray.
                    jo["permissions"] = permissions
                    StatisticsUtil.reportEvent(
                        "evnonex://android_permissions/PermissionsStatus",
                        jo
                    )
                }

                else -> {
                    Logger.tag(VendorPermissionsConstants.TAG).log("VendorPermissionsStatistics miui not adapted")
                }
            }
        } else if (vendorUtil.isHuawei()) {
            // Huawei, Oppo, Vivo and the vendors grouped as common are recognised but only logged;
            // no event is sent for them.
            Logger.tag(VendorPermissionsConstants.TAG).log("huawei phone")
        } else if (vendorUtil.isOppo()) {
            Logger.tag(VendorPermissionsConstants.TAG).log("oppo phone")
        } else if (vendorUtil.isVivo()) {
            Logger.tag(VendorPermissionsConstants.TAG).log("vivo phone")
        } else if (vendorUtil.isSamsung() || vendorUtil.isMeizu() || vendorUtil.isOnePlus() || vendorUtil.isSmartisan()) {
            Logger.tag(VendorPermissionsConstants.TAG).log("common phone")
        } else {
            Logger.tag(VendorPermissionsConstants.TAG).log("VendorPermissionsStatistics vendor not adapted")
        }
    }

    /**
     * Sends the status event with fixed values instead of querying the phone: auto start true,
     * background start false, lock-screen display true. The payload has the same shape as
     * recordPermissionsStatus.
     */
    @Throws(JSONException::class)
    fun recordDefaultPermissions() {
        val jo: MutableMap<String, Any?> = HashMap()
        val permissions = JSONArray()
        //默认支持自启动
        val autoStart = JSONObject().apply {
            put("name", "AUTO_START");
            put("enabled", true)
        }
        permissions.put(autoStart)
        //未知权限，设置为否
        val showOnBackground = JSONObject().apply {
            put("name", "START_ACTIVITY_FROM_BACKGROUND");
            put("enabled", false)
        }
        permissions.put(showOnBackground)
        //默认可在锁屏上显示
        val showOverLockScreen = JSONObject().apply {
            put("name", "DISPLAY_ACTIVITY_OVER_LOCK_SCREEN");
            put("enabled", true)
        }
        permissions.put(showOverLockScreen)
        jo["permissions"] = permissions
        StatisticsUtil.reportEvent(
            "evnonex://android_permissions/PermissionsStatus",
            jo
        )
    }

    /**
     * The event map stays empty, and all data goes in info: a fixed XCategory, the vendor's string
     * form as ext0 and the caller's type as ext1.
     */
    fun recordPermissionsDialogClicked(type: String) {
        Logger.tag(VendorPermissionsConstants.TAG).log("VendorPermissionsStatistics permissionsDialogClicked")
        val jo: HashMap<String, Any?> = HashMap()
        val info: MutableMap<String, String> = HashMap()
        info["XCategory"] = "音视频"
        info["ext0"] = VendorUtil.getVendor().toString()
        info["ext1"] = type
        StatisticsUtil.reportEventWithInfo(
            "evnonex://android_permissions/PermissionsDialogClicked",
            jo, info
        )
    }

    /**
     * Same shape as the click event but without ext1, so only the category and the vendor are
     * recorded.
     */
    fun recordPermissionsDialogDisplayed() {
        Logger.tag(VendorPermissionsConstants.TAG).log("VendorPermissionsStatistics permissionsDialogDisplayed")
        val jo: HashMap<String, Any?> = HashMap()
        val info: MutableMap<String, String> = HashMap()
        info["XCategory"] = "音视频"
        info["ext0"] = VendorUtil.getVendor().toString()
        StatisticsUtil.reportEventWithInfo(
            "evnonex://android_permissions/PermissionsDialogDisplayed",
            jo, info
        )
    }

}
