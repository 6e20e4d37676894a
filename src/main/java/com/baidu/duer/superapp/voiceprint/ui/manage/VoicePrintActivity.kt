/*
 * Hosts the voice print screen for one circle member. onCreate picks the circle and member from
 * the launch extras, builds the info view model, and from then on the view model's page type
 * decides whether the welcome, visit or manage fragment fills the container. There are three entry
 * routes: a positive circle_id extra; a cuid extra that resolves to a circle, the IOT route, which
 * sets fromIot and reports back through sendResult; or the current circle, with the screen closing
 * if there is none. The ItemActions callbacks start the training screen, open member pages or show
 * dialogs. Training results return through onActivityResult, which refreshes the member and then
 * either reports RECORDED or opens the member detail page before finishing.
 */
package com.baidu.duer.superapp.voiceprint.ui.manage

import app.ui.actions.ItemActions
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.CircleUserJoin
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.hasVoicePrint
import com.baidu.duer.superapp.member.data.isSelf
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.utilities.UserDetailViewType
import com.baidu.duer.superapp.member.utilities.getCircleId
import com.baidu.duer.superapp.member.utilities.getCircleIdWithCuid
import com.baidu.duer.superapp.member.utilities.isReal
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.ui.FaceVoicePrintBaseActivity
import com.baidu.duer.superapp.voiceprint.ui.training.VoicePrintTrainingActivity
import com.baidu.duer.superapp.voiceprint.util.FaceVoicePrintPageType
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import app.voiceprint2.VoicePrintConstants
import logging.Logger2
import router.Router2
import app.util5.SystemUtils

/**
 * The route path lets the router open this screen by path; callers pass either circle_id with
 * user_id or user_profile_id, or cuid with the IOT extras.
 */
@Route(path = "/facevoiceprint/VoicePrintActivity")
class VoicePrintActivity : FaceVoicePrintBaseActivity(), ItemActions {
    /**
     * Set only when a circle id comes with a positive user id or a non-empty profile id; onEdit
     * then returns a result instead of opening the circle main page.
     */
    private var fromCircleMain: Boolean = false
    /**
     * Stays 0 only on the route that finishes for lack of a circle.
     */
    private var circleId = 0L
    /**
     * Filled by the userMember observer and null until its first non-null emission, so onShare,
     * onRemove and startTrainingActivity fall back to user id 0 before then.
     */
    private var user: User? = null
    private var circleUserJoin: CircleUserJoin? = null
    /**
     * Read only by onMenuClicked, so the menu reflects the last view type the view model emitted.
     */
    private var viewType: UserDetailViewType? = null
    private var managerVisit: Boolean? = null // 是否为家庭组管理员
    private var voiceRecordEnable: Boolean? = null // 是否可以添加声纹
    /**
     * Assigned only in initViewModel, which every onCreate route calls except the one that
     * finishes for lack of a circle.
     */
    private lateinit var infoViewModel: FaceVoicePrintInfoViewModel

    /**
     * True only when a cuid resolves to a positive circle id; it switches onPlay, onMore,
     * onBackPressed, onActivityResult and onMenuClicked to the behaviour that reports back through
     * sendResult.
     */
    private var fromIot = false
    private var cuid: String? = null
    /**
     * Set only on the IOT route; the circle-id route reads user_profile_id into a local that
     * shadows this field, so the field stays null there.
     */
    private var userProfileId: String? = null
    private var userName: String? = null
    private var recordDesc: String? = null
    /**
     * Together with isCurrentUser, a value of 0 with isCurrentUser false makes onPlay refuse with
     * the unsupported-user dialog.
     */
    private var userType = 0
    private var isCurrentUser = false

    companion object {
        /**
         * A successful RECORD result also enables voice print, while TRAINING only refreshes the
         * member.
         */
        const val REQUEST_CODE_RECORD = 1000
        const val REQUEST_CODE_TRAINING = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateTitle(getString(R.string.facevoiceprint_title_voice), null, showMenu = false)
        // A missing extra reads as 0, so any non-positive id falls through to the outside-entry
        // branch.
        val circleIdExtra = intent.getLongExtra("circle_id", 0L)
        Logger2.tag("member-module").log("enter VoicePrintActivity, circleIdExtra:$circleIdExtra")
        if (circleIdExtra > 0L) { // 从家庭组内部进入
            circleId = circleIdExtra
            val userId = intent.getLongExtra("user_id", 0L)
            val userProfileId = intent.getStringExtra("user_profile_id")
            // Both ids are passed through unchanged, including 0 and null.
            initViewModel(circleId, userId, userProfileId)
            if (userId > 0L || !userProfileId.isNullOrEmpty()) { // 编辑他人声纹
                fromCircleMain = true
            }
        } else { // 从外部（包括IOT外部）进入
            cuid = intent.getStringExtra("cuid") // IOT
            Logger2.tag("member-module").log("enter VoicePrintActivity, cuidForIot:$cuid")
            // An empty cuid, or no circle found for it, gives 0 and drops to the non-IOT branch.
            val targetCircleId = if (cuid.isNullOrEmpty()) 0L else getCircleIdWithCuid(cuid ?: "") ?: 0L
            if (targetCircleId > 0) { // IOT
                Logger2.tag("member-module").log("enter VoicePrintActivity, targetCircleId:$targetCircleId")
                // 来自IOT
                circleId = targetCircleId
                fromIot = true
                // The IOT extras use camelCase keys, unlike the circle_id-style keys of the other
                // route.
                userProfileId = intent.getStringExtra("userProfileId")
                userName = intent.getStringExtra("userName")
                recordDesc = intent.getStringExtra("recordDesc")
                userType = intent.getIntExtra("userType", 0)
                isCurrentUser = intent.getBooleanExtra("isCurrentUser", false)
                Logger2.tag("member-module").log("enter VoicePrintActivity, userProfileIdForIot:${userProfileId}, userNameForIot:${userName}, recordDescForIot:${recordDesc}, userTypeForIot:${userType}, isCurrentUserForIot:${isCurrentUser}")
                // userId keeps its default of 0, so only the profile id identifies the member
                // here.
                initViewModel(circleId, userProfileId = userProfileId)
                // Added before pageType emits. For IOT, WELCOME and VISIT both map to this
                // fragment class, so the observer only replaces it for MANAGE.
                addFragment(VoicePrintWelcomeFragment.newInstance(fromIot, userName, recordDesc))
                // The device's circle may differ from the app's current circle, in which case that
                // circle's member list is requested separately.
                if (circleId != getCircleId()) {
                    CircleNetworkApi.memberList(application, circleId)
                }
            } else { // 非IOT
                val currentCircleId = getCircleId()
                Logger2.tag("member-module").log("enter VoicePrintActivity, currentCircleId:$currentCircleId")
                if (currentCircleId > 0L) {
                    circleId = currentCircleId
                    initViewModel(circleId)
                } else { // 出错，关闭
                    // The toast uses the application context because the activity is already
                    // finishing.
                    finish()
                    SystemUtils.showShortToast(applicationContext, "家庭圈发生了错误")
                }
            }
        }
        Logger2.tag("member-module").log("enter VoicePrintActivity, circleId:$circleId")
    }

    /**
     * Creates the view model through its factory and binds every LiveData to this activity's
     * lifecycle, feeding the fields, the fragment container, the loading view and the toasts.
     */
    private fun initViewModel(circleId: Long, userId: Long = 0L, userProfileId: String? = null) {
        val factory = FaceVoicePrintInfoViewModel.VoicePrintInfoViewModelFactory(
            application,
            circleId,
            userId,
            userProfileId
        )
        // ViewModelProvider returns the existing instance for this activity if there is one, so
        // the factory arguments only count the first time.
        infoViewModel = ViewModelProvider(this, factory).get(FaceVoicePrintInfoViewModel::class.java)
        infoViewModel.userMember.observe(this) { userMember ->
            userMember?.let {
                user = it.user
                circleUserJoin = it.join
            }
        }
        infoViewModel.userDetailViewType.observe(this) { userDetailType ->
            userDetailType?.let {
                viewType = it
            }
        }
        infoViewModel.pageType.observe(this) { type ->
            val targetFragment = when (type) {
                FaceVoicePrintPageType.WELCOME -> VoicePrintWelcomeFragment.newInstance(fromIot, userName, recordDesc)
                FaceVoicePrintPageType.VISIT -> if (fromIot) VoicePrintWelcomeFragment.newInstance(fromIot, userName, recordDesc)
                else VoicePrintVisitFragment()
                FaceVoicePrintPageType.MANAGE -> VoicePrintManagerFragment()
                else -> throw Exception("can't reach here")
            }
            val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
            if (currentFragment == null) {
                addFragment(targetFragment)
            } else if (currentFragment.javaClass != targetFragment.javaClass) {
                replaceFragment(targetFragment)
            }
        }
        infoViewModel.loadingState.observe(this) {
            // Any state other than LOADING ends the loading view.
            if (it == LoadingState.LOADING) {
                loadingView.onLoading()
            } else loadingView.onSuccess()
        }
        infoViewModel.addUserSuccess.observe(this) { hasVoicePrint ->
            if (hasVoicePrint) {
                startTrainingActivity(REQUEST_CODE_RECORD)
            }
        }
        infoViewModel.toastMsgResId.observe(this) {
            // Null or non-positive resource ids mean there is nothing to show; after showing, the
            // message is acknowledged to the view model.
            if (it != null && it > 0) {
                SystemUtils.showShortToast(this, it)
                infoViewModel.onToastShowed()
            }
        }
        infoViewModel.isManagerVisit.observe(this) {
            managerVisit = it
        }
        infoViewModel.voiceRecordEnable.observe(this) {
            voiceRecordEnable = it
        }
    }

    /**
     * Non-IOT entries go straight to training. IOT entries check, in order: an unsupported member,
     * then a circle mismatch, then whether a member is already present, adding a virtual user
     * otherwise.
     */
    override fun onPlay() {
        if (fromIot) {
            val member = infoViewModel.userMember.value
            // A null member or user counts as not real.
            val isRealUser = member?.user?.isReal() ?: false
            // && binds tighter than ||. For example, userType 0 with isCurrentUser false is
            // refused even when the member has not loaded, and a real user who is not self is
            // refused whatever userType is.
            if (isRealUser && member?.user?.isSelf() != true ||
                (userType == 0 && !isCurrentUser)
            ) { // 已绑定非本人的真实用户，禁止操作声纹
                showUnsupportedUserDialog()
            } else if (circleId != getCircleId()) {
                showChangeDeviceDialog()
            } else {
                if (infoViewModel.hasDumiMember()) {
                    startTrainingActivity(REQUEST_CODE_RECORD)
                } else {
                    infoViewModel.addVirtualUser()
                }
            }
        } else startTrainingActivity(REQUEST_CODE_RECORD)
    }

    /**
     * Reached only from onMore on IOT entries; confirming reports LATER and closes, and dismissing
     * leaves the screen as it was.
     */
    private fun showRecordLaterDialog() {
        CommonDialog.Builder(this).apply {
            setMessage(getString(R.string.facevoiceprint_welcome_record_later_tip), Gravity.CENTER)
            setPositiveButton(getString(R.string.facevoiceprint_welcome_record_later_tip_confirm)) {
                sendResult("LATER")
                finish()
            }
            setConfirmTextColor(
                ContextCompat.getColor(
                    this@VoicePrintActivity,
                    R.color.facevoiceprint_dialog_confirm_textcolor
                )
            )
            setCancelable(true)
        }.show()
    }

    /**
     * Shown when the IOT circle differs from getCircleId(); cancelling leaves the selected device
     * unchanged.
     */
    private fun showChangeDeviceDialog() {
        CommonDialog.Builder(this).apply {
            setMessage(getString(R.string.facevoiceprint_welcome_change_selected_device), Gravity.CENTER)
            setPositiveButton(getString(R.string.facevoiceprint_welcome_change_selected_device_confirm)) {
                // This selects the first connected device in this circle, then continues as onPlay
                // does when the circles match.
                selectDeviceByCircleId(circleId)
                if (infoViewModel.hasDumiMember()) {
                    startTrainingActivity(REQUEST_CODE_RECORD)
                } else {
                    infoViewModel.addVirtualUser()
                }
            }
            setConfirmTextColor(
                ContextCompat.getColor(
                    this@VoicePrintActivity,
                    R.color.facevoiceprint_dialog_confirm_textcolor
                )
            )
            setNegativeButton(getString(com.baidu.duer.superapp.core.R.string.cancel)) {}
            setCancelable(true)
        }.show()
    }

    private fun selectDeviceByCircleId(circleId: Long) {
        // Non-GeneralDevice entries never match, and with no match the selection stays as it is.
        val selectedDevice =
            DeviceConnectionManager.getInstance().deviceListCopy.firstOrNull { (it as? GeneralDevice)?.getCircleId() == circleId }
        if (selectedDevice != null) {
            DeviceConnectionManager.getInstance().setSelectedDevice(selectedDevice, true)
        }
    }

    /**
     * Not cancelable, so the only way out is confirming, which reports UNSUPPORTED_USER and
     * finishes.
     */
    private fun showUnsupportedUserDialog() {
        CommonDialog.Builder(this).apply {
            setMessage(getString(R.string.facevoiceprint_welcome_unsupported_user), Gravity.CENTER)
            setPositiveButton(getString(com.baidu.duer.superapp.core.R.string.confirm)) { sendResult("UNSUPPORTED_USER"); finish() }
            setConfirmTextColor(
                ContextCompat.getColor(
                    this@VoicePrintActivity,
                    R.color.facevoiceprint_dialog_confirm_textcolor
                )
            )
            setCancelable(false)
        }.show()
    }

    /**
     * The screen finishes either way; only the circle-main route sets a result, which is RESULT_OK
     * with voice_print_record_others set to true.
     */
    override fun onEdit() {
        if (fromCircleMain) { // 1，从家庭圈进来，结束当前页
            val intent = Intent()
            intent.putExtra("voice_print_record_others", true)
            setResult(Activity.RESULT_OK, intent)
        } else { // 2，从家庭圈外进入，打开家庭圈主页
            Router2.getInstance().build("/member/CircleMainActivity").navigation()
        }
        finish()
    }

    /** 进入录音环节
     *
     */
    private fun startTrainingActivity(request: Int) {
        val intent = Intent(this, VoicePrintTrainingActivity::class.java)
        intent.putExtra("circle_id", circleId)
        // Until userMember emits, IOT entries send the profile id from the extras, while other
        // entries send user id 0 and a null profile id.
        if (user == null && fromIot) { // IOT
            intent.putExtra("user_profile_id", userProfileId)
        } else {
            intent.putExtra("user_id", user?.userId ?: 0L)
            intent.putExtra("user_profile_id", user?.dumiProfileId)
        }
        startActivityForResult(intent, request)
    }

    override fun onInfo() {
        // Opens the fixed protocol page in the common web activity with webview_type 0.
        val bundle = Bundle()
        bundle.putString(
            "web_url",
            "https://app.example/superapp/tts.html#/protocolConfig?dataSource=https%3A%2F%2Fstatic.example%2Fsuperapp%2Fvoiceprint-protocol.txt"
        )
        bundle.putInt("webview_type", 0)
        Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation()
    }

    override fun onMore() {
        // Does nothing on non-IOT entries.
        if (fromIot) {
            showRecordLaterDialog()
        }
    }

    private fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment, null)
            .commit()
    }

    /**
     * Opens the member detail page with the same ids that startTrainingActivity uses;
     * onActivityResult also calls it after a successful non-IOT recording.
     */
    override fun onShare() {
        // 成员详情页
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_id", user?.userId ?: 0L)
        bundle.putString("user_profile_id", user?.dumiProfileId)
        Router2.getInstance().build("/member/CircleUserDetailActivity").with(bundle).navigation()
    }

    /**
     * Opens the member info page with the same ids as onShare.
     */
    override fun onRemove() {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_id", user?.userId ?: 0L)
        bundle.putString("user_profile_id", user?.dumiProfileId)
        Router2.getInstance().build("/member/CircleUserInfoActivity").with(bundle).navigation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results, and unknown request codes, leave this screen open. On
        // success, non-IOT entries open member detail and then finish, so detail takes this
        // screen's place.
        if (requestCode == REQUEST_CODE_RECORD && resultCode == Activity.RESULT_OK) {
            infoViewModel.enableVoicePrint()
            infoViewModel.refreshMember()
            if (fromIot) {
                sendResult("RECORDED")
            } else {
                onShare()
            }
            finish()
        } else if (requestCode == REQUEST_CODE_TRAINING && resultCode == Activity.RESULT_OK) {
            infoViewModel.refreshMember()
            if (fromIot) {
                sendResult("RECORDED")
            } else {
                onShare()
            }
            finish()
        }
    }

    /**
     * Always RESULT_OK; the outcome is carried in the result extra (CANCEL, LATER, RECORDED or
     * UNSUPPORTED_USER) alongside the IOT cuid and profile id.
     */
    private fun sendResult(result: String) {
        val intent = Intent()
        intent.putExtra("cuid", cuid)
        intent.putExtra("userProfileId", userProfileId)
        intent.putExtra("result", result)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onBackPressed() { // 系统返回按钮
        // IOT callers always get a CANCEL result on back; other entries use the default back
        // behaviour.
        if (fromIot) {
            sendResult("CANCEL")
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onMenuClicked() {
        // A null join counts as having no voice print.
        val isEditable = VoicePrintConstants.isVoicePrintEditable(viewType, circleUserJoin?.hasVoicePrint() == true)
        // Name editing is never offered to IOT callers, even in an edit view type.
        val showDelete = VoicePrintConstants.isEditViewType(viewType) && !fromIot
        VoicePrintMenuDialogFragment
            .newInstance(showDelete, isEditable)
            .show(supportFragmentManager, "menu")
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, null)
            .commit()
    }

    /**
     * Public, unlike the other dialogs, and also reached through delete(). Confirming asks the
     * view model to delete and keeps the screen open.
     */
    fun showDeleteDialog() {
        CommonDialog.Builder(this).apply {
            setMessage(getString(R.string.facevoiceprint_detail_delete_tip_voice), Gravity.CENTER)
            setPositiveButton(getString(com.baidu.duer.superapp.core.R.string.confirm)) { infoViewModel.deleteVoicePrint() }
            setConfirmTextColor(
                ContextCompat.getColor(
                    this@VoicePrintActivity,
                    R.color.facevoiceprint_dialog_confirm_textcolor
                )
            )
            setNegativeButton(getString(com.baidu.duer.superapp.core.R.string.cancel)) {}
            setCancelable(true)
        }.show()
    }

    override fun delete() {
        showDeleteDialog()
    }

    override fun onFavorite() {
        // Re-recording uses REQUEST_CODE_TRAINING, so on success onActivityResult refreshes the
        // member without calling enableVoicePrint.
        startTrainingActivity(REQUEST_CODE_TRAINING)
    }
}
