/*
 * Runs the family-circle home screen. It takes a circle id from the intent or a module-wide
 * fallback, binds four view models to that id, and lets their LiveData observers push the circle,
 * its config, device members, user members and join requests into one list adapter. Adapter
 * callbacks and click handlers come back into this activity, which opens other screens with a
 * bundle carrying the cached circle id, or shows the add, invite-code and voice-print dialogs. The
 * cached circle and config fields are set only by the observers, so actions that need them either
 * do nothing or fall back to id 0 until the first emission. Results from the create-user and
 * welcome screens return through onActivityResult, which either chains a voice-print prompt or
 * closes this screen.
 */
package com.baidu.duer.superapp.member.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.bean.ExtraInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.DIDPConfig
import com.baidu.duer.superapp.member.data.DeviceMember
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.edit.switch_.CircleMemberSwitchSettingActivity
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.ui.invite.user.CircleNumberCodeDialogFragment
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMainListCallback
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMemberAddDialogCallback
import com.baidu.duer.superapp.member.utilities.isMirror
import com.baidu.duer.superapp.member.utilities.isSpeaker
import com.baidu.duer.superapp.member.utilities.isTV
import com.baidu.duer.superapp.member.utilities.isWatch
import com.baidu.duer.superapp.member.utilities.isRtcPlatformDevice
import com.baidu.duer.superapp.member.utilities.loginUserId
import com.baidu.duer.superapp.member.viewmodel.main.CircleDeviceViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleJoinMemberViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleUserViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.service.member.MemberSwitchType
import app.config8.UnicomBindApi
import app.util5.DensityUtils2
import app.util5.PrefsUtils
import app.util5.SystemUtils
import imageloader.CloudImageLoader
import router.Router2
import logging.Logger2

/**
 * 家庭圈主页
 */
@Route(path = "/member/CircleMainActivity")
class CircleMainActivity : DialogActivity(), View.OnClickListener, CircleMainListCallback,
    CircleMemberAddDialogCallback {
    private lateinit var circleViewModel: CircleViewModel
    private lateinit var circleUserViewModel: CircleUserViewModel
    private lateinit var circleDeviceViewModel: CircleDeviceViewModel
    private lateinit var circleJoinMemberViewModel: CircleJoinMemberViewModel
    /**
     * Taken from the shared singleton, so its selected device is the same one other screens see;
     * it decides whether the info entry is hidden and feeds the device flags of both dialogs.
     */
    private val deviceConnectionManager: DeviceConnectionManager =
        DeviceConnectionManager.getInstance()

    private lateinit var listAdapter: CircleMainListAdapter
    /**
     * Last non-null circle emitted by the circle view model; it stays null until then, and every
     * circleId-dependent action reads it through safe calls.
     */
    private var circle: Circle? = null
    /**
     * Last non-null config emitted by the circle view model; its voicePrint flag drives both the
     * welcome flow and the add dialog's voice-print option.
     */
    private var didpConfig: DIDPConfig? = null
    // Set by the show_member extra: the add dialog waits for the circle and its config
    private var showMemberPending = false
    private lateinit var titleBarView: View
    private lateinit var infoView: View
    private lateinit var backView: View
    private lateinit var messageLayout: View
    private lateinit var messagePointTV: TextView
    private lateinit var mainRecyclerView: RecyclerView

    /**
     * Request codes that onActivityResult switches on; the welcome and voice-print screens both
     * use CODE_SHOW_WELCOME, so either can close this activity.
     */
    companion object {
        const val CODE_SHOW_WELCOME = 1000
        const val CODE_CREATE_VIRTUAL_USER = 1001
    }

    /**
     * The factory passes the circle id so the view model is bound to one circle; ViewModelProvider
     * returns the same instance across configuration changes for this activity.
     */
    private fun initCircleViewModel(circleId: Long) {
        val factory = CircleViewModel.CircleViewModelFactory(
            this.application, circleId
        )
        circleViewModel = ViewModelProvider(this, factory).get(
            CircleViewModel::class.java
        )
        // Each non-null circle replaces the cache and the adapter copy and redraws the whole list,
        // then retries the pending add dialog in case the config arrived first.
        circleViewModel.circle.observe(this, { circle ->
            if (circle != null) {
                this.circle = circle
                listAdapter.circle = circle
                listAdapter.notifyDataSetChanged()
                showPendingAddMemberDialog()
            }
        })
        // The config and the circle may arrive in either order, so both observers call
        // showPendingAddMemberDialog and only the second one to arrive opens the dialog.
        circleViewModel.didpConfig.observe(this, {
            if (it != null) {
                didpConfig = it
                listAdapter.didpConfig = it
                listAdapter.notifyDataSetChanged()
                showPendingAddMemberDialog()
                // While the circle is still null, the safe call yields null, so the mirror check
                // fails and the welcome flow runs as for a non-mirror circle.
                if (it.voicePrint && !(circle?.isMirror() == true)) {
                    showWelcomeIfNeed()
                }
            }
        })
        circleViewModel.isManagerVisit.observe(this, {
            if (it != null) {
                // Only a manager visit shows the join-message entry; a null value leaves the
                // current visibility unchanged.
                messageLayout.visibility = if (it) View.VISIBLE else View.GONE
            }
        })
    }

    private fun initDeviceViewModel(circleId: Long) {
        val factory = CircleDeviceViewModel.CircleDeviceViewModelFactory(
            this.application, circleId
        )
        circleDeviceViewModel = ViewModelProvider(
            this, factory
        ).get(CircleDeviceViewModel::class.java)
        circleDeviceViewModel.deviceMemberList.observe(this, {
            if (it != null) {
                listAdapter.deviceMemberList = it
                listAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun initJoinMemberViewModel(circleId: Long) {
        circleJoinMemberViewModel =
            ViewModelProvider(this, CircleJoinMemberViewModel.CircleJoinMemberViewModelFactory(circleId)).get(
                CircleJoinMemberViewModel::class.java
            )
        // The badge counts only unhandled requests: for three entries of which two have msgType
        // "request" and status 0, it shows "2"; a count of zero hides it.
        circleJoinMemberViewModel.joinMemberList.observe(this, {
            if (it != null) {
                val requestCount = it.filter { member ->
                    member.msgType == "request" && member.status == 0
                }.size
                messagePointTV.text = requestCount.toString()
                messagePointTV.visibility = if (requestCount <= 0) View.GONE else View.VISIBLE
            }
        })
    }

    private fun initUserViewModel(circleId: Long) {
        val factory = CircleUserViewModel.CircleUserViewModelFactory(
            this.application, circleId
        )
        circleUserViewModel = ViewModelProvider(
            this, factory
        ).get(CircleUserViewModel::class.java)

        circleUserViewModel.userMemberList.observe(this, {
            // An empty list is skipped, so the adapter keeps its previous user list rather than
            // being cleared.
            if (it != null && it.isNotEmpty()) {
                listAdapter.userMemberList = it
                listAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Each call needs listAdapter and the views from initViews, because the observers write to
     * them; onCreate calls initViews first.
     */
    private fun initViewModel(circleId: Long) {
        initCircleViewModel(circleId)
        initDeviceViewModel(circleId)
        initUserViewModel(circleId)
        initJoinMemberViewModel(circleId)
    }

    private fun initViews() {
        titleBarView = findViewById(R.id.titlebar)
        infoView = findViewById(R.id.info)
        backView = findViewById(R.id.back)
        messageLayout = findViewById(R.id.message_layout)
        messagePointTV = findViewById(R.id.message_point)
        mainRecyclerView = findViewById(R.id.main_list)
        // With isFitsSystemWindows false and a transparent status bar, the content draws under the
        // status bar, so the title bar is pushed down by its height.
        if (titleBarView.layoutParams is ViewGroup.MarginLayoutParams) {
            (titleBarView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                DensityUtils2.getStatusBarHeight(this)
            titleBarView.requestLayout()
        }
        backView.setOnClickListener(this)
        infoView.setOnClickListener(this)
        messageLayout.setOnClickListener(this)
        mainRecyclerView.layoutManager = LinearLayoutManager(this)
        listAdapter = CircleMainListAdapter(this)
        mainRecyclerView.adapter = listAdapter
        // Turns off the change animation, so the frequent notifyDataSetChanged calls from the
        // observers redraw rows directly; the cast is optional because a custom animator may not
        // be a SimpleItemAnimator.
        try {
            mainRecyclerView.itemAnimator?.changeDuration = 0
            (mainRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
                false
        } catch (e: Exception) {
        }
        // When the selected device is supported, the info entry is hidden and never reaches its
        // click branch.
        if (deviceConnectionManager.isSelectedDeviceSupported()) {
            infoView.visibility = View.GONE
        }
    }

    private fun showInviteCodeDialog(extraInfo: ExtraInfo?) {
        val circleNickname = this.circle?.nickname
        val circleNumber = this.circle?.number
        // The dialog needs both the nickname and the number; if either is missing, for example
        // before the circle loads, the call does nothing.
        if (circleNickname != null && circleNumber != null) {
            // These flags stay nullable and are passed as they are, so the dialog receives null
            // while no circle is cached.
            val isSpeaker = this.circle?.isSpeaker()
            val isWatch = this.circle?.isWatch()
            val isTV = this.circle?.isTV()
            val isSduDevice = deviceConnectionManager.isSelectedDeviceSupported()
            val dialog = CircleNumberCodeDialogFragment.newInstance(
                circleNickname, circleNumber, isSpeaker, isWatch, isTV, isSduDevice, this.circle?.isMirror(), extraInfo = extraInfo
            )
            dialog.show(supportFragmentManager, "code")
        }
    }

    private fun showVoicePrintDialog(
        circleId: Long,
        userId: Long,
        dumiProfileId: String?
    ) {
        val builder = CommonDialog.Builder(this)
        builder.setTitle(R.string.member_create_voice_print_dialog_title)
        builder.setMessageResWithGravity(
            R.string.member_create_voice_print_dialog_message, Gravity.CENTER
        )
        // Confirming opens the voice-print screen for the new user with CODE_SHOW_WELCOME, so an
        // exit flag from that screen can also close this activity.
        builder.setPositiveButton(R.string.member_create_voice_print_dialog_confirm, {
            val bundle = Bundle()
            bundle.putLong("circle_id", circleId)
            bundle.putLong("user_id", userId)
            bundle.putString("user_profile_id", dumiProfileId)
            Router2
                .getInstance()
                .build("/facevoiceprint/VoicePrintActivity")
                .with(bundle)
                .navigation(this, CODE_SHOW_WELCOME)
        })
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        // Cancel only dismisses; with setCancelable(false), back or an outside tap cannot dismiss
        // the dialog, so the user must choose a button.
        builder.setNegativeButton(R.string.member_create_voice_print_dialog_cancel, { })
        builder.setCancelable(false)
        builder.show()
    }

    private fun showWelcome(showStart: Boolean) {
        val bundle = Bundle()
        // Falls back to id 0 when no circle is cached.
        bundle.putLong("circle_id", circle?.circleId ?: 0)
        bundle.putBoolean("show_start", showStart)
        Router2
            .getInstance()
            .build("/member/CircleWelcomeActivity")
            .with(bundle)
            .navigation(this, if (showStart) CODE_SHOW_WELCOME else -1)
    }

    private fun showWelcomeIfNeed() {
        // The preference key includes the logged-in user id, so each account sees the welcome
        // screen once on this install; the flag is written right after launch, not after the
        // screen finishes.
        val state = "is_welcome_showed_$loginUserId"
        if (!PrefsUtils.getDefaultPref(this, state, false)) {
            showWelcome(true)
            PrefsUtils.putDefaultPref(this, state, true)
        }
    }

    /**
     * Warms the image loader with the item and groups used elsewhere in this module, so later
     * screens find them ready.
     */
    private fun tryPreloadResource() {
        CloudImageLoader.preloadItem(this, "recording")
        CloudImageLoader.preloadGroup(this, "family")
        CloudImageLoader.preloadGroup(this, "speakerFamily")
    }

    /**
     * Dismissing the add dialog needs no action here.
     */
    override fun cancel() {

    }

    /**
     * Opens the create-user screen for a result; the returned ids lead to the voice-print prompt.
     * With no circle cached, nothing opens, but the event below is still sent.
     */
    override fun createVirtual(extraInfo: ExtraInfo?) {
        val circleId = circle?.circleId
        if (circleId != null) {
            val bundle = Bundle()
            bundle.putLong("circle_id", circleId)
            bundle.putParcelable("intent_key_extra_info", extraInfo)
            Router2
                .getInstance()
                .build("/member/CircleUserCreateActivity")
                .with(bundle)
                .navigation(this, CODE_CREATE_VIRTUAL_USER)
        }
        StatisticsUtil.onEvent("")
    }

    /**
     * Same guard as createVirtual, but no result is expected, so it uses plain navigation.
     */
    override fun inviteDevice(extraInfo: ExtraInfo?) {
        val circleId = circle?.circleId
        if (circleId != null) {
            val bundle = Bundle()
            bundle.putLong("circle_id", circleId)
            bundle.putParcelable("intent_key_extra_info", extraInfo)
            Router2
                .getInstance()
                .build("/member/CircleInviteDeviceActivity")
                .with(bundle)
                .navigation()
        }
        StatisticsUtil.onEvent("")
    }

    /**
     * Same pattern as inviteDevice, routed to the user-invite screen.
     */
    override fun inviteUser(extraInfo: ExtraInfo?) {
        val circleId = circle?.circleId
        if (circleId != null) {
            val bundle = Bundle()
            bundle.putLong("circle_id", circleId)
            bundle.putParcelable("intent_key_extra_info", extraInfo)
            Router2
                .getInstance()
                .build("/member/CircleInviteUserActivity")
                .with(bundle)
                .navigation()
        }
        StatisticsUtil.onEvent("")
    }

    /**
     * Returning false lets the layout extend under the status bar; initViews offsets the title bar
     * to match.
     */
    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            CODE_CREATE_VIRTUAL_USER -> {
                if (data != null) {
                    // Missing ids default to 0 and a missing profile id to null; the dialog
                    // receives them unchecked.
                    showVoicePrintDialog(
                        data.getLongExtra("circle_id", 0),
                        data.getLongExtra("user_id", 0),
                        data.getStringExtra("user_profile_id")
                    )
                }
            }
            CODE_SHOW_WELCOME -> {
                // The welcome or voice-print screen asks this screen to close by returning
                // show_welcome_exit as true.
                if (data != null && data.getBooleanExtra("show_welcome_exit", false)) {
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // The views are matched by identity, so each branch fires only for the exact view that
        // initViews registered.
        when (v) {
            backView -> {
                finish()
            }
            infoView -> {
                // Speaker circles reuse the welcome page in view-only mode; every other circle
                // gets a web page whose address is chosen below.
                if (circle?.isSpeaker() == true) {
                    showWelcome(false)
                } else {
                    val bundle = Bundle()
                    val unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)
                    // Each later assignment overwrites web_url, so the last matching case wins: TV
                    // replaces the bind choice, watch replaces TV, and the selected-device checks
                    // below replace all of them. For a watch circle whose selected device passes
                    // hasDevice, the hasDevice address is the one sent.
                    if (unicomBindApi != null && unicomBindApi.isBindable(null)) {
                        bundle.putString("web_url", "https://assistant.example/saiya/html/module_template.html?&title=%E5%AE%B6%E5%BA%AD%E6%88%90%E5%91%98%E5%85%B1%E7%94%A8%E8%AE%BE%E5%A4%87&dataSource=https%3A%2F%2Fstatic-bj.example%2Foperateapp%2F1619342146738-config.json")
                    } else {
                        bundle.putString("web_url", "https://assistant.example/saiya/html/module_template.html?title=%E5%AE%B6%E5%BA%AD%E6%88%90%E5%91%98%E5%85%B1%E7%94%A8%E8%AE%BE%E5%A4%87&dataSource=https%3A%2F%2Fstatic-bj.example%2Foperateapp%2F1595314830328-share-device-config.json")
                    }
                    if (circle?.isTV() == true) {
                        bundle.putString("web_url", "https://assistant.example/saiya/html/module_template2.html?dataSource=https%3A%2F%2Fstatic-cdn.example%2Foperateapp%2F1630066841948-config.json")
                    }
                    if (circle?.isWatch() == true) {
                        bundle.putString("web_url", "https://assistant.example/saiya/html/module_template2.html?dataSource=https://static-cdn.example/operateapp/%E5%AE%B6%E5%BA%AD%E6%88%90%E5%91%98%E5%85%B1%E7%94%A8%E8%AE%BE%E5%A4%870701.json")
                    }
                    val unicombinding = Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)
                    // These checks run only when the bind service resolves; hasDevice is tested
                    // before isBindIgnored, so a device passing both gets the hasDevice address.
                    unicombinding?.let {
                        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
                        if (it.hasDevice(selectedDevice?.clientId)) {
                            bundle.putString("web_url", "https://assistant.example/saiya/html/module_template2.html?dataSource=1635323243638-config.json")
                        } else if (it.isBindIgnored(selectedDevice?.clientId)) {
                            bundle.putString("web_url", "https://assistant.example/saiya/html/module_template2.html?dataSource=1649676623465-config.json")
                        }
                    }
                    bundle.putInt("", 0)
                    Router2
                        .getInstance()
                        .build("/core/CommonWebActivity")
                        .with(bundle)
                        .navigation()
                }
            }
            messageLayout -> {
                val bundle = Bundle()
                // The message screen gets id 0 if the entry is tapped before the circle loads.
                bundle.putLong("circle_id", circle?.circleId ?: 0)
                Router2
                    .getInstance()
                    .build("/member/CircleMemberMessageActivity")
                    .with(bundle)
                    .navigation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_main_activity)
        // An id of 0 or less, including a missing extra, falls back to the module-wide circle id.
        var circleId = intent.getLongExtra("circle_id", 0)
        if (circleId <= 0) {
            circleId = com.baidu.duer.superapp.member.utilities.circleId
        }
        Logger2
            .tag("member-module")
            .info("enter CircleMainActivity, circleId:$circleId")
        // The views must exist before the view models, because their observers write to the
        // adapter and the badge. The two network calls request the member list and the config
        // refresh for this circle.
        if (circleId > 0) {
            initViews()
            initViewModel(circleId)
            CircleNetworkApi.memberList(this.application, circleId)
            CircleNetworkApi.refreshDIDPConfig(this.application, circleId)
        } else {
            // Without a valid id the screen closes and shows a toast; the steps below still run
            // during this same onCreate.
            finish()
            SystemUtils.showShortToast(applicationContext, "家庭圈发生了错误")
        }
        // Only a flag is set here: LiveData delivers to these observers once the activity is
        // started, and the dialog waits until both the circle and the config have been cached.
        if (intent.getBooleanExtra("show_member", false)) {
            showMemberPending = true
        }
        TraceStatistics.reportTrace("")
        tryPreloadResource()
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // A transparent status bar, together with isFitsSystemWindows false, lets the title bar
        // area show through beneath it.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    /**
     * Starts the share screen without a bundle, so it receives no circle id from here.
     */
    override fun shareDevice() {
        Router2
            .getInstance()
            .build("/member/CircleWechatShareActivity")
            .navigation(this)
    }

    /**
     * Shows the add dialog that the show_member extra asked for, once the circle and its config
     * have arrived from their observers.
     */
    private fun showPendingAddMemberDialog() {
        // The flag is cleared before showing, so later circle or config emissions do not open the
        // dialog again.
        if (showMemberPending && circle != null && didpConfig != null) {
            showMemberPending = false
            showAddMemberDialog()
        }
    }

    override fun showAddMemberDialog() {
        val extraInfo = ExtraInfo.ExtraInfoBuilder
            .create("5454").withStart("1004").build()
        // The nullable cached values are turned into plain Booleans, false while unloaded, except
        // the nickname and number, which pass through as null.
        val isSpeaker = circle != null && circle!!.isSpeaker()
        val circleNickname = circle?.nickname
        val circleNumber = circle?.number
        val isVoicePrintSupported = didpConfig != null && didpConfig!!.voicePrint
        val rtcPlatformDevice = isRtcPlatformDevice(circle?.userDeviceId)
        // The watch layout is also used when the caller set from_watch_contacts, even if the
        // circle is not a watch circle.
        val isWatch = (circle != null && circle!!.isWatch()) || intent.getBooleanExtra(
            "from_watch_contacts", false)
        val isTV = (circle != null && circle!!.isTV())
        val isSduDevice = deviceConnectionManager.isSelectedDeviceSupported()
        // The literal true and "circle" are fixed arguments for every call from this screen.
        val dialog = CircleMemberAddDialogFragment.newInstance(
            isSpeaker, circleNickname, circleNumber,
            isVoicePrintSupported, true, rtcPlatformDevice, "circle",
            isWatch, isTV, isSduDevice, circle?.isMirror() == true, extraInfo)
        dialog.show(supportFragmentManager, "add")

        StatisticsUtil.onEvent("")
        // Reports with the same ExtraInfo passed to the dialog.
        WelvoNoStat.reportByExtraInfo("8101", "1004", extraInfo)
    }

    override fun showAuthSetting(authType: MemberAuthType) {
        val bundle = Bundle()
        // The auth type is sent as a Serializable for the settings screen to read back.
        bundle.putLong("circle_id", circle?.circleId ?: 0)
        bundle.putSerializable("auth_type", authType)
        Router2
            .getInstance()
            .build("/member/CircleMemberAuthSettingActivity")
            .with(bundle)
            .navigation()
    }

    override fun showCodeDialog() {
        // Builds the ExtraInfo from this activity's launch intent, unlike showInviteCode, which
        // uses what the caller passes.
        showInviteCodeDialog(ExtraInfo.CREATOR.fromIntent(intent))
    }

    override fun showDeviceDetail(deviceMember: DeviceMember, isUseSelectDeviceAvatar: Boolean) {
        val bundle = Bundle()
        bundle.putLong("circle_id", circle?.circleId ?: 0)
        // Only the device id crosses to the detail screen, which must look the device up itself.
        bundle.putLong("user_device_id", deviceMember.device.userDeviceId)
        bundle.putBoolean("use_select_devices_avatar", isUseSelectDeviceAvatar)
        Router2
            .getInstance()
            .build("/member/CircleDeviceDetailActivity")
            .with(bundle)
            .navigation()
        TraceStatistics.reportTrace("")
    }

    override fun showInviteCode(extraInfo: ExtraInfo?) {
        showInviteCodeDialog(extraInfo)
    }

    override fun showSwitchSetting(switchType: MemberSwitchType) {
        // Uses a direct Intent instead of the router; the switch type goes in as an extra together
        // with the circle id, or 0 when none is cached.
        val intent = Intent(this, CircleMemberSwitchSettingActivity::class.java)
        intent.putExtra("circle_id", circle?.circleId ?: 0)
        intent.putExtra("switch_type", switchType)
        startActivity(intent)
    }

    /**
     * Sends the user's id and profile id so the detail screen can address that user within this
     * circle.
     */
    override fun showUserDetail(userMember: UserMember) {
        val bundle = Bundle()
        bundle.putLong("circle_id", circle?.circleId ?: 0)
        bundle.putLong("user_id", userMember.user.userId)
        bundle.putString("user_profile_id", userMember.user.dumiProfileId)
        Router2
            .getInstance()
            .build("/member/CircleUserDetailActivity")
            .with(bundle)
            .navigation()
        TraceStatistics.reportTrace("")
    }

}
