/*
 * Handles the app side of an incoming or failed RTC call: it starts the call screen, posts a
 * notification while the app is in the background, shows failure toasts, loads avatars and reports
 * popup statistics. showCallActivity is the main path. It builds the intent with
 * createCallActivityIntent and calls AppUtils.unlockScreen when the keyguard is locked. If
 * notifications are enabled, it loads caller info asynchronously and may call
 * buildIncomingCallNotification. It then starts the activity and schedules reportCallPopupStats on
 * the main looper. No member holds state; all of them read BaseApplication's context and the
 * activity that ActivityLifecycleManager last recorded.
 */
package app.rtc

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.call2.AppUtils
import app.call2.CallErrorToast
import app.call2.CallerInfoLoader
import app.call2.NotificationHelper
import util.AppInfo
import app.util5.SystemUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.rtc.RtcConstants
import com.baidu.duer.superapp.rtc.bean.payload.CallerInfoPayload
import com.baidu.duer.superapp.rtc.ui.RtcCallActivity
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView
import com.bumptech.glide.request.transition.Transition
import com.obvovik.open.call.RtcCallIntent
import com.obvovik.open.call.RtcCallMode
import com.obvovik.open.call.RtcCallStateInfo
import com.obvovik.open.call.RtcReason
import com.valvirex.vulture.utils.glide.BitmapTarget
import com.valvirex.vulture.utils.glide.GlideHelper
import pushapi.CallSwitchService
import http.HttpCallback2
import logging.Logger
import app.analytics.Analytics
import app.callguard.CallGuard
import kotlin.math.max
import kotlin.math.min

object IncomingCallHelper {

/**
 * The notification text is the name followed directly by the call-type string, with no separator.
 * Only CallMode_AudioVideo gets the incoming_call string, and every other mode gets the audio-only
 * string.
 */
fun buildIncomingCallNotification(activityIntent: Intent, callIntent: RtcCallIntent, name: String? = null) {
    val appContext = BaseApplication.appContext
    // This holds the caller's display name, not a Context; an explicit name wins over
    // callIntent.peerName.
    val context = name ?: callIntent.peerName
    val callType = if (callIntent.callMode == RtcCallMode.CallMode_AudioVideo) {
        appContext.getString(com.obvovik.call.R.string.incoming_call)
    } else {
        appContext.getString(com.obvovik.call.R.string.incoming_call_audio_only)
    }
    NotificationHelper.showNotification(
        appContext,
        appContext.getString(com.baidu.duer.share.R.string.app_name),
        context + callType,
        0,
        false,
        RtcConstants.EXTRA_VALUE,
        com.baidu.duer.superapp.core.R.mipmap.ic_launcher,
        com.baidu.duer.superapp.core.R.raw.notification_new,
        RtcCallActivity::class.java.simpleName,
        activityIntent,
        true
    )
}

/**
 * NEW_TASK is required because the intent is started from the application context rather than an
 * Activity. CLEAR_TOP clears any activities above a running RtcCallActivity instead of stacking a
 * second one. EXCLUDE_FROM_RECENTS keeps the call screen out of the recents list.
 */
fun createCallActivityIntent(): Intent {
    val intent = Intent(BaseApplication.appContext, RtcCallActivity::class.java)
    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    return intent
}

/**
 * The target size is always portrait: a 2340x1080 or a 1080x2340 display both give width 1080 and
 * height 2340. The avatar is blurred at 155, and if loading fails the default head image is
 * blurred at 425 into bgView instead.
 */
fun loadAvatarBackground(context: Context, avatar: String, bgView: ImageView) {
    val dm = DisplayMetrics()
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
    val blur = (200 - 45).toFloat()
    val height = max(dm.widthPixels, dm.heightPixels)
    val width = min(dm.widthPixels, dm.heightPixels)
    val defalut_head = com.obvovik.call.R.drawable.defalut_head
    GlideHelper.setBlurImageResource(context, avatar, blur, width, height, defalut_head, object : BitmapTarget() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            bgView.setImageBitmap(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            GlideHelper.setBlurImageResource(bgView, defalut_head, (200 + 225).toFloat())
        }
    })
}

/**
 * Only a deviceType that exactly matches HARD yields avatar type 5.
 */
fun setConfereeAvatar(conferee: CallerInfoPayload, avatarView: DeviceAvatarView) {
    // A name that is not in DeviceType gives null. An empty or null type skips it and
    // gives avatar type 0.
    val deviceType = if (!TextUtils.isEmpty(conferee.deviceType)) {
        CallerInfoPayload.DeviceType.values().firstOrNull { it.name == conferee.deviceType }
    } else {
        null
    }
    avatarView.setAvatarWithType(
        conferee.avatar,
        if (CallerInfoPayload.DeviceType.HARD == deviceType) 5 else 0
    )
}

/**
 * States are filtered only when the CallGuard service can be created and reports the callIndex as
 * blocked; otherwise every state is shown. A non-empty userInfo always takes priority, and reason
 * is consulted only when userInfo is null or empty.
 */
@JvmStatic fun handleCallStateInfo(stateInfo: RtcCallStateInfo) {
    val instance = Skeleton.getInstance().generateServiceInstance(CallGuard::class.java)
    if (instance != null && instance.isBlocked(stateInfo.callIndex)) {
        return
    }

    if (!TextUtils.isEmpty(stateInfo.userInfo)) {
        when {
            stateInfo.userInfo == "REJECT_CALL" -> {
                SystemUtils.showToast(
                    BaseApplication.appContext,
                    com.obvovik.call.R.string.call_fail_reason_reject,
                    Toast.LENGTH_LONG
                )
            }
            stateInfo.userInfo == "DISTURB_CALL" -> {
                SystemUtils.showToast(
                    BaseApplication.appContext,
                    com.obvovik.call.R.string.call_fail_reason_disturb,
                    Toast.LENGTH_LONG
                )
            }
            else -> {
                // Any userInfo other than the two exact strings above is passed through unchanged.
                CallErrorToast.showErrorToast(stateInfo.userInfo)
            }
        }
    } else {
        when (stateInfo.reason) {
            RtcReason.TELECOM_CALL -> {
                // The tip is delayed rather than shown here, and showTelecomCallTip uses whichever
                // activity is last at that moment.
                postTelecomCallTip()
            }
            RtcReason.PEER_NOT_FOUND -> {
                SystemUtils.showToast(
                    BaseApplication.appContext,
                    com.obvovik.call.R.string.call_fail_reason_peer_not_found,
                    Toast.LENGTH_LONG
                )
            }
            else -> {
                SystemUtils.showToast(
                    BaseApplication.appContext,
                    RtcReason.getStringRes(stateInfo.reason),
                    Toast.LENGTH_LONG
                )
            }
        }
    }
}

/**
 * Unlike showCallActivity, this only starts the screen, with no notification, unlock or
 * statistics.
 */
fun startCallActivity() {
    val createCallActivityIntent = createCallActivityIntent()
    BaseApplication.appContext.startActivity(createCallActivityIntent)
}

fun showCallActivity(callIntent: RtcCallIntent) {
    Logger.forTag("rtc_module").log("showCallActivity, callIntent:$callIntent")

    Analytics.track("IncommingCallStart")
    val context = BaseApplication.appContext
    val createCallActivityIntent = createCallActivityIntent()
    // In the foreground the activity is simply started, and no notification is attempted.
    if (!ActivityLifecycleManager.getInstance().isAppForeground()) {
        if (AppUtils.isKeyguardLocked(context)) {
            AppUtils.unlockScreen(context)
        }

        val callSwitchService = Skeleton.getInstance().generateServiceInstance(CallSwitchService::class.java)
        if (callSwitchService != null && callSwitchService.isNotificationEnabled()) {
            // The callback arrives later, so the foreground check is repeated. If the call screen
            // is already in front by then, no notification is built; on failure the notification
            // falls back to callIntent.peerName.
            CallerInfoLoader.loadCallerInfo(
                callIntent.peerUri.uid,
                object : HttpCallback2<CallerInfoPayload>() {
                    override fun onSuccess(caller: CallerInfoPayload?) {
                        if (!ActivityLifecycleManager.getInstance().isAppForeground() || !isCallActivityForeground()) {
                            buildIncomingCallNotification(createCallActivityIntent, callIntent, caller?.name)
                        }
                    }

                    override fun onFail(code: Int, errorMsg: String) {
                        if (!ActivityLifecycleManager.getInstance().isAppForeground() || !isCallActivityForeground()) {
                            buildIncomingCallNotification(createCallActivityIntent, callIntent)
                        }
                    }
                }
            )
        } else {
            Logger.forTag("rtc_module").log(
                "unable to show incoming call notification"
            )
        }
    }
    // The activity is started in every case and without waiting for caller info, so the
    // notification is only an addition to it.
    context.startActivity(createCallActivityIntent)

    // The report runs 2000 ms later, so actionResult reflects whether the call screen actually
    // reached the top by then.
    postCallPopupStats()
}

/**
 * This is false when the last recorded activity is null or any other type.
 */
@JvmStatic fun isCallActivityForeground() = ActivityLifecycleManager.getInstance().lastActivity is RtcCallActivity

fun postTelecomCallTip() {
    Handler(Looper.getMainLooper()).postDelayed({ showTelecomCallTip() }, 500)
}

fun postCallPopupStats() {
    Handler(Looper.getMainLooper()).postDelayed({ reportCallPopupStats() }, 2000)
}

fun showTelecomCallTip() {
    val activity = ActivityLifecycleManager.getInstance().lastActivity
    // The toast uses this activity as its context, so a missing or finishing activity gets no tip.
    if (activity == null || activity.isFinishing) {
        return
    }
    SystemUtils.showShortToast(activity, com.baidu.duer.superapp.rtc.R.string.rtc_state_reason_telecom_call)
}

/**
 * The two flags map to status = (background ? 1 : 0) + (locked ? 2 : 0), so a locked screen in the
 * background gives 3. Foreground here means the process lifecycle is at least STARTED, not the
 * ActivityLifecycleManager check used elsewhere.
 */
fun getCallStatus(): Int {
    val isForeground = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    val isLockScreen = AppUtils.isKeyguardLocked(BaseApplication.appContext)
    var status = 0
    when {
        isForeground && !isLockScreen -> status = 0
        !isForeground && !isLockScreen -> status = 1
        isForeground && isLockScreen -> status = 2
        !isForeground && isLockScreen -> status = 3
    }
    return status
}

fun reportCallPopupStats() {
    // This is true when the call screen is on top at report time.
    val actionResult = (ActivityLifecycleManager.getInstance().lastActivity is RtcCallActivity)
    val status = getCallStatus()
    val manufacturer = Build.MANUFACTURER
    val brand = Build.BRAND
    val model = Build.MODEL
    val systemVersion = SystemUtils.getBuildIncremental()
    val androidVersion = Build.VERSION.RELEASE
    val appVersion = AppInfo.getVersionName(BaseApplication.appContext)

    val params = HashMap<String, Any>()

    params["actionResult"] = actionResult
    params["status"] = status
    params["manufacturer"] = manufacturer
    params["brand"] = brand
    params["model"] = model
    params["systemVersion"] = systemVersion
    params["androidVersion"] = androidVersion
    params["appVersion"] = appVersion
    // All eight values go out as one event.
    StatisticsUtil.report("evnonex://nemoVideoCall/IncommingCallPagePop", params)
}
}
