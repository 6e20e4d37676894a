/*
 * Shows the face-print screen for one circle member. onCreate resolves a circle id from the launch
 * extras or from the current circle, and initViewModel then builds a FaceVoicePrintInfoViewModel
 * in face mode and observes its LiveData. Those observers cache the member, the view type and the
 * manager flag in fields, and they swap the fragment in R.id.container to match the page type. The
 * ItemActions callbacks, called from the fragments and the menu, read the cached user and circleId
 * to start training, route to member pages or ask the view model to delete the face id. A
 * successful training result enables the face id, refreshes the member, routes to the detail page
 * and closes this screen.
 */
package com.baidu.duer.superapp.voiceprint.ui.manage

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.member.data.CircleUserJoin
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.hasFacePrint
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.utilities.UserDetailViewType
import com.baidu.duer.superapp.member.utilities.getCircleId
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.ui.FaceVoicePrintBaseActivity
import com.baidu.duer.superapp.voiceprint.ui.training.FacePrintTrainingActivity
import com.baidu.duer.superapp.voiceprint.util.FaceVoicePrintPageType
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel

import app.ui.actions.ItemActions
import log.Logger
import router.Router
import app.util5.SystemUtils
import app.voiceprint2.VoicePrintConstants as ViewTypeChecker

/**
 * Reached through the router path in the annotation; it implements ItemActions so that child
 * fragments and the menu dialog can call back into this activity.
 */
@Route(path = "/facevoiceprint/FacePrintActivity")
class FacePrintActivity : FaceVoicePrintBaseActivity(), ItemActions {
    companion object {
        /**
         * Request code passed to the training activity; onActivityResult reacts only to results
         * that carry this code together with RESULT_OK.
         */
        const val REQUEST_CODE_TRAINING = 1000
    }

    /**
     * Assigned only in initViewModel.
     */
    private lateinit var infoViewModel: FaceVoicePrintInfoViewModel
    /**
     * Stays 0 until onCreate resolves a positive id, and is put into every intent and bundle this
     * activity builds.
     */
    private var circleId: Long = 0
    /**
     * Set by updateUserMember; while it is null, outgoing extras fall back to user id 0 and a null
     * profile id.
     */
    private var user: User? = null
    /**
     * Read by onMenuClicked through hasFacePrint; it is null until the first non-null member
     * arrives.
     */
    private var circleUserJoin: CircleUserJoin? = null
    /**
     * Latest isManagerVisit value, stored exactly as delivered, including null.
     */
    private var managerVisit: Boolean? = null
    /**
     * Overwritten only by non-null values, so a null emission keeps the previous type.
     */
    private var userDetailViewType: UserDetailViewType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.facevoiceprint_recognize_title_face)
        updateTitle(title, null, true)
        //携带circleId时，可再携带userId及userProfileId
        val circleIdExtra = intent.getLongExtra("circle_id", 0L)
        Logger.tag("member-module").i("enter FacePrintActivity, circleIdExtra:$circleIdExtra")
        // Only a positive id counts as supplied, because 0 is the getLongExtra default, so a
        // missing extra falls through to the current circle.
        if (circleIdExtra > 0) {
            circleId = circleIdExtra
            val userId = intent.getLongExtra("user_id", 0L)
            val userProfileId = intent.getStringExtra("user_profile_id")
            // The user and profile ids are read only when an explicit circle id came with the
            // intent.
            initViewModel(circleIdExtra, userId, userProfileId)
        } else {
            //未携带circleId，取当前circleId
            val currentCircleId = getCircleId()
            Logger.tag("member-module").i("enter FacePrintActivity, currentCircleId:$currentCircleId")
            if (currentCircleId > 0) {
                circleId = currentCircleId
                // With no circle id extra, any user and profile extras are ignored and the
                // defaults are passed.
                initViewModel(currentCircleId)
            } else {
                // With no usable circle, the screen closes and the view model is never created.
                finish()
                SystemUtils.showShortToast(applicationContext, "家庭圈发生了错误")
            }
        }
        Logger.tag("member-module").i("enter FacePrintActivity, circleId:$circleId")
    }

    fun initViewModel(circleId: Long, userId: Long = 0L, userProfileId: String? = null) {
        val factory = FaceVoicePrintInfoViewModel.VoicePrintInfoViewModelFactory(
            application, circleId, userId, userProfileId
        )
        // ViewModelProvider returns the existing instance when the activity is recreated, so the
        // factory arguments take effect only when it is first created.
        infoViewModel = ViewModelProvider(this, factory)[FaceVoicePrintInfoViewModel::class.java]
        infoViewModel.run {
            // Selects face mode before any observer is attached.
            setMode("face")
            // Each observer is bound to this activity's lifecycle, so updates stop once it is
            // destroyed.
            userMember.observe(this@FacePrintActivity) {
                updateUserMember(it)
            }
            userDetailViewType.observe(this@FacePrintActivity) {
                updateDetailViewType(it)
            }
            pageType.observe(this@FacePrintActivity) {
                showPage(it)
            }
            loadingState.observe(this@FacePrintActivity) {
                updateLoadingState(it)
            }
            toastMsgResId.observe(this@FacePrintActivity) {
                showToast(it)
            }
            isManagerVisit.observe(this@FacePrintActivity) {
                updateManagerVisit(it)
            }
        }
    }

    private fun updateManagerVisit(visit: Boolean?) {
        managerVisit = visit
    }

    private fun updateUserMember(member: UserMember?) {
        if (member != null) {
            user = member.user
            circleUserJoin = member.join
        }
    }

    private fun updateDetailViewType(viewType: UserDetailViewType?) {
        viewType?.run {
            userDetailViewType = viewType
        }
    }

    private fun updateLoadingState(state: LoadingState?) {
        if (state == LoadingState.LOADING) {
            loadingView.onLoading()
        } else {
            loadingView.onSuccess()
        }
    }

    private fun showToast(toastMsgResId: Int?) {
        // Null and non-positive ids are ignored; after a toast is shown, the view model is told
        // through onToastShowed.
        if (toastMsgResId != null && toastMsgResId > 0) {
            SystemUtils.showShortToast(this, toastMsgResId)
            infoViewModel.onToastShowed()
        }
    }

    private fun showPage(type: FaceVoicePrintPageType?) {
        // Any other value, null included, throws.
        val fragment = when (type) {
            FaceVoicePrintPageType.WELCOME -> {
                FacePrintWelcomeFragment.newInstance()
            }
            FaceVoicePrintPageType.VISIT -> {
                FacePrintVisitFragment()
            }
            FaceVoicePrintPageType.MANAGE -> {
                FacePrintManagerFragment()
            }
            else -> {
                throw Exception("can't reach here")
            }
        }
        val findFragmentById = supportFragmentManager.findFragmentById(R.id.container)
        // A repeated page type, for example MANAGE emitted twice, keeps the current fragment; only
        // a fragment of a different class replaces it.
        if (findFragmentById == null) {
            addFragment(fragment)
        } else if (findFragmentById::class.java != fragment::class.java) {
            replaceFragment(fragment)
        }
    }

    private fun startTrainingForResult(requestCode: Int) {
        Intent(this, FacePrintTrainingActivity::class.java).apply {
            putExtra("circle_id", circleId)
            // With no user, this sends 0 and a null profile id.
            putExtra("user_id", user?.userId ?: 0L)
            putExtra("user_profile_id", user?.dumiProfileId)
        }.run {
            startActivityForResult(this, requestCode)
        }
    }

    override fun onPlay() {
        // Starts training; its result arrives in onActivityResult under REQUEST_CODE_TRAINING.
        startTrainingForResult(REQUEST_CODE_TRAINING)
    }

    override fun onFavorite() {
        //无需处理
    }

    override fun onShare() {
        //录入成功后走到此处
        Router.getInstance().build("/member/CircleUserDetailActivity").apply {
            withBundle(Bundle().apply {
                putLong("circle_id", circleId)
                putLong("user_id", user?.userId ?: 0L)
                putString("user_profile_id", user?.dumiProfileId)
            })
        }.navigation()
    }

    override fun onRemove() {
        // Sends the same three values as onShare, but to the member info page.
        Router.getInstance().build("/member/CircleUserInfoActivity").apply {
            withBundle(Bundle().apply {
                putLong("circle_id", circleId)
                putLong("user_id", user?.userId ?: 0L)
                putString("user_profile_id", user?.dumiProfileId)
            })
        }.navigation()
    }

    override fun onMore() {
        //无需处理
    }

    override fun onEdit() {
        //为他人录制人脸流程
        val intent = Intent()
        // The flag goes back to whichever activity started this one, and then this screen closes.
        intent.putExtra("face_print_record_others", true)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onInfo() {
        Bundle().apply {
            // Opens the protocol page below in the common web activity, with webview type 0.
            putString("web_url", "https://web.example/protocol/tts.html#/protocolConfig?dataSource=https%3A%2F%2Fstatic.example%2Fprotocol%2F%E9%9D%A2%E5%AE%B9ID%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.txt")
            putInt("webview_type", 0)
        }.run {
            Router.getInstance().build("/core/CommonWebActivity").withBundle(this).navigation()
        }
    }

    override fun delete() {
        showDeleteDialog()
    }

    private fun showDeleteDialog() {
        val content: String
        val facePayStatus = user?.facePayStatus
        // Only the exact status "ENABLE" selects the face-pay tip; a null user or any other status
        // gets the plain face tip.
        if (facePayStatus == "ENABLE") {
            //已开通免密
            content = getString(R.string.facevoiceprint_detail_delete_tip_pay_face)
        } else {
            //未开免密支付
            content = getString(R.string.facevoiceprint_detail_delete_tip_face)
        }
        CommonDialog.Builder(this).apply {
            setTitle(R.string.facevoiceprint_detail_delete_title_face)
            setMessage(content, Gravity.CENTER)
            // The negative button confirms the deletion, while the positive button's handler does
            // nothing.
            setNegativeButton(getString(R.string.facevoiceprint_confirm)) {
                onDeleteConfirmed(it)
            }
            setPositiveButton(getString(R.string.facevoiceprint_training_exit_continue_face)) {
                onDeleteCancelled(it)
            }
            setCancelable(true)
        }.show()
    }

    private fun onDeleteCancelled(view: View) {
    }

    private fun onDeleteConfirmed(view: View) {
        // The deletion goes through the view model as the DELETE action.
        infoViewModel.updateFaceId("DELETE")
    }

    override fun onMenuClicked() {
        // Both flags come from the cached userDetailViewType; a null circleUserJoin counts as
        // having no face print.
        val intent = FacePrintMenuDialogFragment.newInstance(
            ViewTypeChecker.isEditViewType(userDetailViewType),
            ViewTypeChecker.isVoicePrintEditable(
                userDetailViewType,
                circleUserJoin?.hasFacePrint() ?: false
            )
        )
        intent.show(supportFragmentManager, "menu")
    }

    private fun addFragment(fragment: Fragment) {
        // commit runs asynchronously, so findFragmentById may not see this fragment until the
        // transaction executes.
        supportFragmentManager.beginTransaction().add(R.id.container, fragment, null).commit()

    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, null).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the training request finishing with RESULT_OK counts; a cancelled training leaves
        // this page as it was.
        if (requestCode == REQUEST_CODE_TRAINING && resultCode == RESULT_OK) {
            // First enables the face id and refreshes the member, then routes to the detail page
            // through onShare, and finally closes this screen.
            infoViewModel.enableFaceId()
            infoViewModel.refreshMember()
            onShare() //录入成功后的跳转
            finish()
        }
    }
}
