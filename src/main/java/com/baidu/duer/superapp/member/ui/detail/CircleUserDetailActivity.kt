/*
 * Shows one member's detail page inside a circle: avatar, name, role, account line, profile
 * entries (voice print, face ID, music, interest tags, WeChat), and per-member permission
 * switches. Three view models feed it: one for the member and their circle-join record, one for
 * the circle, its config, the logged-in member and whether a manager is visiting, and one for
 * interest tags. Each observer caches its value in a field and then re-runs the shared visibility
 * helpers, because the inputs can arrive in any order. The helpers run in a fixed order, so a
 * later helper can hide a row an earlier one showed. Switch taps, help and "apply" taps, and the
 * delete or exit choices from the menu dialog come back through callback methods. These callbacks
 * call the detail view model and show confirmation dialogs.
 */
package com.baidu.duer.superapp.member.ui.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionForbidManager
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.UserInterestTagClassInfo
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleUserJoin
import com.baidu.duer.superapp.member.data.CircleUserJoinDao
import com.baidu.duer.superapp.member.data.DIDPConfig
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.UserDao
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.data.getMusicPreferCount
import com.baidu.duer.superapp.member.data.getWechatDesc
import com.baidu.duer.superapp.member.data.hasAccountName
import com.baidu.duer.superapp.member.data.hasWechat
import com.baidu.duer.superapp.member.data.isSelf
import com.baidu.duer.superapp.member.data.roleDesc
import com.baidu.duer.superapp.member.data.hasFacePrint
import com.baidu.duer.superapp.member.data.hasRole
import com.baidu.duer.superapp.member.data.hasVoicePrint
import com.baidu.duer.superapp.member.data.isSwitchOn
import com.baidu.duer.superapp.member.ui.common.UserDetailItemSwitchView
import com.baidu.duer.superapp.member.ui.common.UserDetailItemTitleView
import com.baidu.duer.superapp.member.ui.common.UserDetailItemTitleView as CircleUserDetailQuavoZaView
import com.baidu.duer.superapp.member.ui.detail.interfaces.UserDetailMenuDialogCallback
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.utilities.CircleGatewayStatisticsHelper
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.utilities.MemberType
import com.baidu.duer.superapp.member.utilities.checkMemberOfFamilyShowPermissions
import com.baidu.duer.superapp.member.utilities.getFaceIdDesc
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.member.utilities.getInterestTagDesc
import com.baidu.duer.superapp.member.utilities.getMusicFavoriteDesc
import com.baidu.duer.superapp.member.utilities.getMusicPreferDesc
import com.baidu.duer.superapp.member.utilities.getNameDesc
import com.baidu.duer.superapp.member.utilities.getVirtualUserDesc
import com.baidu.duer.superapp.member.utilities.getVoicePrintDesc
import com.baidu.duer.superapp.member.utilities.isReal
import com.baidu.duer.superapp.member.utilities.isSpeaker
import com.baidu.duer.superapp.member.utilities.isTV
import com.baidu.duer.superapp.member.utilities.isVirtual
import com.baidu.duer.superapp.member.utilities.isWatch
import com.baidu.duer.superapp.member.viewmodel.detail.CircleUserDetailViewModel
import com.baidu.duer.superapp.member.viewmodel.edit.CircleUserInterestTagViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.service.member.MemberSwitchType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvovik.open.call.RtcCallMode
import router.Router
import app.rtc.RtcCallHelper
import app.util5.DensityUtils2 as DensityUtils
import util.ToastUtil as ToastUtils
import app.config8.UnicomBindApi as CarrierBindApi
import log.Logger
import config.AppConfService

/**
 * Opened through the router with the extras circle_id, user_id and user_profile_id. It implements
 * the menu-dialog callback (delete, exit) and the switch-row callback (switch, showHelp,
 * applyOpen) so both route back into this activity.
 */
@Route(path = "/member/CircleUserDetailActivity")
class CircleUserDetailActivity : DialogActivity(), View.OnClickListener, UserDetailMenuDialogCallback, UserDetailItemSwitchView.MemberSwitchCallback {
    /**
     * Request codes for the sub-pages started with navigationForResult; onActivityResult matches
     * on them to decide how to react when a sub-page returns RESULT_OK.
     */
    companion object {
        const val CODE_EDIT_VOICE_PRINT = 1000
        const val CODE_EDIT_INTEREST_TAG = 1001
        const val CODE_EDIT_WECHAT = 1002
        const val CODE_EDIT_FACE_PRINT = 1003
    }

    /**
     * Both ids default to 0 when the extra is missing, and they are passed to the view-model
     * factories and to every sub-page bundle.
     */
    private var circleId = 0L
    private var userId = 0L
    private var profileId: String? = null
    /**
     * These fields are caches filled by LiveData observers. They stay null until the first
     * emission, so every reader goes through ?. or an explicit null check.
     */
    private var circle: Circle? = null
    private var user: User? = null
    private var circleUserJoin: CircleUserJoin? = null
    private var loginUserMember: UserMember? = null
    private var didpConfig: DIDPConfig? = null
    private var tagClassList: List<UserInterestTagClassInfo>? = null

    private lateinit var circleViewModel: CircleViewModel
    private lateinit var interestTagViewModel: CircleUserInterestTagViewModel
    private lateinit var userDetailViewModel: CircleUserDetailViewModel
    /**
     * Stays false until circleViewModel.isManagerVisit emits. Menu, account text, face ID, WeChat
     * and privacy visibility all depend on it and are recomputed when it changes.
     */
    private var isManagerVisit = false
    private lateinit var titleBarView: View
    private lateinit var backView: View
    private lateinit var menuView: View
    private lateinit var portraitIV: ImageView
    private lateinit var nameTV: TextView
    private lateinit var adminTV: TextView
    private lateinit var roleTV: TextView
    private lateinit var accountTV: TextView
    private lateinit var infoView: View
    private lateinit var voicePrintView: CircleUserDetailQuavoZaView
    private lateinit var faceIdView: CircleUserDetailQuavoZaView
    private lateinit var musicFavoriteView: CircleUserDetailQuavoZaView
    private lateinit var interestTagView: CircleUserDetailQuavoZaView
    private lateinit var musicPreferView: CircleUserDetailQuavoZaView
    private lateinit var wechatView: UserDetailItemTitleView
    private lateinit var singlePrivacyLayout: View
    private lateinit var privacyView: UserDetailItemSwitchView
    private lateinit var splitPrivacyLayout: View
    private lateinit var musicFavoriteSwitchView: UserDetailItemSwitchView
    private lateinit var welvoNoView: UserDetailItemSwitchView
    private lateinit var smartCaptureView: UserDetailItemSwitchView
    private lateinit var dropInView: UserDetailItemSwitchView
    private lateinit var remoteControlView: UserDetailItemSwitchView
    private lateinit var parentControlView: UserDetailItemSwitchView
    private lateinit var watchListenView: UserDetailItemSwitchView
    private lateinit var watchSetView: UserDetailItemSwitchView
    private lateinit var communicationView: View
    private lateinit var videoView: View
    private lateinit var audioView: View
    private lateinit var tagBody: View
    private lateinit var loadingView: CommonLoadingWidget
    private lateinit var wechatLabelView: View
    private lateinit var personalLabelView: View

    private var isWatch = false
    private var mConfigProvider: AppConfService? = null

    /**
     * Reads the identifying extras before anything else, because all three view-model factories
     * are built from circleId, userId and profileId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_user_detail_activity)

        circleId = intent.getLongExtra("circle_id", 0)
        userId = intent.getLongExtra("user_id", 0)
        profileId = intent.getStringExtra("user_profile_id")
        Logger.tag("member-module").info("enter CircleUserDetailActivity, circleId:$circleId, userId:$userId, profileId:$profileId")

        // Views are bound before the view models are created because every observer writes into
        // these views. LiveData delivers values only once the activity is started, so the lateinit
        // view fields are set by the time any observer runs.
        initViews()
        initDetailViewModel()
        initCircleViewModel()
        initInterestTagViewModel()
        TraceStatistics.reportTrace("")
    }

    /**
     * Makes the status bar transparent. Together with isFitsSystemWindows returning false, the
     * page draws under the status bar, which is why initViews pushes the title bar down by the
     * status-bar height.
     */
    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // 将状态栏设置成透明
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    /**
     * Only RESULT_OK results are handled; a cancelled sub-page leaves this page unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                CODE_EDIT_VOICE_PRINT -> {
                    // The voice-print page returns this flag when the recording was done for
                    // someone else. In that case the detail page closes instead of staying on
                    // stale data.
                    if (data != null && data.getBooleanExtra("voice_print_record_others", false)) {
                        finish()
                    }
                }
                // After tags are edited, the member list for this user is requested again. The
                // user's dumiId is used, or 0 when the user has not loaded yet.
                CODE_EDIT_INTEREST_TAG -> CircleNetworkApi.memberListForUser(this, circleId, user?.dumiId ?: 0L, profileId)
                CODE_EDIT_WECHAT -> {
                    // The WeChat page returns this flag when the binding was removed there, and
                    // the view model is told to drop the association.
                    if (data != null && data.getBooleanExtra("user_wechat_relieve", false)) {
                        userDetailViewModel.relieveWechatAssociate()
                    }
                }
                CODE_EDIT_FACE_PRINT -> {
                    // Mirrors the voice-print case: a face print recorded for others closes this
                    // page.
                    if (data != null && data.getBooleanExtra("face_print_record_others", false)) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Binds every view once and registers this activity as the click listener or switch callback.
     * onClick, switch, showHelp and applyOpen then tell the rows apart by comparing the view
     * against these fields.
     */
    private fun initViews() {
        titleBarView = findViewById(R.id.titlebar)
        backView = findViewById(R.id.back)
        menuView = findViewById(R.id.menu)
        portraitIV = findViewById(R.id.portrait)
        nameTV = findViewById(R.id.name)
        adminTV = findViewById(R.id.admin)
        roleTV = findViewById(R.id.role)
        accountTV = findViewById(R.id.account)
        infoView = findViewById(R.id.info)
        voicePrintView = findViewById(R.id.voice_print)
        faceIdView = findViewById(R.id.face_id)
        musicFavoriteView = findViewById(R.id.music_favorite)
        interestTagView = findViewById(R.id.interest_tag)
        musicPreferView = findViewById(R.id.music_prefer)
        personalLabelView = findViewById(R.id.personal_label)
        musicFavoriteSwitchView = findViewById(R.id.music_favorite_switch)
        wechatView = findViewById(R.id.wechat)
        singlePrivacyLayout = findViewById(R.id.single_privacy)
        privacyView = findViewById(R.id.privacy)
        splitPrivacyLayout = findViewById(R.id.split_privacy)
        welvoNoView = findViewById(R.id.home_see)
        smartCaptureView = findViewById(R.id.smart_capture)
        dropInView = findViewById(R.id.drop_in)
        remoteControlView = findViewById(R.id.remote_control)
        parentControlView = findViewById(R.id.parent_control)
        watchListenView = findViewById(R.id.watch_listen)
        watchSetView = findViewById(R.id.watch_set)
        communicationView = findViewById(R.id.communication)
        videoView = findViewById(R.id.video)
        audioView = findViewById(R.id.audio)
        loadingView = findViewById(R.id.loading)
        tagBody = findViewById(R.id.cl_tag_body)
        wechatLabelView = findViewById(R.id.wechat_label)

        // 延伸到状态栏设置
        val titlebarLayoutParams = titleBarView.layoutParams
        // Adds the status-bar height as a top margin, since the window no longer reserves that
        // space (see isFitsSystemWindows). The margin is applied only when the layout params
        // support margins.
        if (titlebarLayoutParams is ViewGroup.MarginLayoutParams) {
            titlebarLayoutParams.topMargin = DensityUtils.getStatusBarHeight(this)
            titleBarView.requestLayout()
        }

        backView.setOnClickListener(this)
        menuView.setOnClickListener(this)
        infoView.setOnClickListener(this)
        voicePrintView.setOnClickListener(this)
        faceIdView.setOnClickListener(this)
        musicFavoriteView.setOnClickListener(this)
        interestTagView.setOnClickListener(this)
        musicPreferView.setOnClickListener(this)
        musicFavoriteSwitchView.setCallback(this)
        wechatView.setOnClickListener(this)
        privacyView.setCallback(this)
        welvoNoView.setCallback(this)
        smartCaptureView.setCallback(this)
        dropInView.setCallback(this)
        remoteControlView.setCallback(this)
        parentControlView.setCallback(this)
        watchListenView.setCallback(this)
        watchSetView.setCallback(this)
        videoView.setOnClickListener(this)
        audioView.setOnClickListener(this)
        // Starts in the success state so no spinner shows before the detail view model reports
        // LOADING.
        loadingView.onSuccess()

        // The video-call entry is hidden when the selected device reports itself as supported; the
        // audio entry is kept.
        if(DeviceConnectionManager.getInstance().isSelectedDeviceSupported()) {
            videoView.visibility = View.GONE
        }
    }

    /**
     * The factory is keyed by circleId, userId and profileId, so the view model serves exactly the
     * member named in the intent extras.
     */
    private fun initDetailViewModel() {
        val detailViewModelFactory = CircleUserDetailViewModel.CircleUserDetailViewModelFactory(circleId, userId, profileId)
        userDetailViewModel = ViewModelProvider(this, detailViewModelFactory).get(CircleUserDetailViewModel::class.java)
        // Each emission replaces the cached user and join record and then redraws the whole member
        // section through updateUI. A null emission is ignored and keeps the last values.
        userDetailViewModel.userMember.observe(this, Observer {
            if (it != null) {
                user = it.user
                circleUserJoin = it.join

                // 更新UI
                updateUI(user!!, circleUserJoin!!)
            }
        })
        // Only the music-favorite description is refreshed here. Its visibility is controlled
        // separately by the didpConfig observer.
        userDetailViewModel.musicFavoriteCountInfo.observe(this, Observer {
            if (it != null) {
                musicFavoriteView.updateDesc(getMusicFavoriteDesc(it.count))
            }
        })
        // Any state other than LOADING, including null, switches the loading widget back to
        // success.
        userDetailViewModel.loadingState.observe(this, Observer {
            when (it) {
                LoadingState.LOADING -> loadingView.onLoading()
                else -> loadingView.onSuccess()
            }
        })
        // true means the member was deleted and the page closes. false shows a failure toast. null
        // is ignored.
        userDetailViewModel.deleteResult.observe(this, Observer {
            if (it != null) {
                if (it) {
                    finish()
                } else {
                    ToastUtils.showShortToast(this@CircleUserDetailActivity, resources.getString(R.string.member_user_detail_delete_failed))
                }
            }
        })
        // A successful exit leaves the circle, so the page routes to the main activity instead of
        // just finishing.
        userDetailViewModel.exitResult.observe(this, Observer {
            if (it != null) {
                if (it) {
                    Logger.tag("member-module").info("userDetailViewModel.exitResult.observe:: true:: goto MainActivity")
                    //退出成功
                    //回到主页
                    Router.getInstance().build("/app/MainActivity").navigation()
                } else {
                    ToastUtils.showShortToast(this@CircleUserDetailActivity, resources.getString(R.string.member_user_detail_exit_failed))
                }
            }
        })
        // Only positive resource ids are shown. onToastShowed is reported back after each toast so
        // the view model can clear the message.
        userDetailViewModel.toastMsgResId.observe(this, Observer { resId ->
            if (resId != null && resId > 0) {
                ToastUtils.showShortToast(this@CircleUserDetailActivity, resId)
                userDetailViewModel.onToastShowed()
            }
        })
    }

    /**
     * The config service is fetched here because the didpConfig observer reads it for the face-ID
     * switch. The circle view model is built from the application and circleId.
     */
    private fun initCircleViewModel() {
        mConfigProvider = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
        val circleViewModelFactory = CircleViewModel.CircleViewModelFactory(application, circleId)
        circleViewModel = ViewModelProvider(this, circleViewModelFactory).get(CircleViewModel::class.java)
        circleViewModel.circle.observe(this, Observer {
            if (it != null) {
                circle = it
                isWatch = it.isWatch()
                // Speaker circles show the music-preference entry instead of the interest-tag
                // entry. Other circles show interest tags, unless the carrier bind service says
                // binding is ignored.
                if (it.isSpeaker()) {
                    interestTagView.visibility = View.GONE
                    musicPreferView.visibility = View.VISIBLE
                } else {
                    interestTagView.visibility = View.VISIBLE
                    musicPreferView.visibility = View.GONE
                    val carrierBindApi: CarrierBindApi? = Skeleton.getInstance().generateServiceInstance(CarrierBindApi::class.java)
                    carrierBindApi?.let {
                        if (it.isBindIgnored(null)) {
                            interestTagView.visibility = View.GONE
                        }
                    }
                }
                // Watch circles hide the whole tag body. Any other circle type shows it again, so
                // a later emission can undo an earlier hide.
                if (it.isWatch()) {
                    tagBody.visibility = View.GONE
                } else {
                    tagBody.visibility = View.VISIBLE
                }
                // Both helpers read the circle field, which has only just been set, so they run
                // after the assignment above.
                updateWechatViewVisibility()
                updatePrivacyViewVisibility()

                showAuthItemByDeviceType(it)

                // Runs after showAuthItemByDeviceType so that, for a selected device of type
                // general_tv, these hides win over the visibility that helper set.
                val device = DeviceConnectionManager.getInstance().selectedDevice
                if (device?.type == "general_tv") {
                    //隐藏标签body
                    tagBody.visibility = View.GONE
                    remoteControlView.visibility = View.GONE
                    dropInView.visibility = View.GONE
                    musicFavoriteSwitchView.visibility = View.GONE
                    personalLabelView.visibility = View.GONE
                }
            }
        })
        // The voice-print row follows the config flag directly. The face-ID row ignores this
        // config and reads a separate cloud-storage flag from the app config service.
        circleViewModel.didpConfig.observe(this, Observer {
            if (it != null) {
                didpConfig = it
                voicePrintView.visibility = if (it.voicePrint) View.VISIBLE else View.GONE
                // Evaluates to false when the service, model, feature or flag is missing, so the
                // face-ID row stays hidden unless the flag is explicitly true.
                val faceIdStatusStoreInCloud = mConfigProvider?.getDidpModel(false)?.value
                        ?.clientFeature?.FaceDetect?.faceIdStatusStoreInCloud == true
                faceIdView.visibility = if (faceIdStatusStoreInCloud) View.VISIBLE else View.GONE
                // The music-favorite entry, its label and its switch are shown or hidden together.
                if (it.musicFavorite) {
                    musicFavoriteView.visibility = View.VISIBLE
                    personalLabelView.visibility = View.VISIBLE
                    musicFavoriteSwitchView.visibility = View.VISIBLE
                } else {
                    musicFavoriteView.visibility = View.GONE
                    personalLabelView.visibility = View.GONE
                    musicFavoriteSwitchView.visibility = View.GONE
                }
                updatePrivacyViewVisibility()
            }
        })
        // Read later by switch() to decide whether the viewer has admin rights to change another
        // member's permissions.
        circleViewModel.loginUserMember.observe(this, Observer {
            if (it != null) {
                loginUserMember = it
            }
        })
        // Every view whose state depends on manager access is refreshed here, because this value
        // can arrive before or after the member data.
        circleViewModel.isManagerVisit.observe(this, Observer {
            if (it != null) {
                isManagerVisit = it

                updateFaceIdViewStatus()
                updateMenuViewVisibility()
                updateUserAccountInfo()
                updateWechatViewVisibility()
                updatePrivacyViewVisibility()
            }
        })
    }

    /**
     * 初始化标签Model
     */
    private fun initInterestTagViewModel() {
        // The tag list is keyed by circle and profile id, not by userId.
        val viewModelFactory = CircleUserInterestTagViewModel.CircleUserInterestTagViewModelFactory(circleId, profileId ?: "")
        interestTagViewModel = ViewModelProvider(this, viewModelFactory).get(CircleUserInterestTagViewModel::class.java)
        interestTagViewModel.tagClassList.observe(this, Observer {
            if (it != null) {
                tagClassList = it

                // 更新兴趣标签描述
                updateInterestTagViewDesc()
            }
        })
        // Starts loading the tags; the result comes back through the tagClassList observer above.
        interestTagViewModel.getTag()
    }

    /**
     * The views are matched by identity against the bound fields, so unknown views fall through
     * with no action.
     */
    override fun onClick(v: View?) {
        when(v) {
            backView -> finish()
            menuView -> {
                // Counts as not self while the user has not loaded. The menu dialog receives this
                // together with isManagerVisit, and its choices come back through delete() and
                // exit().
                val selfUser = user?.let { it.isSelf() } ?: false
                val dialogFragment = CircleUserDetailMenuDialogFragment.newInstance(isManagerVisit, selfUser)
                dialogFragment.show(supportFragmentManager, "menu")
            }
            infoView -> showUserInfo()
            voicePrintView -> showVoicePrint()
            faceIdView -> {
                showFaceId()
                CircleGatewayStatisticsHelper.onFaceIdClicked()
            }
            musicFavoriteView -> showMusicFavorite()
            interestTagView -> showInterestTag()
            musicPreferView -> showMusicPrefer()
            wechatView -> showWechat()
            videoView -> {
                // A call starts only when the user has a call URL. Video and audio differ only in
                // call mode and source tag.
                user?.callUrl?.let {
                    val src = "CallFromMemberDetailByVideo"
                    RtcCallHelper.startCall(RtcInvokeInfo(it, RtcCallMode.CallMode_AudioVideo), src)
                }
            }
            audioView -> {
                user?.callUrl?.let {
                    val src = "CallFromMemberDetailByAudio"
                    RtcCallHelper.startCall(RtcInvokeInfo(it, RtcCallMode.CallMode_AudioOnly), src)
                }
            }
        }
    }

    /**
     * 展示标签
     */
    private fun showInterestTag() {
        // Opened for a result so that onActivityResult can refresh the member list after tags
        // change.
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putString("user_profile_id", profileId)
        Router.getInstance().build("/member/CircleUserInterestTagActivity")
                .with(bundle).navigationForResult(this@CircleUserDetailActivity, CODE_EDIT_INTEREST_TAG)
    }

    /**
     * Opened without a result code, so nothing is refreshed here when the info page returns.
     */
    private fun showUserInfo() {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_id", userId)
        bundle.putString("user_profile_id", profileId)
        Router.getInstance().build("/member/CircleUserInfoActivity")
                .with(bundle).navigation()
    }

    /**
     * Returns through CODE_EDIT_VOICE_PRINT, where a recording for others closes this page.
     */
    private fun showVoicePrint() {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_id", userId)
        bundle.putString("user_profile_id", profileId)
        Router.getInstance().build("/facevoiceprint/VoicePrintActivity")
                .with(bundle).navigationForResult(this@CircleUserDetailActivity, CODE_EDIT_VOICE_PRINT)
    }
    
    /**
     * Returns through CODE_EDIT_FACE_PRINT, handled the same way as voice print.
     */
    private fun showFaceId() {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_id", userId)
        bundle.putString("user_profile_id", profileId)
        Router.getInstance().build("/facevoiceprint/FacePrintActivity")
                .with(bundle).navigationForResult(this@CircleUserDetailActivity, CODE_EDIT_FACE_PRINT)
    }

    /**
     * 展示音乐偏好
     */
    private fun showMusicPrefer() {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_id", userId)
        bundle.putString("user_profile_id", profileId)
        // Always opens the music page flagged as a music-bound user.
        bundle.putBoolean("is_music_bound_user", true)
        Router.getInstance().build("/member/CircleUserMusicPreferActivity")
                .with(bundle).navigation()
    }

    /**
     * 展示音乐偏好Web
     */
    private fun showMusicFavorite() {
        // The page parameter is 1 only when the join's switch equals 1. Any other value, or a join
        // not yet loaded, gives 2.
        val musicSwitch = if (circleUserJoin?.musicFavoriteSwitch == 1) 1 else 2
        val bundle = Bundle()
        // The web address carries the profile id and the computed switch value as query
        // parameters.
        val url = "https://assistant.example/saiya/superapp/unicast.html#/musicPerson?dumiProfileId=" +
                "$profileId&musicSwitch=$musicSwitch"

        bundle.putString("web_url", url)
        bundle.putInt("", 0)
        Router.getInstance().build("/core/CommonWebActivity")
                .with(bundle).navigation()
    }

    /**
     * 展示微信绑定页
     */
    private fun showWechat() {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_id", userId)
        bundle.putString("user_profile_id", profileId)
        // Opened for a result so a removed binding can be reported back through CODE_EDIT_WECHAT.
        Router.getInstance().build("/member/CircleWechatBindActivity")
                .with(bundle).navigationForResult(this@CircleUserDetailActivity, CODE_EDIT_WECHAT)
    }

    /**
     * Redraws everything derived from the member and join record, then calls the shared visibility
     * helpers in a fixed order. Later calls can override visibility set earlier in this method.
     */
    private fun updateUI(user: User, userJoin: CircleUserJoin) {
        // 更新头像, 姓名，角色，声纹
        if (user.avatar.isNullOrEmpty()) {
            portraitIV.setImageResource(R.drawable.member_user_default_portrait)
        } else {
            Glide.with(this).load(getGlideUrlWithBduss(user.avatar))
                    .apply(RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait))
                    .into(portraitIV)
        }
        nameTV.text = getNameDesc(user, userJoin)
        adminTV.visibility = if (userJoin.isManager) View.VISIBLE else View.GONE
        roleTV.visibility = if (userJoin.hasRole()) View.VISIBLE else View.GONE
        roleTV.text = userJoin.roleDesc
        voicePrintView.updateDesc(getVoicePrintDesc(user, userJoin))
        // Real users can open voice print only for themselves or when a voice print already
        // exists. Example: a real user who is not self and has no print gives false || false ||
        // false, so the row is disabled.
        voicePrintView.isEnabled = !user.isReal() || user.isSelf() || userJoin.hasVoicePrint()
        faceIdView.updateDesc(getFaceIdDesc(user, userJoin, isManagerVisit))
        // && binds tighter than ||, so this reads (isManagerVisit && isVirtual) || isSelf ||
        // hasFacePrint. Example: a non-manager viewing another real user who has a face print
        // still gets an enabled row.
        faceIdView.isEnabled = isManagerVisit && user.isVirtual() || user.isSelf() || userJoin.hasFacePrint()
        musicPreferView.updateDesc(getMusicPreferDesc(user.getMusicPreferCount()))
        // The music-favorite switch gets only its on/off state; both flags are passed as false.
        musicFavoriteSwitchView.updateSwitchState(userJoin.isSwitchOn(MemberSwitchType.MUSIC_FAVORITE), false, false)

        // Both flags hold the same condition: true only when the viewed user is self and does not
        // manage the circle. They are passed to every permission switch below.
        val 管理员不可修改 = user.isSelf() && !userJoin.isManager
        val 管理员可修改 = user.isSelf() && !userJoin.isManager
        wechatView.updateDesc(user.getWechatDesc())
        // 更新隐私状态
        privacyView.updateSwitchState(userJoin.privacyAuth, 管理员不可修改, 管理员可修改)

        // home see
        userJoin.welvoNoAuth?.let {
            // Each permission row is shown only when its auth value is present on the join record
            // and hidden when it is null. showAuthItemByDeviceType, called afterwards, may
            // override this visibility.
            welvoNoView.visibility = View.VISIBLE
            welvoNoView.updateSwitchState(it, 管理员不可修改, 管理员可修改)
        } ?: let {
            welvoNoView.visibility = View.GONE
        }
        // smart capture
        userJoin.smartCaptureAuth?.let {
            smartCaptureView.visibility = View.VISIBLE
            smartCaptureView.updateSwitchState(it, 管理员不可修改, 管理员可修改)
        } ?: let {
            smartCaptureView.visibility = View.GONE
        }
        // drop in
        userJoin.dropInAuth?.let {
            dropInView.visibility = View.VISIBLE
            dropInView.updateSwitchState(it, 管理员不可修改, 管理员可修改)
        } ?: let {
            dropInView.visibility = View.GONE
        }
        // remote control
        userJoin.remoteControlAuth?.let {
            remoteControlView.visibility = View.VISIBLE
            remoteControlView.updateSwitchState(it, 管理员不可修改, 管理员可修改)
        } ?: let {
            remoteControlView.visibility = View.GONE
        }
        // parent control
        userJoin.parentControlAuth?.let {
            parentControlView.visibility = View.VISIBLE
            parentControlView.updateSwitchState(it, 管理员不可修改, 管理员可修改)
        } ?: let {
            parentControlView.visibility = View.GONE
        }
        // watch listen
        userJoin.watchListenAuth?.let {
            watchListenView.visibility = View.VISIBLE
            watchListenView.updateSwitchState(it, 管理员不可修改, 管理员可修改)
        } ?: let {
            watchListenView.visibility = View.GONE
        }
        // watch set
        userJoin.watchSetAuth?.let {
            watchSetView.visibility = View.VISIBLE
            watchSetView.updateSwitchState(it, 管理员不可修改, 管理员可修改)
        } ?: let {
            watchSetView.visibility = View.GONE
        }
        // 更新各权限副标题
        if (user.isSelf() && !userJoin.isManager) {
            // Self members who are not managers get the self-specific subtitle on the first five
            // rows. The watch rows use the same subtitle in both branches.
            welvoNoView.updateSubtitle(getString(R.string.member_user_detail_home_see_privacy_self_desc))
            smartCaptureView.updateSubtitle(getString(R.string.member_user_detail_smart_capture_privacy_self_desc))
            dropInView.updateSubtitle(getString(R.string.member_user_detail_drop_in_privacy_self_desc))
            remoteControlView.updateSubtitle(getString(R.string.member_user_detail_remote_control_privacy_self_desc))
            parentControlView.updateSubtitle(getString(R.string.member_user_detail_parent_control_privacy_self_desc))
            watchListenView.updateSubtitle(getString(R.string.member_user_detail_watch_listen_auth_desc))
            watchSetView.updateSubtitle(getString(R.string.member_user_detail_watch_set_auth_desc))
        } else {
            welvoNoView.updateSubtitle(getString(R.string.member_user_detail_home_see_privacy_desc))
            smartCaptureView.updateSubtitle(getString(R.string.member_user_detail_smart_capture_privacy_desc))
            dropInView.updateSubtitle(getString(R.string.member_user_detail_drop_in_privacy_desc))
            remoteControlView.updateSubtitle(getString(R.string.member_user_detail_remote_control_privacy_desc))
            parentControlView.updateSubtitle(getString(R.string.member_user_detail_parent_control_privacy_desc))
            watchListenView.updateSubtitle(getString(R.string.member_user_detail_watch_listen_auth_desc))
            watchSetView.updateSubtitle(getString(R.string.member_user_detail_watch_set_auth_desc))
        }
        // communication
        communicationView.visibility = if (user.isSelf() || user.isVirtual()) View.GONE else View.VISIBLE

        // 按设备类型显示权限项
        circle?.let {
            // Reapplies the device-type rules after the auth-based visibility above. It is skipped
            // until the circle has loaded; the circle observer calls it itself once the circle
            // arrives.
            showAuthItemByDeviceType(it)
        }

        // 更新menu是否显示
        updateMenuViewVisibility()
        // 更新账号信息
        updateUserAccountInfo()
        // 更新兴趣标签描述
        updateInterestTagViewDesc()
        // 更新微信状态
        updateWechatViewVisibility()
        // 更新隐私视图显示逻辑
        updatePrivacyViewVisibility()

    }

    /**
     * Every switch requests the opposite of its current state; the displayed state is not flipped
     * here.
     */
    override fun switch(view: UserDetailItemSwitchView) {
        if (view == musicFavoriteSwitchView) {
            // 更新音乐偏好开关
            userDetailViewModel.updateMusicFavoriteSwitch(!view.switchState)
        } else if(view == privacyView) {
            // Turning privacy on is blocked when the privacy manager reports the feature as
            // forbidden. Turning it off is always sent.
            if (!view.switchState && PrivacyFunctionForbidManager.getInstance().isForbidden) {
                return
            }
            userDetailViewModel.updateAuth(MemberAuthType.PRIVACY, !view.switchState)
        } else if (view == welvoNoView
                || view == smartCaptureView
                || view == dropInView
                || view == remoteControlView
                || view == parentControlView
                || view == watchListenView
                || view == watchSetView) {
            // Among the permission rows, only turning drop-in on is blocked by the forbidden flag.
            if (!view.switchState && view == dropInView && PrivacyFunctionForbidManager.getInstance().isForbidden) {
                return
            }
            // The admin right comes from the logged-in member's join record. It counts as false
            // while that member is not loaded, so the no-permission dialog appears instead of an
            // update.
            val isAdmin = loginUserMember?.join?.let {
                it.adminAuth
            } ?: let {
                false
            }
            if (isAdmin) {
                userDetailViewModel.updateAuth(getAuthType(view), !view.switchState)
            } else {
                // Non-admins get an information dialog whose only button just closes it; no update
                // is sent.
                val dialog = CommonDialog.Builder(this)
                dialog.setTitle(R.string.member_invite_dailog_no_auth_title)
                dialog.setMessage(resources.getString(R.string.member_invite_dailog_no_auth_message), Gravity.CENTER)
                dialog.setPositiveButton(resources.getString(R.string.member_popup_know)) {
                }
                dialog.setConfirmTextColor(Color.parseColor("#3C77FC"))
                dialog.setCancelable(true)
                dialog.show()
            }
        }
    }

    /**
     * Privacy help opens the auth page. The five home-device rows open an intro page for their
     * auth type. The two watch rows share one web page.
     */
    override fun showHelp(view: UserDetailItemSwitchView) {
        if (view == privacyView) {
            Router.getInstance().build("/member/CircleMemberAuthActivity").navigation()
        } else if (view == welvoNoView
                || view == smartCaptureView
                || view == dropInView
                || view == remoteControlView
                || view == parentControlView) {
            val bundle = Bundle()
            bundle.putSerializable("member_type", MemberType.USER)
            bundle.putSerializable("auth_type", getAuthType(view))
            bundle.putLong("circle_id", circleId)
            Router.getInstance().build("/member/CircleMemberPrivacyIntroActivity").with(bundle).navigation()
        } else if (view == watchListenView || view == watchSetView) {
            val bundle = Bundle()
            bundle.putString("web_url", "https://assistant.example/saiya/html/module_template2.html?dataSource=1626346105065-config.json")
            bundle.putInt("", 0)
            Router.getInstance().build("/core/CommonWebActivity")
                    .with(bundle).navigation()
        }
    }

    /**
     * Applies only to the seven permission rows. For drop-in in the off state, the request is
     * dropped when the feature is forbidden.
     */
    override fun applyOpen(view: UserDetailItemSwitchView) {
        if (view == welvoNoView
                || view == smartCaptureView
                || view == dropInView
                || view == remoteControlView
                || view == parentControlView
                || view == watchListenView
                || view == watchSetView) {
            // When the switch is already on, the dialog is shown without further checks.
            if (view.switchState) {
            } else {
                if (view == dropInView && PrivacyFunctionForbidManager.getInstance().isForbidden) {
                    return
                }
            }
            // All seven rows map through getAuthType to a type that showApplyAuthDialog handles
            // explicitly.
            showApplyAuthDialog(getAuthType(view))
        }
    }

    /**
     * Called from the menu dialog. The confirmation text mentions the WeChat association when the
     * user has one; a user not yet loaded gets the plain tip.
     */
    override fun delete() {
        TraceStatistics.reportTrace("")
        val tipContent = user?.let {
            if (it.hasWechat()) {
                resources.getString(R.string.member_user_detail_associated_delete_tip)
            } else {
                resources.getString(R.string.member_user_detail_delete_tip)
            }
        } ?: let {
            resources.getString(R.string.member_user_detail_delete_tip)
        }
        val dialog = CommonDialog.Builder(this)
        dialog.setMessage(tipContent, Gravity.CENTER)
        dialog.setPositiveButton(resources.getString(com.baidu.duer.superapp.core.R.string.confirm)) {
            // The delete result arrives asynchronously through the deleteResult observer, which
            // finishes the page or shows a toast.
            userDetailViewModel.delete()
            TraceStatistics.reportTrace("")
        }
        dialog.setConfirmTextColor(Color.parseColor("#3C77FC"))
        dialog.setNegativeButton(resources.getString(com.baidu.duer.superapp.core.R.string.cancel)) {
            TraceStatistics.reportTrace("")
        }
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Called from the menu dialog; the outcome is handled by the exitResult observer, which routes
     * to the main activity on success.
     */
    override fun exit() {
        val dialog = CommonDialog.Builder(this)
        dialog.setMessage(resources.getString(R.string.member_user_detail_exit_tip), Gravity.CENTER)
        dialog.setPositiveButton(resources.getString(com.baidu.duer.superapp.core.R.string.confirm)) {
            userDetailViewModel.exit()
        }
        dialog.setConfirmTextColor(Color.parseColor("#3C77FC"))
        dialog.setNegativeButton(resources.getString(com.baidu.duer.superapp.core.R.string.cancel)) {
        }
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 显示申请打开权限弹窗
     */
    private fun showApplyAuthDialog(authType: MemberAuthType) {
        // Picks the title and message for the requested auth type, shows a dialog, and reports a
        // statistics event on show, send and cancel. Sending is done by the view model's
        // applyAuth.
        val titleResId: Int
        val messageResId: Int
        var traceId: String? = null
        when(authType) {
            MemberAuthType.HOME_SEE -> {
                titleResId = R.string.member_user_detail_apply_home_see_auth_title
                messageResId = R.string.member_user_detail_apply_home_see_auth_desc
                traceId = ""
            }
            MemberAuthType.SMART_CAPTURE -> {
                titleResId = R.string.member_user_detail_apply_smart_capture_auth_title
                messageResId = R.string.member_user_detail_apply_smart_capture_auth_desc
                traceId = ""
            }
            MemberAuthType.DROP_IN -> {
                titleResId = R.string.member_user_detail_apply_drop_in_auth_title
                messageResId = R.string.member_user_detail_apply_drop_in_auth_desc
                traceId = ""
            }
            MemberAuthType.REMOTE_CONTROL -> {
                titleResId = R.string.member_user_detail_apply_remote_control_auth_title
                messageResId = R.string.member_user_detail_apply_remote_control_auth_desc
                traceId = ""
            }
            MemberAuthType.PARENT_CONTROL -> {
                titleResId = R.string.member_user_detail_apply_parent_control_auth_title
                messageResId = R.string.member_user_detail_apply_parent_control_auth_desc
                traceId = ""
            }
            MemberAuthType.WATCH_LISTEN -> {
                titleResId = R.string.member_user_detail_apply_watch_listen_auth_title
                messageResId = R.string.member_user_detail_apply_watch_listen_auth_desc
                traceId = ""
            }
            MemberAuthType.WATCH_SET -> {
                titleResId = R.string.member_user_detail_apply_watch_set_auth_title
                messageResId = R.string.member_user_detail_apply_watch_set_auth_desc
                traceId = ""
            }
            else -> {
                // Reached only for types outside the seven listed. applyOpen never passes such a
                // type, because getAuthType maps its seven rows to listed types.
                titleResId = -1
                messageResId = -1
            }
        }

        traceId?.let { StatisticsUtil.onEvent(it) }
        val dialog = CommonDialog.Builder(this)
        dialog.setTitle(titleResId)
        dialog.setMessageResWithGravity(messageResId, Gravity.CENTER)
        // Sending the request and reporting its statistic both happen only on the positive button.
        dialog.setPositiveButton(R.string.member_user_detail_apply_auth_send) {
            userDetailViewModel.applyAuth(authType)
            WelvoNoStat.reportAuthType("3001", authType)
        }
        dialog.setConfirmTextColor(Color.parseColor("#3C77FC"))
        dialog.setNegativeButton(R.string.member_user_detail_apply_auth_cancel) {
            WelvoNoStat.reportAuthType("3002", authType)
        }
        dialog.setCancelable(true)
        dialog.show()

        // Reported right after show(), so it counts each time the dialog is displayed, whatever
        // the user picks.
        WelvoNoStat.reportAuthType("1001", authType)
    }

    /**
     * The menu is visible when a manager views someone else, or a non-manager views themselves.
     * Example: manager and self gives false, so it is hidden. A missing user counts as not self,
     * so a manager visit shows it.
     */
    private fun updateMenuViewVisibility() {
        if ((isManagerVisit && user?.let { it.isSelf() } != true) ||
                (!isManagerVisit && user?.let { it.isSelf() } == true)) {
            menuView.visibility = View.VISIBLE
        } else {
            menuView.visibility = View.GONE
        }
    }

    /**
     * Does nothing until the user has loaded.
     */
    private fun updateUserAccountInfo() {
        user?.let {
            if (it.isReal()) {
                // The text is always formatted, but real users see it only when they have an
                // account name.
                accountTV.visibility = if (it.hasAccountName()) View.VISIBLE else View.GONE
                accountTV.text = String.format(getString(R.string.member_user_detail_account_format), it.baiduUserName)
            } else {
                // Virtual users always show a line, whose wording depends on whether a manager is
                // viewing.
                accountTV.visibility = View.VISIBLE
                accountTV.text = getVirtualUserDesc(isManagerVisit)
            }
        }
    }

    /**
     * The total is the selected tags plus the music-preference count stored on the user, since the
     * tag list itself does not include music preferences.
     */
    private fun updateInterestTagViewDesc() {
        var count = 0
        // 更新标签需要手动把music prefer标签补上
        tagClassList?.let {
            var tempCount = 0
            // Only classes that pass the name filter are counted, and within them only tags whose
            // status is 1. Classes with a null tag list add nothing.
            it.filter {
                it.name != ""
            }.forEach {
                it.tagList?.let {
                    // Example: two classes with tag statuses [1, 0, 1] and [1] give 3; with a
                    // music-preference count of 2, the description shows 5.
                    tempCount += it.filter { it.status == 1 }.size
                }
            }
            count = tempCount
        }
        // Counts as 0 while the user has not loaded, so the description can be redrawn before and
        // after updateUI.
        val musicPreferCount = user?.let { it.getMusicPreferCount() } ?: 0
        val totalCount = count + musicPreferCount
        interestTagView.updateDesc(getInterestTagDesc(totalCount))
    }

    /**
     * The WeChat entry and its label are shown only for a speaker circle, a manager visit and a
     * virtual user together. Any of them missing or not yet loaded hides both.
     */
    private fun updateWechatViewVisibility() {
        if (circle?.let {it.isSpeaker() } == true
            && isManagerVisit
            && user?.let { it.isVirtual() } == true) {
            wechatLabelView.visibility = View.VISIBLE
            wechatView.visibility = View.VISIBLE
        } else {
            wechatLabelView.visibility = View.GONE
            wechatView.visibility = View.GONE
        }
    }

    /**
     * Privacy settings need a loaded non-speaker circle, family-permission clearance, a loaded
     * real user, and either self or a manager visit. All of these must be true.
     */
    private fun updatePrivacyViewVisibility() {
        // 判断是否显示隐私设置
        val canShowPrivacy = circle?.let { !it.isSpeaker() } == true
                && checkMemberOfFamilyShowPermissions()
                && user?.let {it.isReal()} == true  //实体账户
                && (user?.let {it.isSelf()} == true || isManagerVisit) //是当前用户 或 管理员有权限
        when {
            // Split layout is chosen only when the config explicitly enables it; otherwise a
            // visible privacy section falls back to the single switch.
            canShowPrivacy && didpConfig?.let { config -> config.privacySplit } == true -> {
                singlePrivacyLayout.visibility = View.GONE
                splitPrivacyLayout.visibility = View.VISIBLE
                // In the split layout, parent control is hidden for a member who manages the
                // circle.
                parentControlView.visibility = if (circleUserJoin?.isManager == true) View.GONE else View.VISIBLE
                val carrierBindApi: CarrierBindApi? = Skeleton.getInstance().generateServiceInstance(CarrierBindApi::class.java)
                carrierBindApi?.let {
                    val device = DeviceConnectionManager.getInstance().selectedDevice
                    // The carrier bind service can also hide parent control when it knows the
                    // selected device, checked by client id.
                    if (it.hasDevice(device?.clientId)) {
                        parentControlView.visibility = View.GONE
                    }
                }
            }
            canShowPrivacy -> {
                // The single privacy switch appears only to a manager, even when the viewer is
                // self.
                singlePrivacyLayout.visibility = if (isManagerVisit) View.VISIBLE else View.GONE
                splitPrivacyLayout.visibility = View.GONE
            }
            else -> {
                singlePrivacyLayout.visibility = View.GONE
                splitPrivacyLayout.visibility = View.GONE
            }
        }
        // Runs after every branch above, so watch and TV circles never show parent control,
        // whatever the layout decided.
        val isWatchCircle = circle?.let { it.isWatch() } ?: false
        if(isWatchCircle || circle?.let { it.isTV() } == true){
            parentControlView.visibility = View.GONE
        }
    }

    /**
     * Any view other than the seven permission rows, including privacyView, maps to PRIVACY.
     */
    private fun getAuthType(view: UserDetailItemSwitchView) : MemberAuthType {
        return when(view) {
            welvoNoView -> MemberAuthType.HOME_SEE
            smartCaptureView -> MemberAuthType.SMART_CAPTURE
            dropInView -> MemberAuthType.DROP_IN
            remoteControlView -> MemberAuthType.REMOTE_CONTROL
            parentControlView -> MemberAuthType.PARENT_CONTROL
            watchListenView -> MemberAuthType.WATCH_LISTEN
            watchSetView -> MemberAuthType.WATCH_SET
            else -> MemberAuthType.PRIVACY
        }
    }

    /**
     * 按设备类型显示权限项
     */
    private fun showAuthItemByDeviceType(curCircle : Circle) {
        // Carrier rules take priority. When the service knows the selected device, the method
        // returns and leaves every row as it was.
        val carrierBindApi: CarrierBindApi? = Skeleton.getInstance().generateServiceInstance(CarrierBindApi::class.java)
        carrierBindApi?.let {
            val device = DeviceConnectionManager.getInstance().selectedDevice
            if (it.hasDevice(device?.clientId)) {
                return
            } else if (it.isBindIgnored(device?.clientId)) {
                welvoNoView.visibility = View.VISIBLE
                smartCaptureView.visibility = View.GONE
                dropInView.visibility = View.VISIBLE
                remoteControlView.visibility = View.VISIBLE
                parentControlView.visibility = View.VISIBLE
                watchListenView.visibility = View.GONE
                watchSetView.visibility = View.GONE
                return
            }
        }

        // A device that reports itself as supported keeps the visibility set so far.
        if (DeviceConnectionManager.getInstance().isSelectedDeviceSupported()) {
            return
        }

        // Watch circles show only the two watch rows.
        if (curCircle.isWatch()) {
            welvoNoView.visibility = View.GONE
            smartCaptureView.visibility = View.GONE
            dropInView.visibility = View.GONE
            remoteControlView.visibility = View.GONE
            parentControlView.visibility = View.GONE
            watchListenView.visibility = View.VISIBLE
            watchSetView.visibility = View.VISIBLE
        } else if (curCircle.isTV()) {// tv
            // TV circles show home-see, decide smart capture from device config in
            // checkTVSmartCapture, and hide the rest.
            welvoNoView.visibility = View.VISIBLE
            //智能抠图单独处理
            checkTVSmartCapture()
            //隐藏
            dropInView.visibility = View.GONE
            remoteControlView.visibility = View.GONE
            parentControlView.visibility = View.GONE
            watchListenView.visibility = View.GONE
            watchSetView.visibility = View.GONE
        } else {
            // Any other circle shows the five home-device rows and hides the watch rows.
            welvoNoView.visibility = View.VISIBLE
            smartCaptureView.visibility = View.VISIBLE
            dropInView.visibility = View.VISIBLE
            remoteControlView.visibility = View.VISIBLE
            parentControlView.visibility = View.VISIBLE
            watchListenView.visibility = View.GONE
            watchSetView.visibility = View.GONE
        }
    }

    /**
     * Smart capture on TV depends on a per-device config looked up by client id and serial number.
     * With no selected device the row is hidden.
     */
    private fun checkTVSmartCapture() {
        val device = DeviceConnectionManager.getInstance().selectedDevice
        if (device == null) {
            smartCaptureView.visibility = View.GONE
        } else {
            // 按设备 clientId 与 SN 获取配置开关
            val configService: AppConfService? = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
            // Any missing link in the chain, including the config service, gives false and hides
            // the row.
            val enabled = configService?.getDidpModel(device.clientId, device.sn)
                    ?.clientFeature?.SmartCapture?.enable == true
            smartCaptureView.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Called whenever isManagerVisit emits, and registers a new observer on the member's
     * repository record each time.
     */
    fun updateFaceIdViewStatus() {
        val context = BaseApplication.getInstance()
        val userDao: UserDao = CircleDatabase.getInstance(context).userDao()
        val circleUserJoinDao: CircleUserJoinDao = CircleDatabase.getInstance(context).circleUserJoinDao()
        val userRepository: UserRepository = UserRepository.getInstance(userDao, circleUserJoinDao)
        // The description uses the cached user and join fields, while the face-print part of the
        // enabled check reads the join record from this emission.
        userRepository.getUserMemberById(circleId, userId, profileId).observe(this@CircleUserDetailActivity, Observer {
            faceIdView.updateDesc(getFaceIdDesc(user, circleUserJoin, isManagerVisit))
            // The same precedence as in updateUI applies: (manager visit && virtual) || self ||
            // has face print. Null values count as false.
            faceIdView.isEnabled = isManagerVisit && (user?.let { it.isVirtual() } ?: false)
                    || (user?.let{it.isSelf()} ?: false)
                    || ( it?.join?.let {it.hasFacePrint()} ?: false )
        })
    }
}
