/*
 * Runs a dialog-style screen that takes one of two flows, chosen by the "fromMirror" extra. When
 * fromMirror is missing or false, it shows the add-member dialog once four view model values have
 * arrived. When fromMirror is true, it shows a delete popup for the target member once layout is
 * done. The activity implements the callbacks of the add dialog, the code dialog, the delete popup
 * and the delete action, and it passes itself to the view model as a weak callback. Creating a
 * user without a phone is launched for a result with REQUEST_CODE, and a successful result leads
 * to the voice print prompt.
 */
package com.baidu.duer.superapp.show.card.circlememberlistcard.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.bean.ExtraInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.hasWechat
import com.baidu.duer.superapp.member.ui.invite.user.CircleNumberCodeDialogFragment
import com.baidu.duer.superapp.member.ui.main.CircleMemberAddDialogFragment
import com.baidu.duer.superapp.member.ui.main.CircleMemberDeletePopupWindow
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMemberAddDialogCallback
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMemberDeleteActionCallback
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMemberDeletePopupwindowCallback
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleNumberCodeDialogCallback
import com.baidu.duer.superapp.member.utilities.getCircleId
import com.baidu.duer.superapp.member.utilities.isMirror
import com.baidu.duer.superapp.member.utilities.isSpeaker
import com.baidu.duer.superapp.member.utilities.isTV
import com.baidu.duer.superapp.member.utilities.isWatch
import com.baidu.duer.superapp.member.utilities.isRtcPlatformDevice
import com.baidu.duer.superapp.show.card.circlememberlistcard.CircleMemberListCardStatistics
import com.baidu.duer.superapp.show.card.circlememberlistcard.viewmodel.CircleMemberListCardViewModel
import router.Router
import java.lang.ref.WeakReference

/**
 * Callers reach this screen through the router and pass the fromMirror, circle_id, user_id and
 * user_profile_id extras that onCreate reads.
 */
@Route(path = "/show/CircleMemberListCardActivity")
class CircleMemberListCardActivity : DialogActivity(),
    CircleMemberAddDialogCallback,
    CircleNumberCodeDialogCallback,
    CircleMemberDeletePopupwindowCallback,
    CircleMemberDeleteActionCallback {

    companion object {
        /**
         * Both the create-user screen and the voice print screen are launched with this same code,
         * so onActivityResult handles their results in one branch.
         */
        const val REQUEST_CODE = 1000
    }

    /**
     * Assigned in onCreate, before any observer or callback can use it. It serves as the popup
     * anchor and is the view whose visibility the background-alpha callbacks switch.
     */
    lateinit var mFlContent: FrameLayout
    var loadingWidget: CommonLoadingWidget? = null
    private lateinit var mMultiUserCardViewModel: CircleMemberListCardViewModel
    /**
     * circle, loginUserMember, managerVisit and voiceRecordEnable stay null until their LiveData
     * first emits. showAddDialog waits until all four are non-null.
     */
    private var circle: Circle? = null
    private var loginUserMember: UserMember? = null
    private var mCurrentUser: User? = null
    /**
     * Here this value only marks readiness; no other logic reads it.
     */
    private var managerVisit: Boolean? = null
    private var voiceRecordEnable: Boolean? = null
    /**
     * A missing extra gives null, and null is treated the same as false, which selects the add
     * flow.
     */
    private var fromMirror: Boolean? = null
    /**
     * Becomes non-null once the add dialog is shown, and from then on it stops the dialog from
     * being shown again.
     */
    private var addDialogFragment: CircleMemberAddDialogFragment? = null
    private var deletePopupWindow: CircleMemberDeletePopupWindow? = null

    private var circleId: Long? = null
    private var userId: Long? = null
    private var userProfileId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.baidu.duer.superapp.show.R.layout.circle_member_list_card_activity)
        mFlContent = findViewById(com.baidu.duer.superapp.show.R.id.fl_content)
        loadingWidget = findViewById(com.baidu.duer.superapp.show.R.id.loading)

        // A missing key gives null. An extra stored under another type, such as an Int under
        // "circle_id", would throw ClassCastException.
        fromMirror = intent.extras?.get("fromMirror") as Boolean?
        circleId = intent.extras?.get("circle_id") as Long?
        userId = intent.extras?.get("user_id") as Long?
        userProfileId = intent.extras?.get("user_profile_id") as String?

        val factory = CircleMemberListCardViewModel.CircleMemberListCardViewModelFactory(application)
        // The view model is scoped to this activity, so the same instance is returned after a
        // configuration change.
        mMultiUserCardViewModel = ViewModelProvider(this, factory)[CircleMemberListCardViewModel::class.java]
        mMultiUserCardViewModel.userId = userId
        mMultiUserCardViewModel.profileId = userProfileId
        // The circle id passed here comes from the imported getCircleId helper, not from the
        // circle_id extra read above.
        mMultiUserCardViewModel.setCircleId(getCircleId())
        // Because the reference is weak, the view model does not keep a destroyed activity alive.
        mMultiUserCardViewModel.setCallback(WeakReference(this))
        if (fromMirror == null || fromMirror == false) {
            // Each observer stores its value and then tries showAddDialog. The order in which the
            // four values arrive does not matter, because the dialog appears only when the last
            // one lands.
            mMultiUserCardViewModel.circle.observe(this) {
                circle = it
                showAddDialog()
            }
            mMultiUserCardViewModel.loginUserMember.observe(this) {
                loginUserMember = it
                showAddDialog()
            }
            mMultiUserCardViewModel.isManagerVisit.observe(this) {
                managerVisit = it
                showAddDialog()
            }
            mMultiUserCardViewModel.voiceRecordEnable.observe(this) {
                voiceRecordEnable = it
                showAddDialog()
            }
        } else {
            // Null members are ignored. A non-null member records the user, so deleteUser can
            // later choose its message, and then schedules the popup.
            mMultiUserCardViewModel.targetUserMember.observe(this) { member ->
                if (member != null) {
                    mCurrentUser = member.user
                    showDeletePopupWhenReady()
                }
            }
        }
    }

    /**
     * 在ViewModel数据全部就绪后展示添加dialog，只展示一次
     */
    private fun showAddDialog() {
        // The field is copied to a local val so that Kotlin can smart-cast it to non-null below.
        val circle = circle
        if (circle == null || loginUserMember == null || managerVisit == null || voiceRecordEnable == null) return

        // This return is what limits the dialog to a single showing, even though all four
        // observers keep calling this method.
        if (addDialogFragment != null) return
        // Invite-device is always hidden here, and a null mirror result counts as false.
        val circleMemberAddDialog = CircleMemberAddDialogFragment.newInstance(
            isSpeakerCircle = circle.isSpeaker(),
            circleName = this.circle?.nickname,
            duNumber = this.circle?.number,
            voiceRecordEnable = voiceRecordEnable ?: false,
            displayInviteDeviceEntrance = false,
            isRtcPlatformDevice = isRtcPlatformDevice(this.circle?.userDeviceId),
            from = "home",
            isWatchCircle = circle.isWatch(),
            isTvCircle = circle.isTV(),
            isAirCostdownCircle = DeviceConnectionManager.getInstance().isSelectedDeviceSupported(),
            isMirrorCircle = this.circle?.let { it.isMirror() } ?: false,
            extraInfo = ExtraInfo.CREATOR.fromIntent(intent)
        )
        circleMemberAddDialog.show(supportFragmentManager, "add")
        addDialogFragment = circleMemberAddDialog
        // The ADD event is recorded only when the dialog is actually shown, not on every observer
        // call.
        CircleMemberListCardStatistics.trackCardClicked(CircleMemberListCardStatistics.Type.ADD)
    }

    /**
     * 邀请登录用户
     */
    override fun inviteUser(extraInfo: ExtraInfo?) {
        // finish() only schedules the close, so the tracking and navigation below still run.
        finish()
        CircleMemberListCardStatistics.trackCardClicked(CircleMemberListCardStatistics.Type.INVITE_USER)
        // When circle is null, the event is still tracked but no screen opens, and the activity
        // has already finished.
        if (circle != null) {
            val bundle = Bundle().apply {
                putLong("circle_id", circle!!.circleId)
                putParcelable("intent_key_extra_info", extraInfo)
            }
            Router.getInstance().build("/member/CircleInviteUserActivity").with(bundle).navigation()
        }
    }

    /**
     * 创建无手机用户
     */
    override fun createVirtual(extraInfo: ExtraInfo?) {
        // Unlike inviteUser, this method keeps the activity open, so that onActivityResult can
        // receive the new user's ids.
        CircleMemberListCardStatistics.trackCardClicked(CircleMemberListCardStatistics.Type.CREATE_VIRTUAL_USER)
        if (circle != null) {
            val bundle = Bundle().apply {
                putLong("circle_id", circle!!.circleId)
                putParcelable("intent_key_extra_info", extraInfo)
            }
            Router.getInstance().build("/member/CircleUserCreateActivity").with(bundle)
                .navigation(this@CircleMemberListCardActivity, REQUEST_CODE)
        }
    }

    /**
     * No statistics event is sent for this path.
     */
    override fun inviteDevice(extraInfo: ExtraInfo?) {
        finish()
        if (circle != null) {
            val bundle = Bundle().apply {
                putLong("circle_id", circle!!.circleId)
                putParcelable("intent_key_extra_info", extraInfo)
            }
            Router.getInstance().build("/member/CircleInviteDeviceActivity").with(bundle).navigation()
        }
    }

    /**
     * 显示邀请码弹窗
     */
    override fun showInviteCode(extraInfo: ExtraInfo?) {
        // The code dialog needs both nickname and number. If either is null, nothing is shown and
        // the activity stays as it is.
        val nickname = circle?.nickname
        val number = circle?.number
        if (nickname != null && number != null) {
            CircleNumberCodeDialogFragment.newInstance(
                name = nickname,
                number = number,
                isSpeaker = circle?.let { it.isSpeaker() },
                isWatch = circle?.let { it.isWatch() },
                isTv = circle?.let { it.isTV() },
                isAirCostdown = DeviceConnectionManager.getInstance().isSelectedDeviceSupported(),
                isMirror = circle?.let { it.isMirror() },
                extraInfo = extraInfo
            ).show(supportFragmentManager, "code")
        }
    }

    /**
     * The share screen is opened with this activity as the context before the activity finishes.
     */
    override fun shareDevice() {
        Router.getInstance().build("/member/CircleWechatShareActivity").navigation(this)
        finish()
    }

    /**
     * Only the popup is closed here; the activity stays open.
     */
    override fun dismiss() {
        deletePopupWindow?.dismiss()
    }

    override fun cancel() {
        finish()
    }

    /**
     * The message is chosen this way: a user who has WeChat gets the associated-account tip, while
     * a null user or one without WeChat gets the plain tip.
     */
    override fun deleteUser() {
        val user = mCurrentUser
        val message = if (user != null && user.hasWechat()) {
            resources.getString(R.string.member_user_detail_associated_delete_tip)
        } else {
            resources.getString(R.string.member_user_detail_delete_tip)
        }
        CommonDialog.Builder(this)
            .apply {
                setMessage(message, Gravity.CENTER)
                setPositiveButton(resources.getString(com.baidu.duer.superapp.core.R.string.confirm)) {
                    // The deletion itself is handled by the view model, and the activity does not
                    // finish here.
                    mMultiUserCardViewModel.deleteMember()
                }
                setConfirmTextColor(Color.parseColor("#3C77FC"))
                setNegativeButton(resources.getString(com.baidu.duer.superapp.core.R.string.cancel)) {
                    // Cancelling the confirmation closes the whole activity, not just the dialog.
                    cancel()
                }
                setCancelable(true)
                show()
            }

        // This runs right after the confirmation dialog is shown, and it uses dismissForOnly
        // rather than the dismiss() that the dismiss callback uses.
        deletePopupWindow?.dismissForOnly()
    }

    /**
     * Setting statusBarColor only takes effect when the window draws the system bar backgrounds
     * and the translucent-status flag is cleared. #80000000 is black at about 50% alpha.
     */
    override fun turnOnBackgroundAlpha() {
        mFlContent.visibility = View.VISIBLE
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarColor = Color.parseColor("#80000000")
        }
    }

    override fun turnOffBackgroundAlpha() {
        // INVISIBLE, unlike GONE, keeps the view's size and position, so it can still serve as a
        // measured anchor.
        mFlContent.visibility = View.INVISIBLE
    }

    override fun showLoading() {
        loadingWidget?.onLoading()
    }

    override fun hideLoading() {
        loadingWidget?.onSuccess()
    }

    /**
     * Any other request code, or any result other than OK, finishes the activity; for example,
     * RESULT_CANCELED from the create-user screen. An OK result with null data does nothing and
     * leaves the activity open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            data?.let {
                // Missing extras fall back to 0 for the ids and to null for the profile id, and
                // they are passed on as they are.
                val circleId = data.getLongExtra("circle_id", 0)
                val userId = data.getLongExtra("user_id", 0)
                val userProfileId = data.getStringExtra("user_profile_id")
                showVoicePrintDialog(circleId, userId, userProfileId)
            }
        } else {
            finish()
        }
    }

    /**
     * 展示录入声纹弹窗
     */
    private fun showVoicePrintDialog(circleId: Long, userId: Long, userProfileId: String?) {
        // The dialog cannot be cancelled, so the user must press one of its buttons, and both
        // buttons finish the activity.
        CommonDialog.Builder(this@CircleMemberListCardActivity)
            .apply {
                setTitle(R.string.member_create_voice_print_dialog_title)
                setMessageResWithGravity(R.string.member_create_voice_print_dialog_message, Gravity.CENTER)
                setPositiveButton(R.string.member_create_voice_print_dialog_confirm) {
                    val bundle = Bundle()
                    bundle.putLong("circle_id", circleId)
                    bundle.putLong("user_id", userId)
                    bundle.putString("user_profile_id", userProfileId)
                    // The screen is launched for a result, but this activity finishes right after
                    // the launch.
                    Router.getInstance().build("/facevoiceprint/VoicePrintActivity").with(bundle)
                        .navigation(this@CircleMemberListCardActivity, REQUEST_CODE)
                    finish()
                }
                setConfirmTextColor(Color.parseColor("#3C77FC"))
                setNegativeButton(R.string.member_create_voice_print_dialog_cancel) {
                    finish()
                }
                setCancelable(false)
                show()
            }
    }

    /**
     * 在布局完成后再展示删除弹窗，才能拿到准确的尺寸
     */
    private fun showDeletePopupWhenReady() {
        // deletePopupWindow is assigned only inside the posted block. Until that block runs,
        // dismiss() and the dismissForOnly call in deleteUser do nothing.
        mFlContent.post {
            /**
             * dialog need be shown after measured
             */
            val popup = CircleMemberDeletePopupWindow(this@CircleMemberListCardActivity)
            deletePopupWindow = popup
            // Registering this activity routes the popup's deleteUser, dismiss and cancel actions
            // back to the overrides in this class.
            popup.setDeleteCallback(this)
            popup.show(mFlContent)
        }
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // By default the status bar is transparent; turnOnBackgroundAlpha replaces this with a
        // dimmed color.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    override fun onDestroy() {
        // The flag is cleared after super.onDestroy(), because the window is still reachable at
        // that point.
        super.onDestroy()
        /**
         * 清除turnOnBackgroundAlpha中添加的窗口标志
         */
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
}
