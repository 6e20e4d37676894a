/*
 * Gathers helpers shared by the watch settings screens. They read the selected device's name and
 * serial from DeviceConnectionManager, resolve a watch from a serial string, load a watch avatar
 * from the local circle database off the main thread, turn a seven-character repeat mask into
 * weekday text, and build the offline and authorization-request dialogs. The object keeps no state
 * of its own, so each call reads the selection or device list as it is at that moment. The offline
 * dialog's call button leads to dialPhone, which reads the bound phone number through
 * WatchSettingManager.
 */
package com.baidu.duer.superapp.watch.setting.util

import account.AccountService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import member.CircleProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.WatchDevice
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.DeviceRepository
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import app.device.DeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设置页共用工具（手表名称、拨电、鉴权、格式化等）
 */
object SettingUtils {

    /** This object, as callers that read it through an instance name see it. */
    val instance: SettingUtils
        get() = this

    /**
     * Passes null so the name comes from the current selection; an empty string comes back when
     * nothing is selected or the selection is not a GeneralDevice.
     */
    fun getConnectedDeviceName(): String = getDeviceNameOf(null)

    /** 未取到名称时用「手表」 */
    fun getWatchDisplayName(): String {
        val n = getConnectedDeviceName()
        return if (TextUtils.isEmpty(n)) "手表" else n
    }

    /**
     * 使用传入的 [watchDevice] 名称；[watchDevice] 为空时查当前选中设备。
     */
    fun getDeviceNameOf(watchDevice: WatchDevice?): String =
            if (watchDevice == null) (DeviceConnectionManager.getInstance().selectedDevice as? GeneralDevice)?.name ?: ""
            else watchDevice.name

    /**
     * Uses the same cast as the name lookup, so a selection that is not a GeneralDevice yields an
     * empty serial rather than null.
     */
    fun getDeviceSn(): String = (DeviceConnectionManager.getInstance().selectedDevice as? GeneralDevice)?.sn ?: ""

    /** deviceSn 形如 `userDeviceId@HARD` */
    fun findWatchBySn(deviceSn: String?): WatchDevice? {
        // Only serials ending in the five-character suffix are parsed. For "12345@HARD" the suffix
        // is cut, leaving "12345", which parses to 12345. A non-numeric prefix makes toLongOrNull
        // return null, and the method falls through to null.
        if (!deviceSn.isNullOrEmpty() && deviceSn.endsWith("@HARD")) {
            try {
                val userDeviceId = deviceSn.substring(0, deviceSn.length - 5).toLongOrNull()
                if (userDeviceId != null) {
                    // Can still be null when no watch in the list carries that id.
                    return findWatchByUserDeviceId(userDeviceId)
                }
            } catch (_: Exception) {
            }
        }
        return null
    }

    /**
     * 在手表设备列表中按 userDeviceId 查找。
     */
    fun findWatchByUserDeviceId(userDeviceId: Long): WatchDevice? {
        // Scans the watch devices returned for the "general_watch" key in order and returns the
        // first match, so among duplicates with the same userDeviceId the earliest wins.
        for (deviceWatch in DeviceConnectionManager.getInstance()
            .getDevicesContaining<WatchDevice>("general_watch")) {
            if (deviceWatch.getUserDeviceId() == userDeviceId) {
                return deviceWatch
            }
        }
        return null
    }

    fun getDeviceNameBySn(deviceSn: String?): String? {
        // Falls back to the default label when the serial does not resolve or the name is empty;
        // TextUtils.isEmpty treats the null from a failed lookup as empty too.
        val res = findWatchBySn(deviceSn)?.name
        return if (TextUtils.isEmpty(res)) "手表" else res
    }

    /** 异步读取手表头像，在主线程回调，取不到时回调空串 */
    fun getWatchAvatarSync(watchDevice: WatchDevice?, onLoaded: (String) -> Unit) {
        // The repository query needs both ids, and a null device gives null for both.
        val circleId = watchDevice?.getCircleId()
        val userDeviceId = watchDevice?.getUserDeviceId()
        // When ids are missing the callback runs at once on the caller's thread; otherwise it runs
        // later on the main thread.
        if (circleId == null || userDeviceId == null) {
            onLoaded("")
            return
        }
        // The query runs in GlobalScope and is not cancelled with any screen, so callers must
        // tolerate a callback that arrives late.
        GlobalScope.launch {
            val url = try {
                val context = BaseApplication.getAppContext()
                val db = CircleDatabase.getInstance(context)
                // An exception, a missing row or a missing avatar all become an empty string, so
                // onLoaded never receives null.
                DeviceRepository.getInstance(db.deviceDao(), db.circleDeviceJoinDao())
                    .getDeviceWithUserDeviceId(circleId, userDeviceId)?.avatar ?: ""
            } catch (e: Exception) {
                ""
            }
            // Switches to the main dispatcher so the callback may touch views.
            withContext(Dispatchers.Main) {
                onLoaded(url)
            }
        }
    }

    fun loadCurrentWatchAvatar(onLoaded: (String) -> Unit) {
        getWatchAvatarSync(DeviceConnectionManager.getInstance().selectedDevice as? WatchDevice, onLoaded)
    }

    /**
     * Falls back to the no-repeat string when no day is enabled, including when the mask is null.
     */
    fun getRepeatText(repeat: String?, context: Context): String {
        return formatRepeatDays(repeat, context)
            .ifEmpty { context.getString(com.baidu.duer.superapp.watch.R.string.watch_no_repeat) }
    }

    /**
     * Character 0 of repeat is Monday and character 6 is Sunday; a '1' enables that day, and
     * enabled labels are joined with "、". For example, "1010000" gives the Monday and Wednesday
     * labels with one separator between them.
     */
    fun formatRepeatDays(repeat: String?, context: Context): String {
        if (repeat == null) {
            return ""
        }
        var result = ""
        var repeatCount = 0
        if (isDayEnabled(repeat, 0)) {
            result += context.getString(com.baidu.duer.superapp.watch.R.string.watch_every_monday) + "、"
            repeatCount++
        }
        if (isDayEnabled(repeat, 1)) {
            result += context.getString(com.baidu.duer.superapp.watch.R.string.watch_every_tuesday) + "、"
            repeatCount++
        }
        if (isDayEnabled(repeat, 2)) {
            result += context.getString(com.baidu.duer.superapp.watch.R.string.watch_every_wednesday) + "、"
            repeatCount++
        }
        if (isDayEnabled(repeat, 3)) {
            result += context.getString(com.baidu.duer.superapp.watch.R.string.watch_every_thursday) + "、"
            repeatCount++
        }
        if (isDayEnabled(repeat, 4)) {
            result += context.getString(com.baidu.duer.superapp.watch.R.string.watch_every_friday) + "、"
            repeatCount++
        }
        if (isDayEnabled(repeat, 5)) {
            result += context.getString(com.baidu.duer.superapp.watch.R.string.watch_every_saturday) + "、"
            repeatCount++
        }
        if (isDayEnabled(repeat, 6)) {
            result += context.getString(com.baidu.duer.superapp.watch.R.string.watch_every_sunday) + "、"
            repeatCount++
        }
        // Each label was appended with a trailing separator, so the last character is dropped.
        if (result.isNotEmpty()) {
            result = result.substring(0, result.length - 1)
        }
        // When all seven days are set, the joined list is replaced by the single every-day string.
        if (repeatCount == 7) {
            result = context.getString(com.baidu.duer.superapp.watch.R.string.watch_everyday)
        }
        return result
    }

    fun isDayEnabled(cron: String?, dayIndex: Int): Boolean {
        // Null masks and indexes past the end count as disabled, so a short mask such as "11"
        // enables only Monday and Tuesday.
        return cron != null && cron.length > dayIndex && cron[dayIndex] == '1'
    }

    fun isSameDevice(a: BaseDevice?, b: BaseDevice?): Boolean {
        // Two nulls do not count as the same device; both clientId and sn must match.
        return a != null && b != null && a.clientId == b.clientId && a.sn == b.sn
    }

    fun isDeviceConnected(device: BaseDevice?): Boolean {
        // Only a connectionState equal to 2 counts as connected.
        return device != null && device.connectionState == 2
    }

    fun isInvalidCode(code: String?): Boolean {
        // Null, any length other than seven, and the one literal compared here all count as
        // invalid.
        return code == null || code.length != 7 || "0000000" == code
    }

    fun <T> getOrNull(list: List<T>?, index: Int): T? {
        // Returns null instead of throwing for a null list or for an index that is negative or
        // past the end.
        return if (list == null || index < 0 || index >= list.size) null else list[index]
    }

    /**
     * getPhoneNumberKey appends the cuid to this prefix.
     */
    const val phoneNumberKeyPrefix: String = "SP_KEY_WATCH_YOUR_PHONE_NUMBER"

    /**
     * 当前绑定的手机号（与 [getBoundPhoneText] 一致，经 [WatchSettingManager] 读取）。
     */
    fun getBoundPhoneNumber(): String =
            WatchSettingManager.getLazyInstance().devicePhone

    fun getBoundPhoneText(context: Context): String =
            WatchSettingManager.getLazyInstance().readDevicePhone(context)

    /**
     * 手机号的存储 key，按当前 cuid 拼接；取不到 cuid 时返回 null。
     */
    fun getPhoneNumberKey(): String? {
        // No key is built without a cuid, so callers must handle null.
        val cuid = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
                .cuid ?: return null
        return phoneNumberKeyPrefix + cuid
    }

    fun onOfflineDialogCancel(view: View) {}

    fun onAuthDialogCancel(view: View) {}

    fun showWatchOfflineDialog() {
        // With no tracked activity there is nothing to attach the dialog to, so it returns without
        // showing anything.
        val activity = ActivityLifecycleManager.getInstance().lastActivity ?: return
        // Also skips activities that are finishing or destroyed, so no dialog is attached to a
        // closing window.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        val builder = CommonDialog.Builder(activity)
        builder.setTitle(activity.getString(com.baidu.duer.superapp.watch.R.string.watch_offline_dialog_title))
        builder.setMessageRes(com.baidu.duer.superapp.watch.R.string.watch_offline_dialog_desc)
        // The call button passes the activity captured here to dialPhone.
        builder.setPositiveButton(com.baidu.duer.superapp.watch.R.string.watch_offline_dialog_call) { v ->
            dialPhone(activity, v)
        }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        // The cancel label comes from the core module's strings, and the handler it calls has an
        // empty body.
        builder.setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) { v ->
            onOfflineDialogCancel(v)
        }
        builder.setCancelable2(true)
        builder.show2()
    }

    fun dialPhone(activity: Activity, view: View) {
        val number = getBoundPhoneNumber()
        // With no stored number, it only hands the activity to DeviceManager.setTopActivity and
        // dials nothing.
        if (TextUtils.isEmpty(number)) {
            Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)?.setTopActivity(activity)
            return
        }
        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call.
        intent.data = Uri.parse("tel:$number")
        // Exceptions from startActivity, such as no app handling the dial intent, are swallowed.
        try {
            activity.startActivity(intent)
        } catch (_: Exception) {
        }
    }

    /**
     * Sends the request only if a CircleProvider instance is returned; a null service means
     * nothing happens.
     */
    fun onApplyAuthClick(type: MemberAuthType, view: View) {
        Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
            ?.sendApplyAuthReq(type)
    }

    /**
     * Builds the same kind of dialog as the offline one, but takes the title and message ids from
     * the caller, centres the message, and wires the send button to onApplyAuthClick with
     * authType.
     */
    fun showApplyAuthDialog(context: Context, titleRes: Int, messageRes: Int, authType: MemberAuthType) {
        val builder = CommonDialog.Builder(context)
        builder.setTitle(titleRes)
        builder.setMessageResWithGravity(messageRes, Gravity.CENTER)
        builder.setPositiveButton(com.baidu.duer.superapp.member.R.string.member_user_detail_apply_auth_send) { v ->
            onApplyAuthClick(authType, v)
        }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setNegativeButton(com.baidu.duer.superapp.member.R.string.member_user_detail_apply_auth_cancel) { v ->
            onAuthDialogCancel(v)
        }
        builder.setCancelable2(true)
        builder.show2()
    }
}
