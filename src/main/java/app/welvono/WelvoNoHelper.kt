/*
 * Holds the shared log tag, the userInfo reason codes and the helpers for this call flow. On the
 * text path, getTipText calls getTipStringRes, which prefers userInfo over the RtcReason. The
 * availability check reads LocalConfig.observerMode. On the dialog path, showAuthTip picks one of
 * three dialogs, while processNoPrivacy delegates to CircleProvider instead. Dialogs attach to
 * ActivityLifecycleManager's lastActivity, and CircleProvider is fetched from Skeleton on each
 * use.
 */
package app.welvono

import android.view.View
import app.call2.LocalConfig
import member.CircleProvider
import logging.Logger2
import app.util5.SystemUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.utilities.isOwner
import com.baidu.duer.superapp.member.utilities.isShow
import com.baidu.duer.superapp.member.utilities.isTV
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.obvovik.call.R
import com.obvovik.open.call.RtcReason
import com.baidu.duer.superapp.rtc.R as RTCR
import com.baidu.duer.superapp.show.R as SHOWR

/**
 * Declared at top level in the package, so every interceptor and the result processor here log
 * under this one tag.
 */
const val TAG = "HOME_SEE_TAG"

/**
 * These codes are matched against a call's userInfo in getUserInfoStringRes, ignoring case.
 */
const val CAMERA_DISABLED = "CAMERA_DISABLED"
const val CAMERA_BUSY = "CAMERA_BUSY"
const val CAMERA_NOT_INSTALL = "CAMERA_NOT_INSTALL"
const val KEYGUARD = "KEYGUARD"
const val REJECT_CALL = "REJECT_CALL"
const val DISTURB_CALL = "DISTURB_CALL"
const val AUTHENTICATION_ERROR = "AUTHENTICATION_ERROR"
const val IN_REMOTE_CONTROLLING = "IN_REMOTE_CONTROLLING"
const val LOCAL_RECORDING = "LOCAL_RECORDING"
const val REST_MODE = "REST_MODE"
const val BOOT_INCOMPLETE = "BOOT_INCOMPLETE"
const val SCREEN_LOCK = "SCREEN_LOCK"


const val OBSERVER_DROP = "OBSERVER_DROP"

const val PRIVACY_TIPS_URL =
    "https://app.example/superapp/circle.html#/hjkkTips"

/**
 * A null or empty userInfo falls back to the reason mapping. Any other text, even an unknown code,
 * goes to getUserInfoStringRes. For example, userInfo "FOO" with reason BUSY gives the generic
 * connect-failed text, not the busy text.
 */
fun getTipStringRes(rtcReason: RtcReason, userInfo: String?, isOwner: Boolean): Int {
    return if (userInfo.isNullOrEmpty()) {
        getReasonStringRes(rtcReason)
    } else {
        getUserInfoStringRes(userInfo, isOwner)
    }
}

/**
 * Five reasons reuse RtcReason's own string, and peer-not-found and telecom-call get dedicated
 * strings. Every other reason falls back to the generic connect-failed text.
 */
fun getReasonStringRes(reason: RtcReason): Int {
    return when (reason) {
        RtcReason.LOCAL_NET_DISCONNECT, RtcReason.PEER_NET_DISCONNECT, RtcReason.PEER_CALLING_OUT, RtcReason.BUSY, RtcReason.EXPIRED -> RtcReason.getStringRes(
            reason
        )
        RtcReason.PEER_NOT_FOUND -> R.string.show_home_see_device_offline
        RtcReason.TELECOM_CALL -> RTCR.string.rtc_state_reason_telecom_call
        else -> R.string.device_state_connect_failed
    }
}

/**
 * Matching ignores case, so "keyguard" selects the KEYGUARD text, and a null userInfo matches
 * nothing and reaches the else branch. Only AUTHENTICATION_ERROR depends on isOwner, which chooses
 * between two privacy texts.
 */
fun getUserInfoStringRes(userInfo: String?, isOwner: Boolean) = when {
    BOOT_INCOMPLETE.equals(userInfo, true) -> R.string.calling_boot_incomplete
    CAMERA_DISABLED.equals(userInfo, true) -> R.string.calling_camera_disabled
    CAMERA_BUSY.equals(userInfo, true) -> R.string.calling_camera_busy
    CAMERA_NOT_INSTALL.equals(userInfo, true) -> R.string.calling_camera_not_install
    KEYGUARD.equals(userInfo, true) -> R.string.calling_keyguard
    REJECT_CALL.equals(userInfo, true) -> R.string.reject_call_tips
    DISTURB_CALL.equals(userInfo, true) -> R.string.reject_disturb_tips
    AUTHENTICATION_ERROR.equals(userInfo, true) -> if (isOwner) R.string.nemo_no_privacy_permission_tip else R.string.number_no_privacy_permission_tip
    IN_REMOTE_CONTROLLING.equals(userInfo, true) -> R.string.in_remote_controlling
    LOCAL_RECORDING.equals(userInfo, true) -> R.string.device_state_local_recording
    REST_MODE.equals(userInfo, true) -> R.string.device_state_rest_mode
    SCREEN_LOCK.equals(userInfo, true) -> R.string.calling_screen_lock
    else -> R.string.device_state_connect_failed
}

/**
 * Resolves the text through the application context, and isOwner() is called again on every
 * invocation.
 */
fun getTipText(rtcReason: RtcReason, userInfo: String? = null): String {
    return BaseApplication.appContext.resources
        .getString(getTipStringRes(rtcReason, userInfo, isOwner()))
}

/**
 * Any mode other than 0 or 1, for example 2 or -1, makes this return false.
 */
fun isWelvoNoAvailable(): Boolean {
    val mode = LocalConfig.observerMode
    if (mode == 0) {
        return true
    }
    // mode 1 also needs a network connection
    if (mode == 1) {
        val netType = NetWorkUtil.getNetWorkType(BaseApplication.appContext)
        return netType != 0
    }
    return false
}

/**
 * There are three outcomes. An owner with admin auth gets the dialog whose confirm button calls
 * editAuth. An owner without it gets a one-button dialog with no action. Any non-owner gets the
 * apply dialog, which can send a request.
 */
fun showAuthTip(isOwner: Boolean, hasAdminAuth: Boolean) {
    if (isOwner) {
        if (hasAdminAuth) {
            showOpenAuthDialog()
        } else {
            showOpenOnDeviceDialog()
        }
    } else {
        showApplyAuthDialog()
    }
}

/**
 * Unlike showAuthTip, this passes the given authType to CircleProvider. Owners get its grant tip,
 * and others trigger applyAuth with null first arguments. If Skeleton yields no provider, only the
 * log line happens.
 */
fun processNoPrivacy(isOwner: Boolean, authType: MemberAuthType) {
    Logger2.tag(TAG).info("processNoPrivacy invoke, isOwner:$isOwner, authName:${authType.alias}")
    val circleProvider = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
    if (isOwner) {
        circleProvider?.showGrantAuthTip(authType)
    } else {
        circleProvider?.applyAuth(null, null, authType)
    }
}

private fun showApplyAuthDialog() {
    // Nothing is shown or reported when no activity is tracked. The 1001/2001 stat is sent right
    // after show2.
    ActivityLifecycleManager.getInstance().lastActivity?.let {
        CommonDialog.Builder(it)
            .setTitle(SHOWR.string.show_home_see_apply_auth_title)
            .setMessageRes(SHOWR.string.show_home_see_apply_auth_msg)
            .setPositiveButton(SHOWR.string.show_home_see_apply_auth_confirm) { it ->
                sendApplyAuthRequest(it)
            }
            .setNegativeButton(SHOWR.string.show_home_see_apply_auth_cancel) { it ->
                onApplyAuthCancel(it)
            }
            .setCancelable2(true)
            .show2()
        WelvoNoStat.reportAuth("1001", "2001")

    }
}

/**
 * Sends the HOME_SEE request and then reports 3001. The report is still sent when no provider is
 * found.
 */
private fun sendApplyAuthRequest(view: View) {
    val circleProvider = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
    circleProvider?.sendApplyAuthReq(MemberAuthType.HOME_SEE)
    WelvoNoStat.reportAuth("3001", "2001")
}

/**
 * Cancelling records stat 3002 and sends no request.
 */
private fun onApplyAuthCancel(view: View) {
    WelvoNoStat.reportAuth("3002", "2001")
}

/**
 * Cancel has a null listener, so only confirm leads to editAuth. Unlike the apply dialog, this one
 * reports no stats.
 */
private fun showOpenAuthDialog() {
    ActivityLifecycleManager.getInstance().lastActivity?.let {
        CommonDialog.Builder(it)
            .setTitle(SHOWR.string.show_home_see_open_auth_title)
            .setMessageRes(SHOWR.string.show_home_see_open_auth_msg)
            .setPositiveButton(SHOWR.string.show_home_see_open_auth_confirm) { it ->
                onOpenAuthConfirm(it)
            }
            .setNegativeButton(SHOWR.string.show_home_see_open_auth_cancel, null)
            .setCancelable2(true)
            .show2()

    }
}

private fun onOpenAuthConfirm(it: View) {
    val circleProvider = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
    // Passing true asks to enable HOME_SEE, and the outcome arrives through the callback.
    circleProvider?.editAuth(MemberAuthType.HOME_SEE, true) { success, message, code, detail ->
        onEditAuthResult(
            success,
            message,
            code,
            detail
        )
    }
}

private fun onEditAuthResult(
    success: Boolean,
    message: String?,
    code: Int,
    detail: String?
) {
    // Only success chooses the text; message, code and detail do not affect the toast.
    val resId = if (success) SHOWR.string.show_home_see_open_auth_success else SHOWR.string.show_home_see_open_auth_failed
    // Posting through runOnMainThread makes the toast show on the main thread, whichever thread
    // ran the callback.
    SystemUtils.runOnMainThread {
        showToast(resId)
    }
}

/**
 * This dialog's single button has no listener, so dismissing it is its only effect.
 */
private fun showOpenOnDeviceDialog() {
    ActivityLifecycleManager.getInstance().lastActivity?.let {
        CommonDialog.Builder(it)
            .setTitle(SHOWR.string.show_home_see_open_on_device_title)
            .setMessageRes(SHOWR.string.show_home_see_open_on_device_msg)
            .setPositiveButton(SHOWR.string.show_home_see_open_on_device_known, null)
            .setCancelable2(true)
            .show2()

    }
}

/**
 * Uses the application context, so the toast does not need a live activity.
 */
private fun showToast(resId: Int) {
    SystemUtils.showShortToast(BaseApplication.appContext, resId)
}

fun isShowOrTvCircle(circle: Circle): Boolean {
    return circle.isShow() || circle.isTV()
}
