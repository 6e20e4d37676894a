/*
 * Implements ProtocolService, registered through the Skeleton @Service annotation, and drives the
 * vendor permission prompt and its remote config. showPermissionsDialogIfNeeded first checks a
 * persisted close flag, then the per-vendor OS-version checks in needsVendorPermission, then
 * PermissionStore. For XIAOMI, HUAWEI, VIVO and OPPO it queues a dialog in DialogManager; ONEPLUS,
 * SAMSUNG, MEIZU and SMARTISAN are passed straight to PushHandler.showVendorOperation.
 * fetchPermissionList, when the user is logged in and online, downloads a config list
 * asynchronously. It keeps the parsed payload in pageResult and passes this device's entries to
 * VendorUtil.putIntentContent.
 */
package com.baidu.duer.superapp.vendorpermissions

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogManager
import app.request.JsonRequest
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum
import com.baidu.duer.superapp.utils.vendors.Huawei
import com.baidu.duer.superapp.utils.vendors.Oppo
import com.baidu.duer.superapp.utils.vendors.Vendor
import com.baidu.duer.superapp.utils.vendors.VendorUtil
import com.baidu.duer.superapp.utils.vendors.Vivo
import com.baidu.duer.superapp.utils.vendors.Xiaomi
import com.baidu.duer.superapp.vendorpermissions.bean.VendorPageResult
import com.baidu.duer.superapp.vendorpermissions.ui.VendorPermissionsDialog
import app.protocol.ProtocolService
import com.baidu.duer.superapp.service.push.PushHandler
import store.PermissionStore
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import log.Logger2
import account.AccountService

@Service(declare = ProtocolService::class)
class VendorPermissionsProviderImpl : ProtocolService {

    /**
     * Replaced on each response whose payload parses. A failed request or parse leaves the
     * previous value in place.
     */
    @JvmField
    var pageResult: VendorPageResult? = null

    override fun showPermissionsDialogIfNeeded(activity: Activity) {
        Logger2.tag("VendorPermissionsModule").info("showPermissionsDialogIfNeeded")
        // The preference defaults to false when it was never written. Once it is true, this method
        // does nothing.
        val click = PrefsUtils.getDefaultPref(
                activity,
                "PERMISSIONS_DIALOG_CLICK_CLOSE",
                false
        ) as Boolean
        if (click) {
            return
        }
        // needsVendorPermission runs first, so PermissionStore is read only on devices whose
        // version check asks for a prompt.
        if (needsVendorPermission(activity) && !PermissionStore.hasShown(activity)) {
            val vendor = VendorUtil.getVendor()
            when (vendor) {
                Vendor.XIAOMI,
                Vendor.HUAWEI,
                Vendor.VIVO,
                Vendor.OPPO -> {
                    // The lambda is not run here; DialogManager calls it later under the
                    // "VENDOR_PERMISSIONS" key, at the given priority and on the Main page.
                    DialogManager.getInstance().putDialog(
                            "VENDOR_PERMISSIONS",
                            DialogPriorityEnum.VENDOR_PERMISSIONS,
                            DialogOpenPageEnum.Main
                    ) {
                        // A plain Activity cannot host the DialogFragment; then nothing is shown
                        // and nothing is marked.
                        if (activity is FragmentActivity) {
                            try {
                                VendorPermissionsDialog()
                                        .show(activity.supportFragmentManager, "VendorPermissionsDialog")
                                // markShown follows show, so if show throws, the flag stays unset
                                // and a later call can try again.
                                PermissionStore.markShown(activity)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
                Vendor.ONEPLUS -> {
                    // Unlike the queued dialog, this runs at once and marks shown straight away.
                    // The indexes 1 to 4 tell ONEPLUS, SAMSUNG, MEIZU and SMARTISAN apart.
                    Skeleton.getInstance().generateServiceInstance(PushHandler::class.java)
                            .showVendorOperation(activity, 1)
                    PermissionStore.markShown(activity)
                    Logger2.tag("VendorPermissionsProviderImpl").info("ONEPLUS")
                }
                Vendor.SAMSUNG -> {
                    Skeleton.getInstance().generateServiceInstance(PushHandler::class.java)
                            .showVendorOperation(activity, 2)
                    PermissionStore.markShown(activity)
                    Logger2.tag("VendorPermissionsProviderImpl").info("SAMSUNG")
                }
                Vendor.MEIZU -> {
                    Skeleton.getInstance().generateServiceInstance(PushHandler::class.java)
                            .showVendorOperation(activity, 3)
                    PermissionStore.markShown(activity)
                    Logger2.tag("VendorPermissionsProviderImpl").info("MEIZU")
                }
                Vendor.SMARTISAN -> {
                    Skeleton.getInstance().generateServiceInstance(PushHandler::class.java)
                            .showVendorOperation(activity, 4)
                    PermissionStore.markShown(activity)
                    Logger2.tag("VendorPermissionsProviderImpl").info("SMARTISAN")
                }
                else -> {
                    Logger2.tag("VendorPermissionsProviderImpl").info("unknown phone")
                }
            }
        }
    }

    override fun fetchPermissionList(activity: Activity) {
        // Returns quietly when logged out or offline; nothing here retries later.
        if (!Skeleton.getInstance().generateServiceInstance(AccountService::class.java).isLoggedIn()) {
            return
        }
        if (!SystemUtils.isNetworkConnected(activity)) {
            return
        }
        val request =
                JsonRequest(
                        String::class.java,
                        "/xiaoduapp/v1/api/internal/permission/list",
                        object : ResponseCallback2<String> {
                            override fun onSuccess(response: Response2<String>) {
                                try {
                                    // The body is unpacked through data, then the resources array,
                                    // which must not be empty. Only the first resource is read,
                                    // and its payload field is itself a JSON string, parsed again
                                    // into VendorPageResult. Any null along the chain skips the
                                    // assignment.
                                    val resultData = response.body()
                                    if (resultData != null) {
                                        val js = JSON.parseObject(resultData)
                                        if (js != null) {
                                            val data = js.getJSONObject("data")
                                            if (data != null) {
                                                val resources =
                                                        data.getJSONArray("resources")
                                                                ?.takeIf { it.size > 0 }
                                                if (resources != null) {
                                                    val resource = resources.getJSONObject(0)
                                                    if (resource != null) {
                                                        val payload = resource.getString("payload")
                                                        if (payload != null) {
                                                            pageResult =
                                                                    JSON.parseObject(
                                                                            payload,
                                                                            VendorPageResult::class.java
                                                                    )
                                                            Logger2.tag("VendorPermissionsProviderImpl").debug(pageResult?.toString())
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // A parse error is swallowed, so the loop below still runs, on
                                    // whatever pageResult held before.
                                    e.printStackTrace()
                                }
                                // This reads the field, not this response, so an earlier config
                                // can be applied again when this one gave no payload.
                                val permissionsConfigList = pageResult?.permissionsConfig
                                val size = permissionsConfigList?.size ?: 0
                                if (size > 0) {
                                    val list = pageResult?.permissionsConfig
                                    // Keep only the configs that belong to this device's vendor
                                    for (i in 0 until size) {
                                        val bean = list?.getOrNull(i)
                                        if (bean != null) {
                                            val vendorUtil = VendorUtil
                                            // Only HUAWEI, OPPO and VIVO entries are stored,
                                            // compared case-sensitively. For example, on a device
                                            // where isOppo() is true, an entry with vendor "OPPO"
                                            // is stored, while "oppo" or "HUAWEI" is skipped. The
                                            // first matching branch wins.
                                            when {
                                                vendorUtil.isHuawei() && "HUAWEI" == bean.vendor -> {
                                                    vendorUtil.putIntentContent(bean.name, bean.intent, bean.screenshot)
                                                }
                                                vendorUtil.isOppo() && "OPPO" == bean.vendor -> {
                                                    vendorUtil.putIntentContent(bean.name, bean.intent, bean.screenshot)
                                                }
                                                vendorUtil.isVivo() && "VIVO" == bean.vendor -> {
                                                    vendorUtil.putIntentContent(bean.name, bean.intent, bean.screenshot)
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            override fun onFail(code: Int, e: Throwable?) {
                                // A failure is only logged; pageResult and VendorUtil stay
                                // unchanged.
                                Logger2.error(e, "Request onFail")
                            }
                        })
        // enqueue returns at once; the callback above runs when the response arrives.
        HttpClient.getInstance().enqueue(request)
    }

    fun needsVendorPermission(context: Context): Boolean {
        val vendor = VendorUtil.getVendor()
        // Vendors not listed here give false, so showPermissionsDialogIfNeeded shows nothing for
        // them.
        return when (vendor) {
            Vendor.XIAOMI -> isXiaomiPermissionNeeded(context)
            Vendor.HUAWEI -> isHuaweiPermissionNeeded(context)
            Vendor.OPPO -> isOppoPermissionNeeded(context)
            Vendor.VIVO -> isVivoPermissionNeeded(context)
            Vendor.ONEPLUS, Vendor.SAMSUNG, Vendor.MEIZU, Vendor.SMARTISAN -> isGenericVendorPermissionNeeded(context)
            else -> false
        }
    }

    fun isGenericVendorPermissionNeeded(context: Context): Boolean {
        // START:通用厂商权限需求检测逻辑 (ONEPLUS, SAMSUNG, MEIZU, SMARTISAN)
        // 目前所有通用厂商统一执行检查
        return when (VendorUtil.getVendor()) {
            // The answer depends on the vendor alone, with no permission state queried, so these
            // four vendors always count as needing a prompt.
            Vendor.ONEPLUS,
            Vendor.SAMSUNG,
            Vendor.MEIZU,
            Vendor.SMARTISAN -> true
            else -> false
        }
        // END:通用厂商权限需求检测逻辑
    }


    fun isXiaomiPermissionNeeded(context: Context): Boolean {
        // START:小米权限需求检测逻辑

        // 1. 获取MIUI版本
        val miuiVersion = Xiaomi.getMiuiVersion()

        // 2. 根据版本执行检查 (只处理MIUI10和MIUI11)
        return when (miuiVersion) {
            // Only these two versions are checked. MIUI12 and UNKNOWN give false even if the
            // permissions are off.
            Xiaomi.Version.MIUI10, Xiaomi.Version.MIUI11 -> {
                // 2.1 通过 AppOpsUtils 查询自启动权限
                if (Xiaomi.queryAutoStartPermission(context, context.packageName) == false) return true

                // 2.2 后台弹出界面权限 (Background Pop-up Permission)
                if (Xiaomi.isBackgroundPopupAllowed(context) == false) return true

                // 2.3 自启动权限 (Autostart Permission)
                if (Xiaomi.isAutoStartEnabled(context) == false) return true

                // Reached only when each query returned true or null.
                false
            }

            // 版本未知或不处理的版本
            else -> false
        }
        // END:小米权限需求检测逻辑
    }

    fun isHuaweiPermissionNeeded(context: Context): Boolean {
        // START:华为权限需求检测逻辑

        // 仅处理 EMUI9 和 EMUI10 版本
        return when (Huawei.getVersion()) {
            // The version alone decides; no permission state is read, so on EMUI9 or EMUI10 the
            // prompt is needed until PermissionStore marks it shown.
            Huawei.Version.EMUI9,
            Huawei.Version.EMUI10 -> true
            else -> false
        }
        // END:华为权限需求检测逻辑
    }

    fun isVivoPermissionNeeded(context: Context): Boolean {
        // START:Vivo权限需求检测逻辑

        // 仅处理 9 和 10 版本 (FuntouchOS)
        return when (Vivo.getVersion()) {
            // Like the other vendor checks, only the FuntouchOS version is used.
            Vivo.Version.FUNTOUCHOS9,
            Vivo.Version.FUNTOUCHOS10 -> true
            else -> false
        }
        // END:Vivo权限需求检测逻辑

    }

    fun isOppoPermissionNeeded(context: Context): Boolean {
        // START:OPPO权限需求检测逻辑

        // 仅处理 COLOROS6 和 COLOROS7 版本 (Color OS)
        return when (Oppo.getVersion()) {
            // COLOROS6 and COLOROS7 always need the prompt; other or unknown versions never do.
            Oppo.Version.COLOROS6,
            Oppo.Version.COLOROS7 -> true
            else -> false
        }
        // END:OPPO权限需求检测逻辑

    }
}
