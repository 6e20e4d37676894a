/*
 * Runs the main screen's startup and lifecycle work. initOnCreate runs the startup chain once:
 * permissions, the update or phone-login check, push setup, the notification channel and the
 * privacy protocol. It then defers heavier service setup to an idle task queue. onResume and
 * onPause start and stop the tips overlay and notify the lifecycle guard, and release cleans up on
 * destroy. Asynchronous callbacks reach the UI through mainHandler, withContext(Dispatchers.Main)
 * or runOnUiThread. Shared state is the tips controller, the community-guide popup, the
 * voice-guide checker and the loginVerified flag, which decides how startup checks login.
 */
package com.baidu.duer.superapp

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.lifecycle.AndroidViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.contacts.api.UserPhoneDataResult
import com.baidu.duer.superapp.contacts.unicom.UnicomPhoneBindingHelper
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.R as CoreR
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum
import com.baidu.duer.superapp.core.event.ToggleEvent
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionForbidManager
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionUsingTipsManager
import com.baidu.duer.superapp.core.privacy.PrivacyProtocolManager
import com.baidu.duer.superapp.core.privacy.bean.PrivacyProtocolInfo
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.utils.WebLinkSpan
import com.baidu.duer.superapp.core.webview.helper.H5Downloader
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.util.BrandUtil
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdGuidCheck
import com.baidu.duer.superapp.flutter.FlutterPageAnim
import com.baidu.duer.superapp.flutter.appendPageAnimParams
import com.baidu.duer.superapp.guide.BindPhoneNumberActivity
import com.baidu.duer.superapp.push.PushModule
import com.baidu.duer.superapp.qplay.QPlayManager
import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.service.map.MapProvider
import com.baidu.duer.superapp.service.push.PushMsg
import com.baidu.duer.superapp.service.user.BaiduUserInfo
import com.baidu.duer.superapp.show.helper.ShowSettingHelper
import com.baidu.duer.superapp.update.UpdateManager
import com.baidu.duer.superapp.user.UserManager
import com.baidu.duer.superapp.utils.vendors.VendorUtil
import com.bumptech.glide.Glide
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import app.util5.AppInfo2
import app.util5.DensityUtils2
import app.util5.PrefsUtils
import app.util5.SystemUtils
import app.audio5.AudioManager2
import app.ad.SplashManager
import app.dialog.DialogManager
import app.device.eventbus.Tracker
import app.device.join.registerAllSchemes
import app.request.JsonRequest
import component.AppComponentHolder
import com.baidu.duer.superapp.service.push.PushHandler
import audio.music.MusicService
import chat.ChatStatisticsService
import app.protocol.ProtocolService
import voice.assistant.VoiceAssistantUtil
import router.UrlRouter
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import login.LoginService
import logging.Logger2
import guard.CallGuard
import yb.LocationStopper
import tips.TipsOverlay
import idle.IdleTaskQueue
import account.AccountService
import account.UserInfoCallback
import session.CallSessionHub
import kotlin.system.exitProcess
import com.baidu.duer.superapp.core.event.HideEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * [MainActivity] 的 ViewModel。
 */
class MainActivityViewModel(
    application: Application,
    private val activity: MainActivity
) : AndroidViewModel(application) {

    /**
     * PUSH_BUNDLE_KEY names the intent extra bundle that handlePushIntent reads, with the push
     * message stored inside it under the key "msg".
     */
    companion object {
        const val TAG = "MainActivityViewModel"
        const val PUSH_BUNDLE_KEY = "pushBundle"
    }

    /**
     * Obtained from the service registry in initOnCreate and null until then, so onPause, onResume
     * and release skip it if they run earlier or if the registry returns null.
     */
    private var lifecycleListener: CallGuard? = null

    /**
     * Non-null only between startTipsController and dismissTips; it is dropped on pause, so the
     * next resume creates a fresh TipsOverlay.
     */
    private var tipsController: LocationStopper? = null
    /**
     * The popup currently held; null means none is held, which shouldShowCommunityGuide requires
     * before it allows another one.
     */
    private var communityGuidePopup: PopupWindow? = null
    /**
     * Used to run work on the main thread from callbacks that may arrive on other threads, and to
     * drive the 300 ms retry in showDeviceGuide.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created in initOnCreate only when the voice-command guide is enabled; every use goes through
     * a safe call, so the related methods do nothing otherwise.
     */
    private var voiceGuideCheck: VoiceCmdGuidCheck? = null

    /**
     * Volatile, so a write through setLoginVerified is visible to other threads;
     * checkUpdateOrLogin reads it to choose between the plain update check (false) and
     * secure-phone verification (true).
     */
    @Volatile
    private var loginVerified = false

    /**
     * Reads a PushMsg from the push bundle of the launching intent and hands it to the push
     * handler service; nothing happens when the intent, bundle, message or service is missing.
     */
    fun handlePushIntent() {
        activity.intent?.getBundleExtra(PUSH_BUNDLE_KEY)?.getParcelable<PushMsg>("msg")?.let {
            Skeleton.getInstance().generateServiceInstance(PushHandler::class.java)?.dispatchPush(it)
        }
    }

    fun dismissTips() {
        tipsController?.stop()
        tipsController = null
    }

    /**
     * Maps a localized tab label to a stable page key by comparing it with string resources. Two
     * labels share "skill" and two share "vip". An unknown label is returned unchanged, and null
     * in gives null out. For example, the text of core_device_tab maps to "iot".
     */
    fun mapTabToPage(tabName: String?): String? {
        return when (tabName) {
            activity.getString(R.string.app_home_tab) -> "home"
            activity.getString(CoreR.string.core_skill_tab),
            activity.getString(CoreR.string.core_super_skill_tab) -> "skill"
            activity.getString(CoreR.string.core_mall_tab) -> "mall"
            activity.getString(R.string.app_user_tab) -> "user"
            activity.getString(CoreR.string.core_child_tab),
            activity.getString(CoreR.string.core_vip_tab) -> "vip"
            activity.getString(CoreR.string.core_community_tab) -> "community"
            activity.getString(CoreR.string.core_study_report_tab) -> "studyReport"
            activity.getString(CoreR.string.core_device_tab) -> "iot"
            else -> tabName
        }
    }

    /**
     * Fetches protocol info asynchronously. On success it stores the switch state per selected
     * device serial under "privacySwitch_<sn>". Then, on the main thread, it shows the dialog only
     * when the switch is open and the user has not yet agreed. A null info or a failure does
     * nothing.
     */
    fun showPrivacyProtocol(context: Context) {
        PrivacyProtocolManager.getInstance().fetchPrivacyProtocolInfo(object : PrivacyProtocolManager.PrivacyProtocolListener {
            override fun onInfoLoaded(info: PrivacyProtocolInfo?) {
                val info = info ?: return
                val device = DeviceConnectionManager.getInstance().getSelectedDevice()
                device?.sn?.let {
                    PrefsUtils.putDefaultPref(context, "privacySwitch_$it", info.isPrivacySwitchOpen())
                }
                // The dialog is built on the main thread because this listener may be called on
                // another thread.
                mainHandler.post {
                    if (info.isPrivacySwitchOpen() && !info.isAgreedPrivacyProtocol()) {
                        showPrivacyDialog(context, info)
                        StatisticsUtil.onEvent("ys000000001")
                    }
                }
            }

            override fun onFail() {
            }
        })
    }

    /**
     * Returns a statistics event id for a tab label, or null for a tab that is not tracked. The
     * device tab picks one of two ids depending on whether an audio session is active at the time
     * of the call.
     */
    fun getTabStatisticsId(ctx: Context, label: String): String? = when (label) {
        ctx.getString(R.string.app_home_tab) -> "a0000000002"
        ctx.getString(CoreR.string.core_community_tab) -> "a0000000003"
        ctx.getString(CoreR.string.core_device_tab) -> {
            if (AudioManager2.getInstance().isAudioSessionActive()) "a0000000079"
            else "a0000000004"
        }
        ctx.getString(CoreR.string.core_mall_tab) -> "a0000000005"
        ctx.getString(R.string.app_user_tab) -> "a0000000006"
        else -> null
    }

    /**
     * Only the community, device and mall tabs have preload ids; any other label gives null, so
     * reportPreloadStatistics sends nothing for it.
     */
    fun getPreloadStatisticsId(ctx: Context, label: String): String? = when (label) {
        ctx.getString(CoreR.string.core_community_tab) -> "a0000000051"
        ctx.getString(CoreR.string.core_device_tab) -> "a0000000052"
        ctx.getString(CoreR.string.core_mall_tab) -> "a0000000053"
        else -> null
    }

    /**
     * Sends one event with two yes/no parameters that record whether the tab's preload started and
     * whether it finished; skipped when the label has no preload id.
     */
    fun reportPreloadStatistics(context: Context, label: String, isStarted: Boolean, isLoaded: Boolean) {
        val id = getPreloadStatisticsId(context, label)
        if (!id.isNullOrEmpty()) {
            val params = HashMap<String, String>()
            // The keys and the yes/no values are literal Chinese strings; changing them changes
            // the reported event data.
            params["预加载开始"] = if (isStarted) "是" else "否"
            params["预加载完成"] = if (isLoaded) "是" else "否"
            StatisticsUtil.onEventWithParams(id, params)
        }
    }

    /**
     * Notification channels exist only from API 26 (O), so on older versions this does nothing.
     * The channel id comes from AppInfo2.getChannel and uses the app name, low importance and no
     * launcher badge.
     */
    fun createNotificationChannel2(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                AppInfo2.getChannel(context),
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            channel.setShowBadge(false)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * True only when no guide popup is held, the network is connected and the never-show
     * preference is still at its default of true.
     */
    fun shouldShowCommunityGuide(): Boolean {
        if (communityGuidePopup == null) {
            val appContext = BaseApplication.getAppContext()
            if (SystemUtils.isNetworkConnected(appContext)
                && PrefsUtils.getDefaultPref(appContext, "key_show_community_guide", true)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Asks the chat statistics service, if the registry provides one, to load messages for this
     * activity.
     */
    fun initNotificationService(activity: Activity) {
        Skeleton.getInstance().generateServiceInstance(ChatStatisticsService::class.java)?.loadMessages(activity)
    }

    /**
     * The permissions dialog needs an Activity, so a non-Activity context or a missing service is
     * skipped silently.
     */
    fun initProtocolService(context: Context) {
        Skeleton.getInstance().generateServiceInstance(ProtocolService::class.java)?.let { protocolService ->
            (context as? Activity)?.let { activity ->
                protocolService.showPermissionsDialogIfNeeded(activity)
            }
        }
    }

    /**
     * Shows a non-cancelable dialog when the account cannot log in by phone number. Both buttons
     * continue to the update check, and the positive one also opens BindPhoneNumberActivity. The
     * display and each button log their own event.
     */
    fun showLoginDialog(activity: Activity) {
        val builder = CommonDialog.Builder(activity)
        // The cast picks the String overload of setTitle, so the null title is not ambiguous.
        builder.setTitle(null as String?)
            .setMessageRes(R.string.app_cannot_login_by_phonenumber)
            .setNegativeButton(R.string.app_net_flow_notify_btn_text) {
                checkUpdateFromContext(activity)
                StatisticsUtil.onEvent("c0000000002")
            }
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setPositiveButton(R.string.app_go_to_set) {
                checkUpdateFromContext(activity)
                activity.startActivity(Intent(activity, BindPhoneNumberActivity::class.java))
                StatisticsUtil.onEvent("c0000000003")
            }
        builder.show()
        StatisticsUtil.onEvent("c0000000001")
    }

    /**
     * Replaces any held guide popup with a new one that shows the guide image below the given tab
     * view. tabCount must be non-zero, because the screen width is divided by it.
     */
    fun showCommunityGuide(context: Context, tabView: View, tabCount: Int) {
        communityGuidePopup?.dismiss()
        communityGuidePopup = null

        communityGuidePopup = PopupWindow(context)
        val drawable = context.getDrawable(R.drawable.app_community_guide)!!
        // The offset is half a tab width minus half the image width, using integer division. For a
        // 200 px image, a 1080 px screen and 5 tabs: -100 + 1080 / 5 / 2 = -100 + 108 = 8 px.
        val xOffset = -drawable.intrinsicWidth / 2 + DensityUtils2.getScreenWidth(context) / tabCount / 2

        communityGuidePopup?.apply {
            contentView = ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(drawable.intrinsicWidth, drawable.intrinsicHeight)
                setImageDrawable(drawable)
            }
        }

        // A transparent background leaves only the image visible in the popup.
        communityGuidePopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // showAsDropDown can throw, for example when the anchor's window is not attached. On
        // failure the field is cleared, so shouldShowCommunityGuide can allow another attempt.
        try {
            // The negative y offset of 81.5 dp raises the popup above the normal drop-down
            // position.
            communityGuidePopup?.showAsDropDown(tabView, xOffset, -DensityUtils2.dp2px(context, 81.5f))
        } catch (e: Exception) {
            communityGuidePopup = null
        }
    }

    /**
     * Waits until the device list is loaded, polling every 300 ms. If the list is then empty, it
     * reloads devices and queues a prior-priority guide entry for the main page, but only when
     * both the regular and under-control lists are empty. A non-empty list ends here without
     * showing anything.
     */
    fun showDeviceGuide() {
        val instance = DeviceConnectionManager.getInstance()
        if (instance.isDeviceListLoaded()) {
            val deviceListCopy = instance.deviceListCopy
            if (deviceListCopy.isEmpty()) {
                Logger2.tag(TAG).info("showDeviceGuide:: updateDeviceList")
                // Reloads once more so the decision rests on a current list rather than the
                // earlier snapshot.
                instance.loadDevices(object : DeviceConnectionManager.DeviceLoadListener {
                    override fun onSuccess(newDevices: List<GeneralDevice>) {
                        // with no devices, the guide is shown only if there are no under-control devices either
                        val isEmptyList = run {
                            val isEmptyList = instance.deviceListCopy.isEmpty()
                            if (isEmptyList) {
                                // A null payload or a null under-control list counts as empty, so
                                // the guide is still queued in that case.
                                instance.getUnderControlPayload()?.underControlDevices?.isEmpty() ?: true
                            } else {
                                isEmptyList
                            }
                        }
                        Logger2.tag(TAG).info("showDeviceGuide:: updateDeviceList onSuccess:: $isEmptyList")
                        if (isEmptyList) {
                            DialogManager.getInstance().putDialog("id_device_guide", DialogPriorityEnum.PRIOR, DialogOpenPageEnum.Main) {
                                // The lambda runs later, when the dialog manager shows this entry,
                                // so the list is checked again in case devices arrived in between.
                                if (instance.deviceListCopy.isEmpty()) {
                                    Logger2.tag(TAG).info("showDeviceGuide:: goto DeviceGuideActivity")
                                    // Tells the dialog manager that a dialog is showing, then
                                    // opens the guide activity by its route path.
                                    DialogManager.getInstance().setShowingDialog(true)
                                    ARouter.getInstance().build("/app/DeviceGuideActivity").navigation()
                                }
                            }
                        }
                    }

                    override fun onUnderControlDevicesLoaded(newDevices: List<UnderControlDevice>) {
                    }

                    override fun onError(errMsg: String?) {
                    }
                })
            } else {
                Logger2.tag(TAG).info("showDeviceGuide:: device list not empty, return")
            }
        } else {
            Logger2.tag(TAG).info("showDeviceGuide:: device list not loaded, retry...")
            // There is no retry limit; polling continues every 300 ms until the list reports that
            // it is loaded.
            mainHandler.postDelayed({ showDeviceGuide() }, 300L)
        }
    }

    /**
     * Parses the protocol HTML and replaces each link with a WebLinkSpan plus a colour span over
     * the same range. It then shows a dialog: confirm records agreement and unblocks the dialog
     * queue, while cancel finishes the activity and ends the process. Nothing is shown if the
     * parsed text is not Spannable.
     */
    fun showPrivacyDialog(context: Context, info: PrivacyProtocolInfo) {
        val spannedContent = Html.fromHtml(info.content)
        if (spannedContent is Spannable) {
            val spans = spannedContent.getSpans(0, spannedContent.length, URLSpan::class.java)
            // Copies the text, then clears every span so the original URLSpans and other styling
            // are dropped. Ranges are still read from spannedContent, whose positions match the
            // copy.
            val spannableBuilder = SpannableStringBuilder(spannedContent)
            spannableBuilder.clearSpans()
            for (span in spans) {
                // SPAN_INCLUSIVE_EXCLUSIVE: text inserted at the start of a link joins the span,
                // while text inserted at its end does not.
                spannableBuilder.setSpan(
                    WebLinkSpan(span.url),
                    spannedContent.getSpanStart(span),
                    spannedContent.getSpanEnd(span),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3C77FC")),
                    spannedContent.getSpanStart(span),
                    spannedContent.getSpanEnd(span),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            CommonDialog.Builder(context)
                .setTitle(info.title)
                .setMessage(spannableBuilder)
                .setPositiveButton(info.confirmWord) {
                    StatisticsUtil.onEvent("ys000000002")
                    PrivacyProtocolManager.getInstance().agreePrivacyProtocol()
                    DialogManager.getInstance().setBlockedByMustShown(false)
                }
                .setNegativeButton(info.cancelWord) {
                    StatisticsUtil.onEvent("ys000000013")
                    // Only an Activity context can be finished; with any other context, only the
                    // statistics event is sent.
                    if (context is Activity) {
                        context.finish()
                        // HideEvent is posted before exitProcess(0) ends the process, so
                        // subscribers that EventBus delivers to synchronously receive it first.
                        EventBus.getDefault().post(HideEvent())
                        exitProcess(0)
                    }
                }
                .create().also { it.show() }
            // Blocks other queued dialogs while this one awaits an answer. Only the confirm button
            // clears the block; the cancel path exits instead.
            DialogManager.getInstance().setBlockedByMustShown(true)
        }
    }

    /**
     * Reads the locally stored plate; if none is stored, it only marks the plate as synced.
     * Otherwise it fetches the account's plate. It uploads the local one only when the two differ
     * and the synced flag is false; the flag defaults to true when absent.
     */
    fun syncCarPlate() {
        val pref = PrefsUtils.getDefaultPref(activity, "key_settings_car_plate", "")
        if (TextUtils.isEmpty(pref)) {
            PrefsUtils.putDefaultPref(activity, "key_settings_sync_car_plate", true)
            return
        }
        Skeleton.getInstance().generateServiceInstance(AccountService::class.java).fetchCarPlate(object : AccountService.CarPlateCallback {
            override fun onSuccess(carPlate: String) {
                val flag = PrefsUtils.getDefaultPref(activity, "key_settings_sync_car_plate", true)
                // pref is the value captured before the fetch, not a fresh read of the preference.
                if (!TextUtils.isEmpty(pref) && !TextUtils.equals(pref, carPlate) && !flag) {
                    syncCarPlateRemote(pref)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String) {
            }
        })
    }

    /**
     * Runs on every resume and fetches user info without a forced refresh. The first time for each
     * phone number, it initializes the music service and records that in a pref keyed by the
     * phone. If the music service is unavailable, the pref is not written and the next call tries
     * again.
     */
    fun loadUserInfo() {
        val service = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        if (service != null) {
            service.getUserInfo(false, object : UserInfoCallback {
                override fun onSuccess(baiduUserInfo: BaiduUserInfo) {
                    val phone = baiduUserInfo.phone
                    val appContext = BaseApplication.getAppContext()
                    if (!PrefsUtils.getDefaultPref(appContext, "key_oaid_is_upload_$phone", false)) {
                        Skeleton.getInstance().generateServiceInstance(MusicService::class.java)?.let {
                            it.init(appContext)
                            PrefsUtils.putDefaultPref(appContext, "key_oaid_is_upload_$phone", true)
                        }
                    }
                }

                override fun onFail(errorCode: Int, errMsg: String) {
                    Logger2.tag(TAG).info("storage oaid upload failed $errMsg")
                }
            })
        }
    }

    /**
     * Notifies the lifecycle guard, stops and drops the tips overlay, then releases the voice
     * guide checker; onResume creates the tips overlay again.
     */
    fun onPause() {
        lifecycleListener?.onPause(activity)
        dismissTips()
        voiceGuideCheck?.release()
    }

    /**
     * Reloads user info and refreshes QPlay on every resume, not only the first one.
     */
    fun onResume() {
        lifecycleListener?.onResume(activity)
        startTipsController()
        loadUserInfo()
        QPlayManager.getInstance().refresh()
    }

    /**
     * Uploads the local plate. Only when the server returns the same value is the local copy
     * removed and the synced flag set, so a mismatch keeps the plate for the next sync.
     */
    fun syncCarPlateRemote(localCarPlate: String) {
        Skeleton.getInstance().generateServiceInstance(AccountService::class.java).uploadCarPlate(localCarPlate, object : AccountService.CarPlateCallback {
            override fun onSuccess(carPlate: String) {
                if (TextUtils.equals(localCarPlate, carPlate)) {
                    PrefsUtils.removeDefaultPref(activity, "key_settings_car_plate")
                    PrefsUtils.putDefaultPref(activity, "key_settings_sync_car_plate", true)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String) {
            }
        })
    }

    /**
     * Builds a StateListDrawable from two image URLs once the view is about to draw and its size
     * is known. pic2 serves two state sets and pic1 a third. Returns without action when the view
     * or either URL is missing. Both images load on the IO dispatcher, so the callback runs on a
     * background thread and is skipped if either load throws.
     */
    fun loadSelectorDrawable(pic1: String?, pic2: String?, imageView: ImageView?, callback: StateDrawableCallback) {
        if (imageView == null || pic1.isNullOrEmpty() || pic2.isNullOrEmpty()) {
            return
        }
        val stateDrawable = StateListDrawable()
        imageView.viewTreeObserver.addOnPreDrawListener(object : android.view.ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // an unmeasured side loads the image at its original size
                val width = if (imageView.width == 0) Int.MIN_VALUE else imageView.width
                val height = if (imageView.height == 0) Int.MIN_VALUE else imageView.height
                Logger2.tag(TAG).info("onPreDraw:$width--$height--${Int.MIN_VALUE}")
                // GlobalScope is not bound to the view or this ViewModel, so the load continues
                // after the screen is gone.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        // Glide's submit().get() blocks until the image is ready, which is why
                        // this code runs off the main thread.
                        val drawable2 = Glide.with(BaseApplication.getAppContext()).asDrawable().load(pic2).submit(width, height).get()
                        val drawable1 = Glide.with(BaseApplication.getAppContext()).asDrawable().load(pic1).submit(width, height).get()
                        // A StateListDrawable uses the first state set that matches, so the order
                        // of these three entries matters; a negative entry matches when that state
                        // is absent.
                        stateDrawable.addState(intArrayOf(16842919), drawable2)
                        stateDrawable.addState(intArrayOf(16842913), drawable2)
                        stateDrawable.addState(intArrayOf(-16842913), drawable1)
                        callback.onDrawableReady(stateDrawable)
                    } catch (e: Exception) {
                        Logger2.tag(TAG).info("addSeletorFromNet:$e")
                    }
                }
                // Removes itself so the load starts only once; returning false cancels this draw
                // pass.
                imageView.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
    }

    /**
     * Reuses the overlay if one is held, so repeated resumes without a pause restart the same
     * instance.
     */
    fun startTipsController() {
        if (tipsController == null) {
            tipsController = TipsOverlay()
        }
        tipsController?.start()
    }

    /**
     * Skips non-Activity contexts and activities that are finishing or destroyed. When
     * loginVerified is false it goes straight to the delayed update check. When true, it first
     * asks the server whether the login phone is the secure one.
     */
    fun checkUpdateOrLogin(context: Context) {
        if (context !is Activity || context.isFinishing || context.isDestroyed) return
        if (!loginVerified) {
            checkUpdate(context)
        } else {
            verifySecurePhone(context)
        }
    }

    fun verifySecurePhone(context: Context) {
        // Expects a JSON string body whose data object holds the boolean is_login_phone.
        HttpClient.getInstance().enqueue(JsonRequest(String::class.java, "/xiaoduapp/v1/verify/securemobile", object : ResponseCallback2<String> {
            override fun onSuccess(response: Response2<String>) {
                try {
                    // Any parse error or failed request falls back to the update check, so that
                    // check still runs on these paths.
                    val json = JSONObject(response.body()!!).optJSONObject("data")!!.optBoolean("is_login_phone")
                    // A login phone continues to the update check. Otherwise the login dialog is
                    // shown on the UI thread while the activity is alive, and the update check
                    // then waits for a button press.
                    if (json) {
                        checkUpdateFromContext(context)
                    } else if (context is Activity && !context.isFinishing && !context.isDestroyed) {
                        context.runOnUiThread { showLoginDialog(context) }
                    }
                    if (json) {
                        StatisticsUtil.onEvent("c0000000005")
                    } else {
                        StatisticsUtil.onEvent("c0000000006")
                    }
                } catch (e: Exception) {
                    Logger2.error(e, "get exception here")
                    checkUpdateFromContext(context)
                }
            }

            override fun onFail(code: Int, e: Throwable) {
                Logger2.error(e, "get exception here")
                checkUpdateFromContext(context)
            }
        }))
    }

    /**
     * Handles a widget tap. It selects the tapped device if the connection manager knows it, then
     * opens the device list page for type "more". It returns a door-lock device to the caller, or
     * opens an under-control device's settings URL. The widget extras are removed on every path
     * except the door-lock return.
     */
    fun handleAppWidgetIntent(intent: Intent): BaseDevice? {
        var device: BaseDevice? = null
        val deviceExtra = intent.getSerializableExtra("appwidget_click_device")
        if (deviceExtra is BaseDevice) {
            device = deviceExtra
        }
        val clickType = intent.getStringExtra("widget_click_type")
        val connectionManager = DeviceConnectionManager.getInstance()
        val selectedDevice = connectionManager.findDevice(device?.clientId, device?.sn)
        Logger2.tag("MainActivity").info("checkAppWidgetIntent: $device $clickType $selectedDevice")
        if (selectedDevice != null) {
            connectionManager.setSelectedDevice(selectedDevice, true)
        }
        when {
            "more" == clickType -> {
                // Opens the device list page with its animation parameters, reloads devices
                // without a listener and posts a ToggleEvent.
                UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=DeviceListMainPage".appendPageAnimParams(FlutterPageAnim.TOP, FlutterPageAnim.BOTTOM, FlutterPageAnim.BOTTOM, FlutterPageAnim.TOP))
                connectionManager.loadDevices(null)
                EventBus.getDefault().post(ToggleEvent(false, true))
            }
            // The smart cast works because device is a local variable; a "more" click takes
            // precedence because `when` picks the first matching branch.
            device is UnderControlDevice -> {
                Logger2.tag("MainActivity").info("${device.applianceType}---appwidget_click_device::$device")
                if ("DOOR_LOCK" == device.applianceType) {
                    return device
                }
                UrlRouter.getInstance().open(device.settingPageURL)
            }
        }
        intent.removeExtra("appwidget_click_device")
        intent.removeExtra("widget_click_type")
        return null
    }

    /**
     * Does nothing when no popup is held. neverShow stores the opt-out that
     * shouldShowCommunityGuide reads; release passes false, so closing the screen does not opt the
     * user out.
     */
    fun dismissCommunityGuide(neverShow: Boolean) {
        communityGuidePopup?.let {
            if (neverShow) {
                PrefsUtils.putDefaultPref(BaseApplication.getAppContext(), "key_show_community_guide", false)
            }
            it.dismiss()
            communityGuidePopup = null
        }
    }

    fun getVoiceGuideCheck(): VoiceCmdGuidCheck? = voiceGuideCheck

    fun isLoginVerified(): Boolean = loginVerified

    /**
     * Affects startup only if it is set before initOnCreate calls checkUpdateOrLogin.
     */
    fun setLoginVerified(verified: Boolean) {
        loginVerified = verified
    }

    /**
     * Passes the body's data to the helper only for a successful response that has a body;
     * failures are only logged.
     */
    fun checkUnicomPhone(context: Context) {
        UnicomPhoneBindingHelper.getInstance().requestUserPhoneData(object : ResponseCallback2<UserPhoneDataResult> {
            override fun onSuccess(response: Response2<UserPhoneDataResult>) {
                if (response.isSuccessful() && response.body() != null) {
                    UnicomPhoneBindingHelper.getInstance().handlePhoneData(response.body()!!.data, context)
                }
            }

            override fun onFail(code: Int, e: Throwable) {
                Logger2.tag(TAG).infoWithThrowable("UnicomPhoneBindingHelper requestData error", e)
            }
        })
    }

    /**
     * Checks the denied default permissions on a background coroutine. Then, on the main thread,
     * it either shows the device guide or requests the permissions. Each callback outcome
     * (granted, rationale, denied) still ends in showDeviceGuide, so the guide does not depend on
     * the user's choice.
     */
    fun requestDefaultPermissions(activity: Activity) {
        GlobalScope.launch {
            val requiredDenied = PermissionUtils.getDeniedPermissions(activity, PermissionUtils.DEFAULT_PERMISSIONS)
            withContext(Dispatchers.Main) {
                if (requiredDenied.isEmpty()) {
                    Logger2.tag(TAG).info("initPermission:: no denied permission")
                    showDeviceGuide()
                } else {
                    Logger2.tag(TAG).info("initPermission:: request permission")
                    PermissionUtils.requestPermissions(activity, requiredDenied, object : SuperPermissionCallback(activity) {
                        override fun onGranted(permissions: Array<String>) {
                            super.onGranted(permissions)
                            Logger2.tag(TAG).info("initPermission:: onGranted:: ${permissions.contentToString()}")
                            showDeviceGuide()
                        }

                        override fun showRationale(permissions: Array<String>) {
                            super.showRationale(permissions)
                            Logger2.tag(TAG).info("initPermission:: showRationale:: ${permissions.contentToString()}")
                            showDeviceGuide()
                        }

                        override fun onDenied(permissions: Array<String>, fromPurposeDialog: Boolean, userClickAlwaysDeny: Boolean) {
                            super.onDenied(permissions, fromPurposeDialog, userClickAlwaysDeny)
                            Logger2.tag(TAG).info("initPermission:: onDenied:: ${permissions.contentToString()}")
                            showDeviceGuide()
                        }
                    })
                }
            }
        }
    }

    /**
     * Clears the first-run flag on a background coroutine; the flag reads true only until the
     * first call completes.
     */
    fun checkFirstRun(context: Context) {
        GlobalScope.launch {
            if (PrefsUtils.getDefaultPref(context, "key_app_first_run", true)) {
                PrefsUtils.putDefaultPref(context, "key_app_first_run", false)
            }
        }
    }

    /**
     * Waits 800 ms on a background coroutine before the update check; checkUpdateFromContext and
     * every update path in this class end here.
     */
    fun checkUpdate(context: Context) {
        GlobalScope.launch {
            delay(800L)
            UpdateManager.getInstance().checkUpdate(context)
        }
    }

    /**
     * When BrandUtil.isHuaweiDevice() is true, deletes the HMS push token once, tracked by a pref,
     * and stops push. It then re-initializes push in all cases, including other brands and after
     * an exception. If deletion throws, the pref stays false and the next start tries again.
     */
    fun cleanHmsToken(context: Context) {
        GlobalScope.launch {
            if (BrandUtil.isHuaweiDevice()) {
                try {
                    val shouldSkip = PrefsUtils.getDefaultPref(context, "huawei_has_delete_push_token", false)
                    Logger2.tag(TAG).debug("huawei:hasDeleteToken:$shouldSkip")
                    if (!shouldSkip) {
                        // The app id is read from the AGConnect configuration under the key
                        // client/app_id.
                        val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
                        Logger2.tag(TAG).debug("huawei:appId:$appId")
                        HmsInstanceId.getInstance(context).deleteToken(appId, "HCM")
                        PushModule.stopPush(context)
                        PrefsUtils.putDefaultPref(context, "huawei_has_delete_push_token", true)
                    }
                } catch (e: Exception) {
                    Logger2.tag(TAG).warn("huawei:exception:${e.message}")
                }
            }
            PushModule.initPush(context)
        }
    }

    fun checkUpdateFromContext(context: Context) {
        checkUpdate(context)
    }

    /**
     * After user info loads, it requests the address and notifies the account service of login. It
     * then refreshes the user config and state and finally runs the car plate sync; a failure does
     * nothing.
     */
    fun fetchBaiduUser() {
        UserManager.getInstance().loadUserInfo(false, object : UserInfoCallback {
            override fun onSuccess(baiduUserInfo: BaiduUserInfo) {
                Skeleton.getInstance().generateServiceInstance(MapProvider::class.java).requestAddress()
                Skeleton.getInstance().generateServiceInstance(AccountService::class.java).onUserLogin()
                Skeleton.getInstance().generateServiceInstance(AccountService::class.java).refreshUserConfig()
                Skeleton.getInstance().generateServiceInstance(AccountService::class.java).refreshUserState()
                syncCarPlate()
            }

            override fun onFail(errorCode: Int, errMsg: String) {
            }
        })
    }

    /**
     * Startup chain, meant to be called once when the activity is created. The lifecycle guard is
     * set first so later callbacks can reach it. The idle-queue lambda runs only when the queue
     * gets to it and is skipped if the activity has finished by then.
     */
    fun initOnCreate() {
        lifecycleListener = Skeleton.getInstance().generateServiceInstance(CallGuard::class.java)
        checkFirstRun(activity)
        checkUpdateOrLogin(activity)
        requestDefaultPermissions(activity)
        activity.registerAllSchemes()
        DialogManager.getInstance().setActivity(activity)
        DeviceManager.autoConnectEnabled = true
        handlePushIntent()
        createNotificationChannel2(activity)
        cleanHmsToken(activity)
        // The protocol service runs only outside the jalvozo app, and only on these three vendors.
        if (!BaseApplication.isJalvozoApp()) {
            val vendorUtil = VendorUtil
            if (vendorUtil.isHuawei() || vendorUtil.isVivo() || vendorUtil.isOppo()) {
                initProtocolService(activity)
            }
        }
        initNotificationService(activity)
        checkUnicomPhone(activity)
        showPrivacyProtocol(activity)
        PrivacyFunctionUsingTipsManager.Companion.getInstance().resetAllUsingTipsStatus()
        PrivacyFunctionForbidManager.getInstance().refreshForbidStatus()
        VoiceAssistantUtil.voiceAssistantChanged = true
        // Constructs a Tracker with the application; this class keeps no reference to it.
        Tracker(getApplication<Application>())
        // voiceGuideCheck stays null when the guide is disabled, which turns setVoiceHandler,
        // resetVoiceGuide and the pause and release calls into no-ops.
        if (VoiceCmdGuidCheck.isGuidEnabled()) {
            voiceGuideCheck = VoiceCmdGuidCheck(activity).apply {
                initCheck(true)
            }
        }
        IdleTaskQueue().enqueue {
            if (activity.isFinishing || activity.isDestroyed) {
                return@enqueue
            }
            Skeleton.getInstance().onMainActivityCreate(BaseApplication.getAppContext())
            Skeleton.getInstance().generateServiceInstance(LoginService::class.java).init()
            ShowSettingHelper.registerSettingsObserver()
            fetchBaiduUser()
            // Auto-connects only when the user is logged in and the app component holder is
            // initialized.
            if (Skeleton.getInstance().generateServiceInstance(AccountService::class.java).isLoggedIn() && AppComponentHolder.getInstance().isInitialized()) {
                DeviceManager.getInstance().checkAndConnect(true)
            }
            H5Downloader.requestH5ManifestInfo()
            SplashManager.prefetch()
            CallSessionHub.getInstance().init()
        }.register()
    }

    /**
     * Destroy-time cleanup: dismisses the voice guide and notifies the lifecycle guard. It then
     * resets TmeHandler's login state and closes the community guide without storing never-show.
     */
    fun release() {
        voiceGuideCheck?.dismiss()
        lifecycleListener?.onDestroy(activity)
        TmeHandler.getInstance().resetLoginState()
        dismissCommunityGuide(false)
    }

    /**
     * Initializes the voice guide check again and starts it with the given handler; does nothing
     * when no checker was created.
     */
    fun setVoiceHandler(handler: Handler) {
        voiceGuideCheck?.apply {
            initCheck(true)
            startCheck(null, handler)
        }
    }

    /**
     * Releases and then dismisses the checker but keeps the instance, so setVoiceHandler can start
     * it again.
     */
    fun resetVoiceGuide() {
        voiceGuideCheck?.apply {
            release()
            dismiss()
        }
    }

    /**
     * loadSelectorDrawable calls this from its background coroutine, so any UI work in an
     * implementation must switch to the main thread.
     */
    interface StateDrawableCallback {
        fun onDrawableReady(drawable: StateListDrawable)
    }
}
