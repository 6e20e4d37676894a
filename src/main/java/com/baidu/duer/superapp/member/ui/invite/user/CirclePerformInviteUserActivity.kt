/*
 * Shows a dialog-style screen for inviting one user into a circle with a chosen set of permission
 * switches, and for resending or deleting a pending invitation. In onCreate, intent extras fill
 * the user fields. updateUI then sets the header, the bottom buttons and a first set of permission
 * rows from the selected device. After that, CircleViewModel observers redraw the rows, guide text
 * and privacy layout whenever the circle, the login member, the voice-record flag or the
 * privacy-split flag arrives. The MemberAuthStateView rows call back into switchAuth and showHelp,
 * and their states are read only when inviteUser builds the request. Network callbacks post toasts
 * and loading changes to the main thread and finish the activity on success.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.bean.ExtraInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionForbidManager
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.AuthorityRuleParam
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.JoinMemberRepository
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.ui.common.MemberAuthStateView
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.ui.invite.user.utils.showRoleUnableDialog
import com.baidu.duer.superapp.member.utilities.MemberType
import com.baidu.duer.superapp.member.utilities.checkMemberOfFamilyShowPermissions
import com.baidu.duer.superapp.member.utilities.isMirror
import com.baidu.duer.superapp.member.utilities.isSpeaker
import com.baidu.duer.superapp.member.utilities.isTV
import com.baidu.duer.superapp.member.utilities.isWatch
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import router.Router2
import app.call2.JsonUtils
import app.config8.UnicomBindApi as BindDeviceApi
import app.util5.SystemUtils
import http.ResponseCallback2 as ResponseCallback
import http.Response2 as Response
import config.AppConfService

/**
 * Reached through this router path; callers pass the circle, the user and an optional message id
 * through the KEY_ extras in the companion object.
 */
@Route(path = "/member/CirclePerformInviteUserActivity")
class CirclePerformInviteUserActivity : DialogActivity(), View.OnClickListener,
    MemberAuthStateView.MemberAuthStateCallback {

    /**
     * Stays null until the circle LiveData emits; inviteFriend returns early while it is null.
     */
    private var circle: Circle? = null
    /**
     * Defaults to 0 when the extra is absent, and that 0 is still passed to the view model factory
     * and to every network call.
     */
    private var circleId = 0L

    private lateinit var backView: View
    private lateinit var portraitIV: ImageView
    private lateinit var nameTV: TextView
    private lateinit var descTV: TextView
    /**
     * Single combined privacy switch, used when privacySplitEnable is false; its state is then the
     * only rule inviteUser sends.
     */
    private lateinit var privacyView: MemberAuthStateView
    /**
     * Holds the per-feature switches; updatePrivacyView shows either this layout or privacyView,
     * never both at once.
     */
    private lateinit var splitPrivacyLayout: View
    private lateinit var welvoNoView: MemberAuthStateView
    private lateinit var smartCaptureView: MemberAuthStateView
    private lateinit var dropInView: MemberAuthStateView
    private lateinit var remoteControlView: MemberAuthStateView
    private lateinit var parentControlView: MemberAuthStateView
    private lateinit var watchListenView: MemberAuthStateView
    private lateinit var watchSetView: MemberAuthStateView
    private lateinit var guide1TV: TextView
    private lateinit var guide1LabelTV: TextView
    private lateinit var guide2TV: TextView
    private lateinit var guide2LabelTV: TextView
    private lateinit var guide3TV: TextView
    private lateinit var guide3LabelTV: TextView
    private lateinit var inviteView: View
    private lateinit var inviteAgainView: View
    private lateinit var deleteView: View
    private lateinit var loadingView: CommonLoadingWidget

    /**
     * 0 means the invitee has no user id: updateUI shows descTV, updatePrivacyView hides the
     * privacy controls, and the invite-again button goes through inviteFriend instead of
     * inviteUser.
     */
    private var userId = 0L
    private var avatar = ""
    private var name = ""
    private var phone = ""
    /**
     * When non-null and non-empty, updateUI shows invite-again and delete instead of invite, and
     * deleteJoinMember sends it to the server.
     */
    private var msgId: String? = null
    /**
     * Assigned in updateUI, so updateUI must run before any observer reaches
     * showAuthItemByDeviceType, or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceConnectionManager: DeviceConnectionManager

    private lateinit var circleViewModel: CircleViewModel

    /**
     * Copied from the login member's join record; it gates every split switch in switchAuth and
     * the default in updateObserverAuth, and stays false until that LiveData emits.
     */
    private var hasAdminAuth: Boolean = false
    private var isMirror: Boolean = false

    private var isSpeaker: Boolean = false
    private var sourceFrom = ""
    /**
     * Picks the full three-line guide over the shorter two-line one in updateGuideView.
     */
    private var voiceRecordEnable = false
    /**
     * Chooses between one combined privacy rule and seven separate rules, both for what is shown
     * and for what inviteUser sends.
     */
    private var privacySplitEnable = false

    /**
     * Extra keys read in onCreate, plus the sourceFrom value that updateObserverAuth compares
     * against.
     */
    companion object {
        const val KEY_CIRCLE_ID = "circle_id"
        const val KEY_USER_ID = "user_id"
        const val KEY_USER_AVATAR = "user_avatar"
        const val KEY_USER_NAME = "user_name"
        const val KEY_USER_PHONE = "user_phone"
        const val KEY_JOIN_MEMBER_MSG_ID = "join_member_msg_id"
        const val KEY_INVITE_CIRCLE_FROM = "invite_circle_from"

        const val INVITE_CIRCLE_FROM_OBSERVER = "invite_circle_from_observer"
    }

    override fun onBackPressed() {
        super.onBackPressed()
        TraceStatistics.reportTrace("")
    }

    /**
     * Order matters here: extras are read first because every later step uses them, and
     * initViewModel runs after updateUI so that deviceConnectionManager is set before the circle
     * observer can call showAuthItemByDeviceType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_perform_invite_user_activity)
        circleId = intent.getLongExtra(KEY_CIRCLE_ID, 0)
        userId = intent.getLongExtra(KEY_USER_ID, 0)
        msgId = intent.getStringExtra(KEY_JOIN_MEMBER_MSG_ID)
        // Missing string extras become empty strings, except msgId, which stays nullable so
        // updateUI can tell whether a pending invitation exists.
        avatar = intent.getStringExtra(KEY_USER_AVATAR) ?: ""
        name = intent.getStringExtra(KEY_USER_NAME) ?: ""
        phone = intent.getStringExtra(KEY_USER_PHONE) ?: ""
        sourceFrom = intent.getStringExtra(KEY_INVITE_CIRCLE_FROM) ?: ""
        initView()
        setListener()
        updateUI()
        initViewModel()
        TraceStatistics.reportTrace("")
        reportPageView()
    }

    /**
     * Makes the status bar transparent after the base class's default setup; together with
     * isFitsSystemWindows returning false, the layout draws under the bar.
     */
    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    private fun initView() {
        backView = findViewById(R.id.back)
        portraitIV = findViewById(R.id.portrait)
        nameTV = findViewById(R.id.name)
        descTV = findViewById(R.id.desc)
        privacyView = findViewById(R.id.privacy)
        splitPrivacyLayout = findViewById(R.id.split_privacy)
        welvoNoView = findViewById(R.id.home_see)
        smartCaptureView = findViewById(R.id.smart_capture)
        dropInView = findViewById(R.id.drop_in)
        remoteControlView = findViewById(R.id.remote_control)
        parentControlView = findViewById(R.id.parent_control)
        watchListenView = findViewById(R.id.watch_listen)
        watchSetView = findViewById(R.id.watch_set)
        guide1TV = findViewById(R.id.guide1_text)
        guide1LabelTV = findViewById(R.id.guide1_label)
        guide2TV = findViewById(R.id.guide2_text)
        guide2LabelTV = findViewById(R.id.guide2_label)
        guide3LabelTV = findViewById(R.id.guide3_label)
        guide3TV = findViewById(R.id.guide3_text)

        inviteView = findViewById(R.id.invite)
        inviteAgainView = findViewById(R.id.invite_again)
        deleteView = findViewById(R.id.delete)

        loadingView = findViewById(R.id.loading)

        // Hides the whole privacy section when the family permission check fails; the inner views
        // are still found and updated later, but stay hidden with their parent.
        if (!checkMemberOfFamilyShowPermissions()) {
            val privacyLayout = findViewById<View>(R.id.privacy_layout)
            privacyLayout.visibility = View.GONE
        }
        // Puts the loading widget into its finished state at once, since nothing loads until
        // deleteJoinMember starts.
        loadingView.onSuccess()
    }

    /**
     * The factory binds the view model to circleId. Each observer stores its value in a field and
     * then redraws only the parts that depend on it, so the fields hold the latest emitted values.
     * Null emissions are ignored and leave the previous state in place.
     */
    private fun initViewModel() {
        circleViewModel =
            ViewModelProvider(
                this,
                CircleViewModel.CircleViewModelFactory(application, circleId)
            ).get(
                CircleViewModel::class.java
            )
        circleViewModel.circle.observe(this) {
            it?.let { circle ->
                this.circle = circle
                // The device-type flags are set before updatePrivacyView and updateGuideView,
                // which read them.
                isSpeaker = circle.isSpeaker()
                isMirror = circle.isMirror()
                updatePrivacyView()

                showAuthItemByDeviceType(circle)
                updateGuideView()
            }
        }
        circleViewModel.loginUserMember.observe(this) {
            it?.let { member ->
                this.hasAdminAuth = member.join.adminAuth
                updateObserverAuth()
            }
        }
        circleViewModel.voiceRecordEnable.observe(this) {
            it?.let { enable ->
                this.voiceRecordEnable = enable
                updateGuideView()
            }
        }
        circleViewModel.privacySplitEnable.observe(this) {
            it?.let { enable ->
                this.privacySplitEnable = enable
                updatePrivacyView()
            }
        }
    }

    /**
     * Decides which split permission rows are shown, in layers where later ones override earlier
     * ones. First, each row follows whether the circle manager's join record holds that permission
     * at all (non-null). Next, a selected device that the bind service ignores gets a fixed set
     * and the method stops. Last, when DeviceConnectionManager does not support the selected
     * device and the bind service does not have it, the circle type picks the set.
     */
    private fun showAuthItemByDeviceType(curCircle: Circle) {
        // 只显示管理员已有的权限项
        val context = BaseApplication.instance
        val circleRepo = UserRepository.getInstance(
            CircleDatabase.getInstance(context).userDao(),
            CircleDatabase.getInstance(context).circleUserJoinDao()
        )
        // When the manager member is not found locally, this step changes nothing, so the rows
        // keep the visibility that updateUI gave them.
        circleRepo.getManagerUserMember(circleId)?.let {
            welvoNoView.visibility =
                if (it.join.welvoNoAuth != null) VISIBLE else GONE
            smartCaptureView.visibility =
                if (it.join.smartCaptureAuth != null) VISIBLE else GONE
            dropInView.visibility =
                if (it.join.dropInAuth != null) VISIBLE else GONE
            remoteControlView.visibility =
                if (it.join.remoteControlAuth != null) VISIBLE else GONE
            parentControlView.visibility =
                if (it.join.parentControlAuth != null) VISIBLE else GONE
            watchListenView.visibility =
                if (it.join.watchListenAuth != null) VISIBLE else GONE
            watchSetView.visibility =
                if (it.join.watchSetAuth != null) VISIBLE else GONE
        }

        val device = DeviceConnectionManager.getInstance().getSelectedDevice()
        val apiService = Skeleton.getInstance().generateServiceInstance(BindDeviceApi::class.java)
        // A null bind service skips both this branch and the hasDevice check below.
        if (apiService != null && apiService.isBindIgnored(device?.clientId)) {
            welvoNoView.visibility = VISIBLE
            smartCaptureView.visibility = GONE
            dropInView.visibility = VISIBLE
            remoteControlView.visibility = VISIBLE
            parentControlView.visibility = VISIBLE
            watchListenView.visibility = GONE
            watchSetView.visibility = GONE
            return
        }

        if (!deviceConnectionManager.isSelectedDeviceSupported()) {
            // A device the bind service already has keeps the manager-based visibility from the
            // first step.
            if ((apiService != null) && (apiService.hasDevice(device?.clientId))) {
                return
            }
            when {
                // Watch is tested before TV, so a circle matching both gets the watch layout: only
                // the two watch rows.
                curCircle.isWatch() -> {
                    welvoNoView.visibility = GONE
                    smartCaptureView.visibility = GONE
                    dropInView.visibility = GONE
                    remoteControlView.visibility = GONE
                    parentControlView.visibility = GONE
                    watchListenView.visibility = VISIBLE
                    watchSetView.visibility = VISIBLE

                }
                curCircle.isTV() -> {
                    welvoNoView.visibility = VISIBLE
                    checkTVSmartCapture()
                    smartCaptureView.visibility = VISIBLE
                    dropInView.visibility = GONE
                    remoteControlView.visibility = GONE
                    parentControlView.visibility = GONE
                    watchListenView.visibility = GONE
                    watchSetView.visibility = GONE
                }
                else -> {
                    welvoNoView.visibility = VISIBLE
                    smartCaptureView.visibility = VISIBLE
                    dropInView.visibility = VISIBLE
                    remoteControlView.visibility = VISIBLE
                    parentControlView.visibility = VISIBLE
                    watchListenView.visibility = GONE
                    watchSetView.visibility = GONE
                }
            }
        }
    }

    /**
     * Smart capture on a TV is shown only when the device's config reports the SmartCapture
     * feature as enabled. A missing selected device, config service, config entry or flag, or a
     * false flag, hides the row.
     */
    private fun checkTVSmartCapture() {
        val device = DeviceConnectionManager.getInstance().getSelectedDevice()
        if (device == null) {
            smartCaptureView.visibility = GONE
        } else {
            val appConfService =
                Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
            val appConfEntity = appConfService?.getDidpModel(device.clientId, device.sn)
            if (appConfEntity?.clientFeature?.SmartCapture?.enable == true) {
                smartCaptureView.visibility = VISIBLE
            } else {
                smartCaptureView.visibility = GONE
            }
        }
    }

    /**
     * All four buttons share onClick, and all eight rows share this activity's switchAuth,
     * showHelp and applyAuth, which tell the sender apart by comparing references.
     */
    private fun setListener() {
        backView.setOnClickListener(this)
        inviteView.setOnClickListener(this)
        inviteAgainView.setOnClickListener(this)
        deleteView.setOnClickListener(this)

        privacyView.setCallback(this)
        welvoNoView.setCallback(this)
        smartCaptureView.setCallback(this)
        dropInView.setCallback(this)
        remoteControlView.setCallback(this)
        parentControlView.setCallback(this)
        watchListenView.setCallback(this)
        watchSetView.setCallback(this)
    }

    /**
     * Fills the header and buttons from the intent fields and gives the permission rows a first
     * visibility based only on the selected device; once the circle loads,
     * showAuthItemByDeviceType may replace it.
     */
    private fun updateUI() {
        if (avatar.isEmpty()) {
            portraitIV.setImageResource(R.drawable.member_user_default_portrait)
        } else {
            // Glide crops the avatar to a circle and falls back to the default portrait if loading
            // fails.
            Glide.with(portraitIV)
                .load(avatar)
                .apply(RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait))
                .into(portraitIV)
        }
        // Falls back to phone when name is empty; if both are empty, the text is empty.
        nameTV.text = if (name.isNotEmpty()) {
            name
        } else {
            phone
        }
        descTV.visibility = if (userId == 0L) VISIBLE else GONE
        // 设置底部按钮
        if (!msgId.isNullOrEmpty()) {
            inviteAgainView.visibility = VISIBLE
            deleteView.visibility = VISIBLE
            inviteView.visibility = GONE
        } else {
            inviteAgainView.visibility = GONE
            deleteView.visibility = GONE
            inviteView.visibility = VISIBLE
        }

        deviceConnectionManager = DeviceConnectionManager.getInstance()
        // Supported devices hide home-see and smart capture and show the other three rows; the
        // watch rows are not touched here and keep their layout visibility.
        if (deviceConnectionManager.isSelectedDeviceSupported()) {
            welvoNoView.visibility = GONE
            smartCaptureView.visibility = GONE
            remoteControlView.visibility = VISIBLE
            dropInView.visibility = VISIBLE
            parentControlView.visibility = VISIBLE
        } else {
            val device = deviceConnectionManager.getSelectedDevice()

            // A device whose type string matches the TV value shows home-see and leaves smart
            // capture to the config check.
            if (device?.type == "general_tv") {
                welvoNoView.visibility = VISIBLE
                checkTVSmartCapture()
                remoteControlView.visibility = GONE
                dropInView.visibility = GONE
                parentControlView.visibility = GONE
            } else {
                welvoNoView.visibility = VISIBLE
                smartCaptureView.visibility = VISIBLE
                remoteControlView.visibility = VISIBLE
                dropInView.visibility = VISIBLE
                parentControlView.visibility = VISIBLE

                val apiService =
                    Skeleton.getInstance().generateServiceInstance(BindDeviceApi::class.java)
                // Devices the bind service has also lose parent control and smart capture, while
                // bind-ignored ones lose only smart capture. hasDevice is checked first, so a
                // device matching both follows the first rule.
                apiService?.apply {
                    val device = DeviceConnectionManager.getInstance().getSelectedDevice()
                    if (hasDevice(device?.clientId)) {
                        parentControlView.visibility = GONE
                        smartCaptureView.visibility = GONE
                    } else if (isBindIgnored(device?.clientId)) {
                        smartCaptureView.visibility = GONE
                    }
                }

            }
        }
    }

    /**
     * Called from two observers, so it recomputes everything from voiceRecordEnable and isMirror
     * instead of applying changes. Mirror is applied last and wins: with voice record on and a
     * mirror circle, guide1 gets the mirror text and every other line and label is hidden.
     */
    private fun updateGuideView() {
        if (voiceRecordEnable) {
            guide1TV.text = getString(R.string.member_contact_detail_user_attention1)
            guide2TV.text = getString(R.string.member_contact_detail_user_attention2)
            guide3TV.text = getString(R.string.member_contact_detail_user_attention3)
            guide3LabelTV.visibility = VISIBLE
            guide3TV.visibility = VISIBLE
        } else {
            guide1TV.text = getString(R.string.member_contact_detail_user_attention1_simplify)
            guide2TV.text = getString(R.string.member_contact_detail_user_attention2_simplify)
            guide3LabelTV.visibility = GONE
            guide3TV.visibility = GONE
        }
        if (isMirror) {
            guide1TV.text = getString(R.string.member_contact_detail_user_attention1_mirror)
            guide1LabelTV.visibility = GONE
            guide2LabelTV.visibility = GONE
            guide2TV.visibility = GONE

            guide3LabelTV.visibility = GONE
            guide3TV.visibility = GONE
        }
    }

    /**
     * Privacy controls are hidden for speakers, mirrors and invitees without a user id; otherwise
     * privacySplitEnable picks the split layout or the single switch. The circle and split-flag
     * observers both call this, in whichever order they arrive.
     */
    private fun updatePrivacyView() {
        if (isSpeaker || userId == 0L || isMirror) {
            privacyView.visibility = GONE
            splitPrivacyLayout.visibility = GONE
        } else {
            if (privacySplitEnable) {
                privacyView.visibility = GONE
                splitPrivacyLayout.visibility = VISIBLE
            } else {
                privacyView.visibility = VISIBLE
                splitPrivacyLayout.visibility = GONE
            }
        }
    }

    /**
     * reInvite is true only from the invite-again button; it skips the member list refresh and
     * changes the code that reportInvite sends.
     */
    private fun inviteUser(reInvite: Boolean = false) {

        val activity = this
        // With the split flag off, only the combined privacy switch is sent. With it on, all seven
        // switch states are sent under their MemberAuthType aliases, including rows hidden by
        // showAuthItemByDeviceType.
        val authorities = if (!privacySplitEnable) {
            listOf(
                AuthorityRuleParam(
                    MemberAuthType.PRIVACY.alias,
                    privacyView.getAuthState()
                )
            )
        } else {
            listOf(
                AuthorityRuleParam(
                    MemberAuthType.HOME_SEE.alias,
                    welvoNoView.getAuthState()
                ),
                AuthorityRuleParam(
                    MemberAuthType.SMART_CAPTURE.alias,
                    smartCaptureView.getAuthState()
                ),
                AuthorityRuleParam(
                    MemberAuthType.DROP_IN.alias,
                    dropInView.getAuthState()
                ),
                AuthorityRuleParam(
                    MemberAuthType.REMOTE_CONTROL.alias,
                    remoteControlView.getAuthState()
                ),
                AuthorityRuleParam(
                    MemberAuthType.PARENT_CONTROL.alias,
                    parentControlView.getAuthState()
                ),
                AuthorityRuleParam(
                    MemberAuthType.WATCH_LISTEN.alias,
                    watchListenView.getAuthState()
                ),
                AuthorityRuleParam(
                    MemberAuthType.WATCH_SET.alias,
                    watchSetView.getAuthState()
                ),
            )
        }

        CircleNetworkApi.inviteUser(
            circleId,
            userId,
            authorities,
            object : ResponseCallback<GatewayResp> {
                override fun onSuccess(response: Response<GatewayResp>) {
                    // 邀请成功后刷新联系人列表
                    if (!reInvite) {
                        // Only a first invite refreshes the join member list; a re-invite skips
                        // this call.
                        CircleNetworkApi.joinMemberList(applicationContext, circleId)
                    }

                    // Takes msgId from the JSON payload of the first resource only. For a payload
                    // of {"msgId":"m1"} the result is "m1". A missing list, empty list, empty
                    // payload, missing key or unparsable JSON all give an empty string, so
                    // reporting still runs.
                    val resources = response.body()?.data?.resources
                    val msgId = if (resources != null && resources.size > 0) {
                        val payload = resources[0]?.payload
                        if (!payload.isNullOrEmpty()) {
                            try {
                                val json = JSON.parseObject(payload)
                                json?.getString("msgId") ?: ""
                            } catch (e: Exception) {
                                ""
                            }
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }

                    reportInvite(reInvite, authorities, msgId)

                    // 处理结果
                    SystemUtils.runOnMainThread {
                        SystemUtils.showShortToast(
                            activity,
                            R.string.member_invite_user_invite_success
                        )
                    }
                    // Failures never reach this line, so they leave the activity open with no
                    // result set.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                // The failure code and exception are dropped; the user sees only the toast and the
                // invite button stays available.
                override fun onFail(code: Int, e: Throwable?) {
                    SystemUtils.runOnMainThread {
                        SystemUtils.showShortToast(
                            activity,
                            R.string.member_invite_user_invite_fail
                        )
                    }
                }
            })
    }

    /**
     * Opens the friend invite dialog with the intent's phone, name and msgId plus the loaded
     * circle's data; does nothing until the circle observer has stored a circle.
     */
    private fun inviteFriend() {
        val circle = circle ?: return
        val dialog = CircleInviteFriendDialogFragment.newInstance(
            phone,
            name,
            msgId,
            circle.circleId,
            circle.type,
            circle.userName,
            extraInfo = ExtraInfo.getExtraInfo(intent)
        )
        dialog.show(supportFragmentManager, "invite_friend")
    }

    /**
     * The local copy keeps the smart cast valid inside the callbacks. A null msgId turns the whole
     * method into a no-op, including the statistics event.
     */
    private fun deleteJoinMember() {
        val msgId = msgId
        if (null != msgId) {
            loadingView.onLoading()
            CircleNetworkApi.deleteJoinMember(
                msgId,
                "invite",
                object : ResponseCallback<GatewayResp> {
                    override fun onSuccess(response: Response<GatewayResp>) {
                        // The local join record is removed on the database write executor, off the
                        // main thread; finish is posted separately and does not wait for that
                        // write.
                        CircleDatabase.databaseWriteExecutor.execute {
                            CircleDatabase.getInstance(application).apply {
                                JoinMemberRepository.getInstance(joinMemberDao(), circleJoinMemberJoinDao())
                                    .deleteJoin(circleId, msgId)
                            }
                        }
                        SystemUtils.runOnMainThread {
                            loadingView.onSuccess()
                            finish()
                        }
                    }

                    // On failure, the loading widget returns to its finished state so the screen
                    // is usable again, and the activity stays open.
                    override fun onFail(code: Int, e: Throwable?) {
                        SystemUtils.runOnMainThread {
                            loadingView.onSuccess()
                            SystemUtils.showShortToast(
                                this@CirclePerformInviteUserActivity,
                                R.string.member_contact_detail_delete_failed
                            )
                        }
                    }
                })
            StatisticsUtil.onEvent("")
        }
    }

    /**
     * Buttons are matched by identity against the stored views, and the statistics calls run after
     * the action, even when that action returns early.
     */
    override fun onClick(v: View?) {
        when (v) {
            backView -> {
                // onBackPressed also reports its own trace, so the back button produces both that
                // trace and the report below.
                onBackPressed()
                WelvoNoStat.reportByExtraInfo(
                    "8110",
                    "1003",
                    ExtraInfo.getExtraInfo(intent)
                )
            }

            inviteView -> {
                inviteUser()

                StatisticsUtil.onEvent("")
                TraceStatistics.reportTrace("")
            }

            inviteAgainView -> {
                if (userId == 0L) {
                    // 非好友，再次发起添加家人好友操作
                    inviteFriend()
                } else {
                    // 好友，再次邀请
                    inviteUser(true)
                }

                StatisticsUtil.onEvent("")
                TraceStatistics.reportTrace("")
            }

            deleteView -> {
                deleteJoinMember()
                TraceStatistics.reportTrace("")
                WelvoNoStat.reportByExtraInfo(
                    "8110",
                    "1005",
                    ExtraInfo.getExtraInfo(intent)
                )
            }

            else -> {}
        }
    }

    override fun applyAuth(view: MemberAuthStateView) {
    }

    /**
     * While PrivacyFunctionForbidManager reports forbidden, turning dropIn or the combined privacy
     * switch on is silently refused; turning them off is always allowed. The combined switch then
     * flips without an admin check, while each split row flips only for an admin and otherwise
     * shows the role dialog. For example, a non-admin tapping smart capture sees the dialog and
     * the state stays unchanged.
     */
    override fun switchAuth(view: MemberAuthStateView) {
        if (!view.getAuthState() && ((dropInView == view) || (privacyView == view))) {
            if (PrivacyFunctionForbidManager.getInstance().isForbidden) {
                return
            }
        }
        if (privacyView == view) {
            view.updateAuthState(!view.getAuthState())
        } else if (welvoNoView == view ||
            smartCaptureView == view ||
            dropInView == view ||
            remoteControlView == view ||
            parentControlView == view ||
            watchListenView == view ||
            watchSetView == view
        ) {
            if (hasAdminAuth) {
                view.updateAuthState(!view.getAuthState())
            } else {
                showRoleUnableDialog(this)
            }
        }
    }

    /**
     * The combined switch opens the general member auth page, and the five non-watch split rows
     * open the intro page for their MemberAuthType.
     */
    override fun showHelp(view: MemberAuthStateView) {
        if (privacyView == view) {
            showPrivacyHelp()
        } else if (welvoNoView == view ||
            smartCaptureView == view ||
            dropInView == view ||
            remoteControlView == view ||
            parentControlView == view
        ) {
            showSplitPrivacyHelp(
                when (view) {
                    welvoNoView -> {
                        MemberAuthType.HOME_SEE
                    }

                    smartCaptureView -> {
                        MemberAuthType.SMART_CAPTURE
                    }

                    dropInView -> {
                        MemberAuthType.DROP_IN
                    }

                    remoteControlView -> {
                        MemberAuthType.REMOTE_CONTROL
                    }

                    parentControlView -> {
                        MemberAuthType.PARENT_CONTROL
                    }

                    watchListenView -> {
                        MemberAuthType.WATCH_LISTEN
                    }

                    watchSetView -> {
                        MemberAuthType.WATCH_SET
                    }

                    else -> throw Exception("can't reach here")
                }
            )
        } else if (watchListenView == view || watchSetView == view) {
            // Watch rows instead open the common web page with a fixed web_url in the extras.
            val extras = Bundle()
            extras.apply {
                putString(
                    "web_url",
                    "https://assistant.example/html/module_template2.html?dataSource=1626346105065-config.json"
                )
                putInt("", 0)
            }

            Router2
                .getInstance()
                .build("/core/CommonWebActivity")
                .with(extras)
                .navigation()

        }
    }

    /**
     * Opens the member auth page and reports the same view event that showSplitPrivacyHelp uses,
     * but without a permission field.
     */
    private fun showPrivacyHelp() {
        Router2.getInstance().build(
            "/member/CircleMemberAuthActivity"
        ).navigation()
        WelvoNoStat.reportByExtraInfo(
            "8110",
            "1002",
            ExtraInfo.getExtraInfo(intent)
        )
    }

    /**
     * Passes the user member type, the chosen auth type and circleId to the intro page, then
     * reports the permission alias with the view event.
     */
    private fun showSplitPrivacyHelp(auth: MemberAuthType) {
        val extras = Bundle()
        extras.apply {
            putSerializable("member_type", MemberType.USER)
            putSerializable("auth_type", auth)
            putLong("circle_id", circleId)
        }

        Router2
            .getInstance()
            .build("/member/CircleMemberPrivacyIntroActivity")
            .with(extras)
            .navigation()
        mutableMapOf(
            "permission" to auth.alias
        ).apply {
            WelvoNoStat.reportByExtraInfo(
                "8110",
                "1002",
                ExtraInfo.getExtraInfo(intent),
                this
            )
        }
    }

    /**
     * Sends invite statistics: send is "2002" for a re-invite and "2001" for a first invite, rules
     * is the JSON of the exact list sent, and msgId is the parsed id or an empty string. Any
     * exception, including one from serialization, is swallowed, so reporting cannot stop
     * setResult and finish in the caller.
     */
    private fun reportInvite(reInvite: Boolean, authorities: List<AuthorityRuleParam>, msgId: String) {
        try {
            val send = if (reInvite) "2002" else "2001"
            val rules = JsonUtils.toJson(authorities)
            mutableMapOf(
                "send" to send,
                "rules" to rules,
                "msgId" to msgId
            ).apply {
                WelvoNoStat.reportByExtraInfo(
                    "8110",
                    "1001",
                    ExtraInfo.getExtraInfo(intent),
                    this
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * It only ever switches the row on; with any other source or without admin rights, the row
     * keeps its current state.
     */
    private fun updateObserverAuth() {
        // 从 observer 入口邀请且当前用户有管理权限时，默认开启 welvoNo 权限
        if (sourceFrom == INVITE_CIRCLE_FROM_OBSERVER && hasAdminAuth) {
            welvoNoView.updateAuthState(true)
        }
    }


    /**
     * Reported once per onCreate, so a recreated activity reports the page view again.
     */
    private fun reportPageView() {
        WelvoNoStat.reportByExtraInfo(
            "8109",
            "",
            ExtraInfo.getExtraInfo(intent)
        )
    }
}
