/*
 * Drives a home card with a bottom tab bar for video calling, smart capture and remote control,
 * plus a capture tip bar, a timed capture preview thumbnail, a missed-call label and a banner
 * icon. Clicks go through onClick. For the four call and capture views, onClick first asks the
 * bind service for device info, and onTabFocusChange acts only when that callback reports true.
 * Capture state flows from the activity-scoped GoHomeAndSeeViewModel into observers registered on
 * attach, which toggle the tip, badge and preview. Default preferences keep tip close times, close
 * counts and the last preview time across sessions. onCreateView must run before attach because it
 * resolves the views and the view model that the observers and handlers use.
 */
package com.baidu.duer.superapp.show.card.welvono.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.EventBus
import chat.ChatStatisticsService
import messageapi.MissedCallMessageChangeEvent
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionUsingTipsManager
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.service.capture.CaptureMode
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.baidu.duer.superapp.service.capture.MonitorIntroductionInfo
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.show.api.BannerInfo
import com.baidu.duer.superapp.show.card.welvono.utilities.ConnectState
import com.baidu.duer.superapp.show.helper.ViewClickGuard
import com.baidu.duer.superapp.show.viewmodel.GoHomeAndSeeViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import config.AppConfService
import events.PrivacyUsingTipsClickCaptureEvent
import app.welvono.processNoPrivacy
import log.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router2
import app.util2.DebugSettings
import stats.report.TraceStatistics
import app.config8.UnicomBindApi
import router.UrlRouter
import app.util5.DensityUtils2
import app.util5.PrefsUtils

/**
 * Card whose enabled state is governed by the companion captureFlag: once onClose runs on any
 * instance, isEnabled returns false for every instance.
 */
class GoHomeAndSeeCard2 : GoHomeAndSeeBaseCard() {

    private lateinit var bottomTabLayout: ViewGroup
    private lateinit var makeCallTabLayout: ViewGroup
    private lateinit var smartCaptureTabLayout: ViewGroup
    private lateinit var smartCaptureTv: TextView
    private lateinit var smartCaptureTipBarLayout: ViewGroup
    private lateinit var smartCaptureTipCloseIv: ImageView
    private lateinit var smartCaptureTipCornerTv: TextView
    private lateinit var smartCaptureUpdateCountTv: TextView
    private lateinit var smartCapturePreviewLayout: ViewGroup
    private lateinit var smartCapturePreviewIv: ImageView
    private lateinit var missedCallCountTv: TextView
    private lateinit var activityIconIv: ImageView
    private lateinit var remoteControlLayout: ViewGroup

    /**
     * Stays null until the first attach, where it is created and initialised once and then reused;
     * the safe call on the make-call path skips reporting while it is null.
     */
    private var presenter: ChatStatisticsService? = null

    /**
     * Obtained from the hosting FragmentActivity's ViewModelProvider, so any card on that activity
     * reading this model sees the same LiveData values; assigned in onCreateView and read by all
     * observers and click paths.
     */
    private lateinit var viewModel: GoHomeAndSeeViewModel

    override fun onClick(v: View?) {
        // Runs for every click, before the base handler and before the target is matched, over all
        // six views this card listens to.
        ViewClickGuard.disableTemporarily(
            smartCaptureTipCloseIv,
            remoteControlLayout,
            makeCallTabLayout,
            smartCaptureTabLayout,
            smartCaptureTipBarLayout,
            smartCapturePreviewLayout
        )

        super.onClick(v)

        when {
            v == smartCaptureTipCloseIv -> {
                onTipCloseClick()
            }
            v == remoteControlLayout -> {
                // 打开远程控制页面
                UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=remoteControl")
            }
            // These four views do nothing directly; they wait for the bind service's device-info
            // callback, whose result is handed to onTabFocusChange as the go-ahead flag.
            v === makeCallTabLayout || v === smartCaptureTabLayout || v === smartCaptureTipBarLayout || v === smartCapturePreviewLayout -> {
                val unicomService = Skeleton.getInstance().generateServiceInstance(
                    UnicomBindApi::class.java
                )
                val clientId = viewModel.device.getValue()?.clientId
                val deviceId = viewModel.device.getValue()?.sn
                // If the service cannot be created or the selected device lacks a client id or
                // serial, the click is dropped silently; the !! below are covered by these
                // isNullOrEmpty checks.
                if (unicomService != null && !clientId.isNullOrEmpty() && !deviceId.isNullOrEmpty()) {
                    unicomService.fetchDeviceInfo(clientId!!, deviceId!!) { enterAllowed ->
                        onTabFocusChange(v, enterAllowed)
                    }
                }
            }
        }
    }

    /**
     * Receives the bind service's verdict; false ends here, so no tab acts unless the callback
     * allows entry. Views are matched by identity, as in onClick.
     */
    private fun onTabFocusChange(v: View?, isFocused: Boolean) {
        if (!isFocused) {
            return
        }
        when {
            v === makeCallTabLayout -> {
                makeVideoCall()
                dismissMakeCallTip()
                presenter?.reportMakeCall()

                // 用户拨打过一次视频短信后，彻底关闭提示
                PrefsUtils.putDefaultPref(
                    BaseApplication.getAppContext(), "key_go_home_and_see_make_call_tip_closed", true
                )
                // Tapping the call tab while the banner icon shows sets the shared
                // DebugSettings.flag, which then stops observeViewModel2 from loading the banner
                // and onActivityBannerChanged from showing it again.
                if (activityIconIv.getVisibility() == View.VISIBLE) {
                    DebugSettings.flag = true
                    activityIconIv.setVisibility(View.GONE)
                }
            }
            v === smartCaptureTabLayout -> {
                onSmartCaptureTabClick()
            }
            v === smartCaptureTipBarLayout -> {
                TraceStatistics.reportEvent("1002", null, true)
                openCaptureHelp()
            }
            v === smartCapturePreviewLayout -> {
                onCapturePreviewClick()
            }
        }
    }

    private fun dismissMakeCallTip() {
    }

    override fun typeId(): Int {
        return 7501
    }

    override fun layout(): Int {
        return R.layout.card_go_home_and_see2
    }

    /**
     * Views are resolved before the view model is fetched; both must be in place before
     * onViewAttachedToWindow registers observers.
     */
    override fun onCreateView(rootView: View) {
        super.onCreateView(rootView)
        initViews()
        initViewModel2()
    }

    /**
     * Looks up every child, wires clicks to this card, then decides smartCaptureDisabled: first
     * from the bind service, then updateBottomTabVisibility may recompute it for general_tv
     * devices, so its value wins for those.
     */
    private fun initViews() {
        bottomTabLayout = mItemView.findViewById(R.id.layout_bottom_tab)
        makeCallTabLayout = bottomTabLayout.findViewById(R.id.layout_make_call)
        smartCaptureTabLayout = bottomTabLayout.findViewById(R.id.layout_smart_capture)
        smartCaptureTv = bottomTabLayout.findViewById(R.id.tv_smart_capture)
        smartCaptureTipBarLayout = mItemView.findViewById(R.id.layout_capture_tip)
        smartCaptureTipCloseIv = smartCaptureTipBarLayout.findViewById(R.id.iv_close)
        smartCaptureTipCornerTv = mItemView.findViewById(R.id.tv_smart_capture_closed)
        smartCaptureUpdateCountTv = smartCaptureTabLayout.findViewById(R.id.tv_smart_capture_count)
        smartCapturePreviewLayout = mItemView.findViewById(R.id.layout_capture_preview)
        smartCapturePreviewIv = smartCapturePreviewLayout.findViewById(R.id.iv_smart_capture_preview)
        missedCallCountTv = makeCallTabLayout.findViewById(R.id.tv_smart_capture_missed_call_count)
        activityIconIv = makeCallTabLayout.findViewById(R.id.iv_activity_icon)
        remoteControlLayout = bottomTabLayout.findViewById(R.id.layout_remote_control)

        makeCallTabLayout.setOnClickListener(this)
        smartCaptureTabLayout.setOnClickListener(this)
        smartCaptureTipBarLayout.setOnClickListener(this)
        smartCaptureTipCloseIv.setOnClickListener(this)
        smartCapturePreviewLayout.setOnClickListener(this)
        remoteControlLayout.setOnClickListener(this)

        val unicomService = Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)
        if (unicomService != null) {
            // 满足条件时只显示【遥控器】，不显示【智能抓拍】
            val device = DeviceConnectionManager.getInstance().getSelectedDevice()
            // When true, the remote control tab takes the place of the smart capture tab, which
            // becomes INVISIBLE and so keeps its layout space.
            smartCaptureDisabled =
                unicomService.isBindIgnored("") ||
                        unicomService.hasDevice(device?.clientId)
            if (smartCaptureDisabled) {
                remoteControlLayout.setVisibility(View.VISIBLE)
                smartCaptureTabLayout.setVisibility(View.INVISIBLE)
            }
        }
        updateBottomTabVisibility()
    }

    private fun initViewModel2() {
        viewModel = ViewModelProvider(activity as FragmentActivity, GoHomeAndSeeViewModel.Factory())
            .get(GoHomeAndSeeViewModel::class.java)
    }

    /**
     * Runs on every attach: observers are registered each time, the EventBus registration is
     * guarded against duplicates, and the statistics service is created only once.
     */
    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        observeViewModel2()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (presenter == null) {
            presenter = Skeleton.getInstance().generateServiceInstance(
                ChatStatisticsService::class.java
            )
            presenter?.init()
        }
    }

    /**
     * Unregistering on detach stops missed-call and privacy-tip events from reaching the card
     * while it is off screen.
     */
    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Written in initViews and updateBottomTabVisibility; read when registering observers and when
     * deciding whether the tip bar may show.
     */
    private var smartCaptureDisabled = false
    /**
     * Observers are tied to this card as lifecycle owner. With capture disabled, any capture
     * observers this owner still holds are removed, so no badge, tip or preview updates arrive;
     * the banner observer is registered in both cases.
     */
    private fun observeViewModel2() {
        if (!smartCaptureDisabled) {
            viewModel.privacy.observe(this) { hasPrivacy: Boolean? -> onCaptureEnabledChanged(hasPrivacy) }
            viewModel.captureInfo.observe(
                this
            ) { info: Triple<CaptureMode, CaptureVideoInfo, Pair<MonitorIntroductionInfo, CaptureVideoInfo>?>? ->
                onCaptureModeChanged(info)
            }
            viewModel.newVideoCount.observe(
                this
            ) { count: Int? -> onCaptureUpdateCountChanged(count) }
        } else {
            if (viewModel.privacy.hasObservers()) {
                viewModel.privacy.removeObservers(this)
            }
            if (viewModel.captureInfo.hasObservers()) {
                viewModel.captureInfo.removeObservers(this)
            }
            if (viewModel.newVideoCount.hasObservers()) {
                viewModel.newVideoCount.removeObservers(this)
            }
        }
        viewModel.topBanner
            .observe(this
            ) { topBanner: BannerInfo? ->
                onActivityBannerChanged(
                    topBanner
                )
            }
        // Banner loading is skipped once the shared flag has been set by a call-tab tap.
        if (!DebugSettings.flag) {
            viewModel.loadBanner()
        }
    }

    /**
     * Only an explicit false hides the tip; null, meaning no value yet, leaves it as it is.
     */
    private fun onCaptureEnabledChanged(hasPrivacy: Boolean?) {
        if (hasPrivacy == false) {
            updateTipBarVisibility(false)
        }
    }

    /**
     * Mode "NONE" shows either the full tip bar or the small corner label, never both, and hides
     * the badge and preview; any other mode hides both tip forms.
     */
    private fun onCaptureModeChanged(
        info: Triple<CaptureMode, CaptureVideoInfo, Pair<MonitorIntroductionInfo, CaptureVideoInfo>?>?
    ) {
        val mode = info?.first
        if (mode != null) {
            if (mode.mode == "NONE") {
                val device = viewModel.device.getValue()
                if (device != null && device.isOwner()) {
                    val closeTimeMillis = PrefsUtils.getDefaultPref(
                        BaseApplication.getAppContext(), "key_go_home_and_see_smart_capture_tip_time_millis", 0L
                    )
                    val closeCount = PrefsUtils.getDefaultPref(
                        BaseApplication.getAppContext(), "key_go_home_and_see_smart_capture_tip_close_count", 0
                    )
                    // The tip bar shows only if privacy is allowed, it has been closed fewer than
                    // two times, and more than 72 hours (259,200,000 ms) have passed since the
                    // last close. Example: one close 80 hours ago gives closeCount 1 and an
                    // elapsed time over the limit, so the bar shows; a second close makes
                    // closeCount 2 and it stays hidden. With no stored close time, the default 0
                    // makes the elapsed time huge.
                    if (viewModel.privacy.getValue() == true && closeCount < 2 && System.currentTimeMillis() - closeTimeMillis > 72 * 60 * 60 * 1000L) {
                        updateTipBarVisibility(true)
                        smartCaptureTipCornerTv.setVisibility(View.GONE)
                    } else {
                        updateTipBarVisibility(false)
                        smartCaptureTipCornerTv.setVisibility(View.VISIBLE)
                    }
                } else {
                    // Non-owners, or an unknown device, always get the corner label instead of the
                    // tip bar.
                    updateTipBarVisibility(false)
                    smartCaptureTipCornerTv.setVisibility(View.VISIBLE)
                }
                smartCaptureUpdateCountTv.setVisibility(View.GONE)
                smartCapturePreviewLayout.setVisibility(View.GONE)
            } else {
                updateTipBarVisibility(false)
                smartCaptureTipCornerTv.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Does nothing unless privacy is allowed; mode and video info come from the view model's
     * current capture value, not from this count update.
     */
    private fun onCaptureUpdateCountChanged(count: Int?) {
        Logger2.tag(TAG).info("captureUpdateCount observe:: count=$count")
        if (count != null) {
            if (viewModel.privacy.getValue() == true) {
                val mode = viewModel.captureInfo.getValue()?.first?.mode
                val videoInfo = viewModel.captureInfo.getValue()?.second
                val showSmartCaptureNew = "NONE" != mode
                if (showSmartCaptureNew && count > 0) {
                    // Caps the badge text: 42 shows "42", 99 shows "99", and 100 or 150 show
                    // "99+".
                    val countString = if (count < 100) count.toString() else "99+"
                    smartCaptureUpdateCountTv.setVisibility(View.VISIBLE)
                    smartCaptureUpdateCountTv.setText(countString)
                } else {
                    smartCaptureUpdateCountTv.setVisibility(View.GONE)
                    smartCapturePreviewLayout.setVisibility(View.GONE)
                }
                val previewTimeMillis = PrefsUtils.getDefaultPref(
                    BaseApplication.getAppContext(), "key_go_home_and_see_smart_capture_preview_time_millis", 0L
                )
                // The preview appears at most once a minute. The stored time is written only when
                // an image actually loads, so a failed load does not start the wait. Example: a
                // preview shown 30 s ago gives 30,000 ms elapsed, under 60,000, so no reload.
                val showPreview = (System.currentTimeMillis() - previewTimeMillis > 60 * 1000L) && showSmartCaptureNew && count > 0
                val coverUrl = videoInfo?.data?.videos?.firstOrNull()?.imageUrl
                // The cover comes from the first video in the list; an empty list or blank URL
                // shows no preview.
                if (showPreview && !coverUrl.isNullOrEmpty()) {
                    loadCapturePreviewImage(coverUrl)
                }
            }
        }
    }

    /**
     * The icon is shown only while the missed-call label is GONE and the shared flag is unset;
     * banner is forced non-null here.
     */
    private fun onActivityBannerChanged(banner: BannerInfo?) {
        if (missedCallCountTv.getVisibility() == View.GONE && !DebugSettings.flag) {
            activityIconIv.setVisibility(View.VISIBLE)
            Glide.with(activityIconIv)
                .load(banner!!.imageUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The event is sent only while DebugSettings.enabled is false, and the
                        // first successful load sets it, so later loads skip the report. Returning
                        // false lets Glide still place the drawable into the view.
                        if (!DebugSettings.enabled) {
                            DebugSettings.enabled = true
                            StatisticsUtil.onEvent("5302", "appHongbaoCallBanner", null, true)
                        }
                        return false
                    }
                })
                .into(activityIconIv)
        }
    }

    /**
     * Without privacy consent, this reports and hands off to processNoPrivacy. With consent, it
     * chooses between the help page, a dialog and the capture list from the current capture state.
     */
    private fun onSmartCaptureTabClick() {
        HomeStatistics.reportSmartCaptureClick("V2")
        val isOwner = viewModel.device.getValue() != null && viewModel.device.getValue()!!.isOwner()
        if (viewModel.privacy.getValue() == true) {
            reportTipShowStat()
            // 智能抓拍的模式、切换开关 查询
            val captureEnabled = viewModel.captureInfo.getValue()
            val videoList = captureEnabled?.second?.data?.videos
            val smartCaptureCount = videoList?.size ?: 0
            val smartCaptureMode = captureEnabled?.first?.mode
            val regularCaptureCount = viewModel.captureInfo.getValue()?.third?.second?.data?.videos?.size ?: 0
            val lookBackInfo = captureEnabled?.third?.first?.data?.lookBackInfo
            val lookBackForbidden = lookBackInfo?.isForbidden ?: false
            // Both flags derive from isForbidden. A missing lookBackInfo makes lookBackForbidden
            // and regularCaptureEnabled both false, so regularCaptureClosed is false and the list
            // opens even when smart capture is closed.
            val regularCaptureEnabled = lookBackInfo?.isForbidden?.not() ?: false
            val lookBackSwitchOff = lookBackInfo?.isSwitchOn?.not() ?: false
            val smartCaptureClosed = smartCaptureCount <= 0 && smartCaptureMode == "NONE"
            // Example: isForbidden false, isSwitchOn false and no regular videos give enabled
            // true, switch off true and count 0, so regular capture counts as closed; one regular
            // video keeps it open.
            val regularCaptureClosed = lookBackForbidden || (regularCaptureEnabled && lookBackSwitchOff && regularCaptureCount <= 0)
            val allCaptureClosed = smartCaptureClosed && regularCaptureClosed
            // Only when both kinds are closed: owners go to the help page, and others get an info
            // dialog with just a confirm button.
            if (allCaptureClosed) {
                if (isOwner) {
                    openCaptureHelp()
                } else {
                    CommonDialog.Builder(activity)
                        .setMessageRes(com.baidu.duer.superapp.show.R.string.show_go_home_and_see_non_owner_capture_closed_message)
                        .setPositiveButton(
                            com.baidu.duer.superapp.show.R.string.show_go_home_and_see_dialog_confirm,
                            null
                        )
                        .show2()
                }
            } else {
                openCaptureList()
            }
        } else {
            reportSmartCaptureUnauthorized()
            processNoPrivacy(manager, MemberAuthType.SMART_CAPTURE)
        }
    }

    /**
     * Pushes the new permission into the view model, whose privacy LiveData then drives
     * onCaptureEnabledChanged and later count updates.
     */
    override fun onPrivacyAuthChanged(isPrivacyAuthAllowed: Boolean) {
        viewModel.setPrivacy(isPrivacyAuthAllowed)
    }

    /**
     * Counts 1 to 9 use the formatted string with the number; above 9, a fixed string. Zero or
     * negative hides the label. Visibility is set only when it differs from the current one.
     */
    fun updateMissedCallCount(count: Int) {
        val visibility: Int
        if (count > 0) {
            visibility = View.VISIBLE
            val resources = missedCallCountTv.resources
            val tip: String
            if (count > 9) {
                tip = resources.getString(com.baidu.duer.superapp.show.R.string.show_missed_calls)
            } else {
                tip = resources.getString(com.baidu.duer.superapp.show.R.string.show_x_missed_calls, count)
            }
            missedCallCountTv.text = tip
        } else {
            visibility = View.GONE
        }
        if (visibility != missedCallCountTv.visibility) {
            missedCallCountTv.visibility = visibility
        }
    }

    /**
     * Connected gives the normal bottom colour; every other state gives the transparent one.
     */
    override fun onConnectStateUpdated(state: ConnectState) {
        // 根据连接状态切换底部栏背景色
        if (ConnectState.STATE_CONNECTED == state) {
            bottomTabLayout.setBackgroundColor(
                BaseApplication.getAppContext().getResources().getColor(com.obvovik.call.R.color.main_video_view2_bottom_normal_color)
            )
        } else {
            bottomTabLayout.setBackgroundColor(
                BaseApplication.getAppContext()
                    .getResources()
                    .getColor(com.obvovik.call.R.color.main_video_view2_bottom_transparent_color)
            )
        }
    }

    /**
     * Delivered on the main thread because it touches views; any non-null event also hides the
     * banner icon, even one with a count of zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMissedCallMessageChangeEvent(event: MissedCallMessageChangeEvent?) {
        if (event != null) {
            updateMissedCallCount(event.count)
            //未接来电的时候不展示红包
            activityIconIv.visibility = View.GONE
        }
    }

    /**
     * Needs both a selected device and a capture mode; if either is missing, the tap does nothing.
     * The mode goes as a Serializable extra alongside type 2.
     */
    private fun openCaptureHelp() {
        val device = viewModel.device.getValue()
        if (device != null) {
            val mode = viewModel.captureInfo.getValue()?.first
            if (mode != null) {
                Router2.getInstance()
                    .build("/capture/CaptureHelpActivity")
                    .withSerializable("mode", mode)
                    .withInt("type", 2)
                    .withString("client_id", device.clientId)
                    .withString("device_id", device.sn)
                    .withBoolean("is_owner", device.isOwner())
                    .navigate()
            }
        }
    }

    /**
     * Arrives only while the card is attached, since registration follows attach and detach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrivacyUsingTipsClickCaptureEvent(event: PrivacyUsingTipsClickCaptureEvent) {
        TraceStatistics.reportEvent("1004", null, true)
        openCaptureList()
    }

    /**
     * Navigation happens only after the tips manager's callback allows it, and only if a device is
     * still selected at that time.
     */
    private fun openCaptureList() {
        PrivacyFunctionUsingTipsManager.getInstance().canCaptureGoNextStep(object : PrivacyFunctionUsingTipsManager.OnResultListener {
            override fun onResult(canGoNext: Boolean) {
                if (canGoNext) {
                    val device = viewModel.device.getValue()
                    if (device != null) {
                        Router2.getInstance()
                            .build("/capture/CaptureListActivity")
                            .withString("client_id", device.clientId)
                            .withString("device_id", device.sn)
                            .withBoolean("is_owner", device.isOwner())
                            .navigate()
                    }
                }
            }
        })
    }

    /**
     * Records the close time and increments the close count used by onCaptureModeChanged's 72-hour
     * and two-close limits; the corner label replaces the bar at once.
     */
    private fun onTipCloseClick() {
        updateTipBarVisibility(false)
        smartCaptureTipCornerTv.visibility = View.VISIBLE
        PrefsUtils.putDefaultPref(
            BaseApplication.getAppContext(), "key_go_home_and_see_smart_capture_tip_time_millis", System.currentTimeMillis()
        )
        val closeCount = PrefsUtils.getDefaultPref(
            BaseApplication.getAppContext(), "key_go_home_and_see_smart_capture_tip_close_count", 0
        )
        PrefsUtils.putDefaultPref(
            BaseApplication.getAppContext(), "key_go_home_and_see_smart_capture_tip_close_count", closeCount + 1
        )
    }

    /**
     * A request to show is honoured only when smart capture is enabled and both the capture tab
     * and the whole bottom bar are VISIBLE; every other case, including visible=false, gives GONE.
     */
    private fun updateTipBarVisibility(visible: Boolean) {
        var hiddenTip = true
        if (visible) {
            if (!smartCaptureDisabled
                && smartCaptureTabLayout.getVisibility() == View.VISIBLE
                && bottomTabLayout.getVisibility() == View.VISIBLE
            ) {
                hiddenTip = false
            }
        }
        smartCaptureTipBarLayout.setVisibility(if (hiddenTip) View.GONE else View.VISIBLE)
    }

    /**
     * A capture refresh is requested on every resume, and the resulting LiveData changes reach the
     * observers registered on attach.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshCapture(false)
        if (PrefsUtils.getDefaultPref(
                BaseApplication.getAppContext(), "key_go_home_and_see_make_call_tip_closed", false
            )
        ) {
            dismissMakeCallTip()
        }
    }

    /**
     * Only general_tv devices are checked here. For them the app config's SmartCapture feature
     * must be exactly true; a missing service, model or flag disables capture and hides the whole
     * bottom bar. Other devices keep the earlier value.
     */
    private fun updateBottomTabVisibility() {
        val currentDevice = DeviceConnectionManager.getInstance().getSelectedDevice()
        if ("general_tv" != currentDevice?.type) { // 仅限于General Tv投屏
            return
        }
        val appConfService = Skeleton.getInstance().generateServiceInstance(
            AppConfService::class.java
        )
        val device = appConfService?.getDidpModel(currentDevice?.clientId, currentDevice?.sn)
        val smartCaptureEnable = device?.clientFeature?.SmartCapture?.enable
        smartCaptureDisabled = smartCaptureEnable != true
        if (smartCaptureDisabled) {
            bottomTabLayout.visibility = View.GONE
        } else {
            bottomTabLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Cancels any pending hide, then keeps the layout VISIBLE but transparent and unclickable
     * until Glide delivers the image, so a preview that has not finished loading cannot be tapped.
     */
    private fun loadCapturePreviewImage(coverUrl: String) {
        Logger2.tag(TAG).info("loadCapturePreviewImg")
        val radius = DensityUtils2.dp2px(BaseApplication.getAppContext(), 4f)
        smartCapturePreviewLayout.removeCallbacks(hidePreviewTask)
        smartCapturePreviewLayout.visibility = View.VISIBLE
        smartCapturePreviewLayout.alpha = 0f
        smartCapturePreviewLayout.isClickable = false
        // Loads with the application context, so the request follows the application's lifecycle
        // rather than this view's.
        Glide.with(BaseApplication.getAppContext())
            .load(coverUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger2.tag(TAG).info("loadCapturePreviewImg:: onLoadFailed")
                    smartCapturePreviewLayout.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger2.tag(TAG).info("loadCapturePreviewImg:: onResourceReady")
                    smartCapturePreviewLayout.alpha = 1f
                    smartCapturePreviewLayout.isClickable = true
                    // The preview hides itself 10 s after appearing; the stored time feeds the
                    // 60-second limit in onCaptureUpdateCountChanged.
                    smartCapturePreviewLayout.postDelayed(hidePreviewTask, 10 * 1000L)
                    PrefsUtils.putDefaultPref(
                        BaseApplication.getAppContext(),
                        "key_go_home_and_see_smart_capture_preview_time_millis",
                        System.currentTimeMillis()
                    )
                    return false
                }
            })
            .apply(
                RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
            )
            .into(smartCapturePreviewIv)
    }

    private fun hideSmartCapturePreview() {
        smartCapturePreviewLayout.visibility = View.GONE
    }

    /**
     * Held as one instance so that removeCallbacks can cancel the exact runnable posted earlier.
     */
    private val hidePreviewTask = Runnable { hideSmartCapturePreview() }

    // 点击抓拍预览，进入抓拍列表
    private fun onCapturePreviewClick() {
        HomeStatistics.reportSmartCapturePreviewClick("V2")
        TraceStatistics.reportEvent("1003", null, true)
        openCaptureList()
    }

    // 未授权时点击智能抓拍，上报统计
    private fun reportSmartCaptureUnauthorized() {
        val params = HashMap<String, String>()
        params["is_owner"] = manager.toString()
        TraceStatistics.reportEvent("1007", params, true)
    }

    /**
     * Reports whether the corner label was visible at the moment of the tab tap, as "true" or
     * "false".
     */
    private fun reportTipShowStat() {
        val params = HashMap<String, String>()
        params["is_tip_show"] = (smartCaptureTipCornerTv.visibility == View.VISIBLE).toString()
        TraceStatistics.reportEvent("1001", params, true)
    }

    /**
     * Reads the companion flag, so every instance gives the same answer.
     */
    override fun isEnabled(): Boolean {
        return !captureFlag
    }

    override fun onClose() {
        captureFlag = true
    }

    companion object {
        private const val TAG = "GoHomeAndSeeCard2"

        /**
         * Shared by all instances and public; set by onClose and never reset anywhere in this
         * class.
         */
        var captureFlag: Boolean = false
    }
}
