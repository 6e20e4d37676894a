/*
 * Base activity for inviting someone into a circle by phone search. It reads the circle id and
 * entry source from the launching intent, then builds a circle view model and a search view model
 * keyed by that id. Circle state is copied into fields as it arrives. Each prepared search result
 * is turned into one of three actions: open the user's detail page, open the perform-invite screen
 * for a result, or show the invite-friend dialog. Subclasses start searches with searchUser and
 * react through the empty open hooks for circle changes, loading and failed searches.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.baidu.duer.superapp.core.bean.ExtraInfo
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.viewmodel.invite.CircleSearchUserViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel

import router.Router2

import util.showShortToast

import logging.logger

open class CircleInviteUserBaseActivity : DialogActivity() {

    /**
     * Read from the launching intent, and 0 when the extra is absent. Both view-model factories
     * take this value, so onCreate must set it before initViewModel runs.
     */
    var circleId = 0L
    /**
     * Stays null until the circle view model emits a non-null circle. While it is null,
     * showInviteFriendDialog shows nothing.
     */
    var circle: Circle? = null
    /**
     * Nothing here assigns this. The search observer passes it as the invitee phone and uses it to
     * decide whether to offer the invite-friend dialog.
     */
    var phone: String? = null
    private lateinit var searchViewModel: CircleSearchUserViewModel
    /**
     * These four fields mirror view-model values. Null emissions are skipped, so each field keeps
     * its last non-null value.
     */
    private var loginUserMember: UserMember? = null
    private var isManagerVisit = false
    private var voiceRecordEnable = false
    private var privacySplitEnable = false
    private lateinit var circleViewModel: CircleViewModel
    var sourceFrom: String = ""

    /**
     * The request code passed to navigateForResult when the perform-invite screen is opened.
     */
    companion object {
        /**
         * 执行邀请请求
         */
        const val CODE_PERFORM_INVITE_USER = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        circleId = intent.getLongExtra("circle_id", 0)
        sourceFrom = (intent.getStringExtra("invite_circle_from") as String?).toString()
        "member-module".logger().log("enter CircleInviteUserBaseActivity, circleId:$circleId")
        // Placed after the intent extras are read, because the factories capture circleId and the
        // observers use sourceFrom later.
        initViewModel()
    }

    /**
     * Called after every non-null circle emission, once the circle field has already been updated.
     */
    open fun onCircleChanged() {

    }
    open fun startLoading() {

    }
    open fun stopLoading() {

    }
    open fun searchResultFailed() {

    }

    private fun initViewModel() {
        val circleViewModelFactory = CircleViewModel.CircleViewModelFactory(application, circleId)
        circleViewModel =
            ViewModelProvider(this, circleViewModelFactory).get(CircleViewModel::class.java)
        circleViewModel.circle.observe(this) {
            if (it != null) {
                circle = it
                onCircleChanged()
            }
        }
        circleViewModel.loginUserMember.observe(this) {
            if (it != null) {
                loginUserMember = it
            }
        }
        circleViewModel.isManagerVisit.observe(this) {
            if (it != null) {
                isManagerVisit = it
            }
        }
        circleViewModel.voiceRecordEnable.observe(this) {
            if (it != null) {
                voiceRecordEnable = it
            }
        }
        circleViewModel.privacySplitEnable.observe(this) {
            if (it != null) {
                privacySplitEnable = it
            }
        }

        val searchViewModelFactory = CircleSearchUserViewModel.CircleSearchUserViewModelFactory(application, circleId)
        searchViewModel =
            ViewModelProvider(this, searchViewModelFactory).get(
                CircleSearchUserViewModel::class.java
            )
        // Any state other than LOADING, including null, calls stopLoading.
        searchViewModel.loadingState.observe(this) {
            if (it == LoadingState.LOADING) {
                startLoading()
            } else {
                stopLoading()
            }
        }
        // True dispatches the result and false shows a failure toast. Any other value, such as
        // null, does nothing.
        searchViewModel.isSearchResultPrepared.observe(this) {
            if (it == true) {
                // Checks are made in order: a found user wins over joinMember, and joinMember wins
                // over searchInfo. Names inside apply, such as contactName, resolve against the
                // search result first.
                searchViewModel.userSearchResult?.apply {
                    if (user != null) {
                        showUser(user!!)
                    } else if (joinMember != null) {
                        performInviteUser(joinMember!!.userId, joinMember!!.msgId,
                            joinMember!!.avatar, joinMember!!.name, null)
                    } else if (searchInfo != null){
                        // A positive userId is invited directly. Otherwise the friend dialog is
                        // shown, but only if a phone is available.
                        if (searchInfo!!.userId > 0) {
                            performInviteUser(searchInfo!!.userId, null,  searchInfo!!.avatar,
                                searchInfo!!.name, phone)
                        } else if (phone != null){ //查询结果为没有，触发邀请好友流程
                            showInviteFriendDialog(phone!!,contactName)
                            TraceStatistics.reportTrace("")
                        }
                    }
                }
                // Both the true and false branches report the result to the view model as handled
                // once it is processed.
                searchViewModel.onSearchResultConsumed()
                // The statistic is reported only when the runtime instance is
                // CircleSearchUserActivity.
                if (this@CircleInviteUserBaseActivity is CircleSearchUserActivity) {
                    TraceStatistics.reportTraceWithParams("0046", mapOf("success" to "1"))
                }
            } else if (it == false) {
                this.showShortToast(this.resources.getString(R.string.member_invite_user_search_failed))
                searchViewModel.onSearchResultConsumed()
                if (this@CircleInviteUserBaseActivity is CircleSearchUserActivity) {
                    TraceStatistics.reportTraceWithParams("0046", mapOf("success" to "0"))
                }
            }
        }
        // Only false calls the hook, and true is ignored.
        searchViewModel.searchResultSuccess.observe(this) {
            if(!it){
                searchResultFailed()
            }
        }
    }

    /**
     * This is the entry point for subclasses. Results arrive asynchronously through the
     * isSearchResultPrepared observer, not as a return value.
     */
    fun searchUser(phone: String, contactName: String? = null) {
        searchViewModel.search(phone, contactName)
    }

    private fun showInviteFriendDialog(
        phone: String, name: String? = null
    ) {
        // Uses the loaded circle's own id, type and userName rather than the circleId field.
        circle?.apply {
            CircleInviteFriendDialogFragment.newInstance(
                phone,
                name,
                null,
                this.circleId,
                this.type,
                this.userName,
                sourceFrom,
                ExtraInfo.getExtraInfo(intent)
            )
                .show(supportFragmentManager, "invite_friend")
        }
        // Reported even when circle is null and no dialog is shown.
        WelvoNoStat.reportByExtraInfo(
            "8107",
            "3001",
            ExtraInfo.getExtraInfo(intent)
        )
    }

    fun performInviteUser(
        userId: Long,
        msgId: String?,
        avatar: String?,
        name: String?,
        phone: String?
    ) {
        // This local Bundle shadows the activity's intent property, which is why getIntent() is
        // called explicitly below.
        val intent = Bundle()
        intent.putLong("circle_id", circleId)
        intent.putLong("user_id", userId)
        intent.putString("join_member_msg_id", msgId)
        intent.putString("user_avatar", avatar)
        intent.putString("user_name", name)
        intent.putString("user_phone", phone)
        intent.putString("invite_circle_from", sourceFrom)
        val extraInfo = ExtraInfo.getExtraInfo(getIntent())
        intent.putParcelable("intent_key_extra_info", extraInfo)
        // Opened for a result with CODE_PERFORM_INVITE_USER, so the reply comes back to this
        // activity.
        Router2.getInstance().build("/member/CirclePerformInviteUserActivity")
            .withBundle(intent)
            .navigateForResult(this, CODE_PERFORM_INVITE_USER)
        WelvoNoStat.reportByExtraInfo(
            "8107",
            "3002",
            ExtraInfo.getExtraInfo(getIntent())
        )
    }

    fun showUser(user: User) {
        val intent = Bundle()
        // Takes the id from the loaded circle, not from the circleId field, and sends 0 if the
        // circle has not arrived yet.
        intent.putLong("circle_id", circle?.circleId ?: 0)
        intent.putLong("user_id", user.userId)
        intent.putString("user_profile_id", user.dumiProfileId)
        val extraInfo = ExtraInfo.getExtraInfo(getIntent())
        intent.putParcelable("intent_key_extra_info", extraInfo)
        // Opened with plain navigate, so no result comes back here.
        Router2.getInstance().build("/member/CircleUserDetailActivity")
            .withBundle(intent)
            .navigate()
        WelvoNoStat.reportByExtraInfo(
            "8107",
            "3003",
            ExtraInfo.getExtraInfo(getIntent())
        )
    }
}
