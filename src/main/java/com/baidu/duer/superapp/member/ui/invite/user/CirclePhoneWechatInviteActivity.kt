/*
 * An Android screen that lists a circle's members and pending invitees and lets the user invite
 * people by phone or WeChat share, or switch a member's HOME_SEE permission. onCreate reads the
 * circle id, then builds the views, then builds four view models keyed by that id. Their LiveData
 * observers push data into the adapter and redraw it. The adapter calls back into the
 * CirclePhoneInviteUserCallback overrides at the end of the class. The order in onCreate matters:
 * the factories capture circleId, and the observers write into the adapter.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.bean.ExtraInfo
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.ObserverCircleConfig
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.ui.invite.user.adapter.InviteFamilyAdapter
import com.baidu.duer.superapp.member.ui.invite.user.interfaces.CirclePhoneInviteUserCallback
import com.baidu.duer.superapp.member.ui.invite.user.utils.showRoleUnableDialog
import com.baidu.duer.superapp.member.utilities.getCircleId
import com.baidu.duer.superapp.member.viewmodel.edit.CircleAuthSettingViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleJoinMemberViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleUserViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import com.baidu.duer.superapp.service.member.MemberAuthType

import router.Router2

import app.util5.SystemUtils

import com.baidu.duer.share.ShareCallback

import java.util.HashMap

/**
 * The adapter is built with this activity as its callback, so list actions arrive in reload,
 * showInputDialog, updateAuth and wechatInvite.
 */
@Route(path = "/member/CirclePhoneWechatInviteActivity")
class CirclePhoneWechatInviteActivity : DialogActivity(), View.OnClickListener,
    CirclePhoneInviteUserCallback {

    companion object {
        private const val TAG = "CirclePhoneWechatInviteActivity"
    }

    private lateinit var titleBarView: View
    private lateinit var backView: View
    private lateinit var titleTextView: TextView
    private lateinit var titleMenuTextView: TextView

    private lateinit var recycle: RecyclerView
    private lateinit var adapter: InviteFamilyAdapter

    private lateinit var circleViewModel: CircleViewModel
    private lateinit var circleUserViewModel: CircleUserViewModel
    private lateinit var circleJoinMemberViewModel: CircleJoinMemberViewModel
    /**
     * Only assigned on non-null emissions, so a later null keeps the previously seen member.
     */
    private var loginUserMember: UserMember? = null

    private var observerCircleConfig: ObserverCircleConfig? = null
    /**
     * Limits the page stat report to the first isManagerVisit emission, even when that emission is
     * null.
     */
    private var isFirstTime = true
    private var isFirstFocus = true

    private lateinit var authSettingViewModel: CircleAuthSettingViewModel
    /**
     * Stays 0 until onCreate calls getCircleId, and every view model factory captures the value
     * current when initViewModel runs.
     */
    private var circleId = 0L

    /**
     * Must run before initViewModel, because the observers there touch the lateinit adapter and
     * would throw if it were unset.
     */
    private fun initView() {
        recycle = findViewById(R.id.recycle)
        backView = findViewById(R.id.back)
        titleTextView = findViewById(R.id.title)
        titleMenuTextView = findViewById(R.id.menu)
        titleTextView.text = getString(R.string.member_invite_observer_user_title)
        titleMenuTextView.text = getString(R.string.member_invite_family_user_strategy)
        titleMenuTextView.setTextColor(Color.parseColor("#000000"))
        recycle.layoutManager = LinearLayoutManager(this)
        adapter = InviteFamilyAdapter(this)
        recycle.adapter = adapter
        recycle.setHasFixedSize(true)
        backView.setOnClickListener(this)
        titleMenuTextView.setOnClickListener(this)
    }

    private fun initViewModel() {
        val circleViewModelFactory = CircleViewModel.CircleViewModelFactory(application, circleId)
        circleViewModel = ViewModelProvider(this, circleViewModelFactory)[CircleViewModel::class.java]
        // A null value leaves the adapter's isManager flag unchanged but still uses up the
        // one-time report.
        circleViewModel.isManagerVisit.observe(this) { isManager ->
            if (isManager != null) {
                adapter.isManager = isManager
                adapter.notifyDataSetChanged()
            }
            if (isFirstTime) {
                isFirstTime = false
                val map = HashMap<String, String>()
                // For a null emission, isManager == true is false, so the report records "false"
                // rather than "null".
                map["isManager"] = (isManager == true).toString()
                WelvoNoStat.report("1102", "5001", map)
            }
        }
        circleViewModel.loginUserMember.observe(this) {
            if (it != null) loginUserMember = it
        }
        // Unlike the other observers, this one forwards the value even when it is null, and
        // redraws every time.
        circleViewModel.observerCircleConfig.observe(this) {
            observerCircleConfig = it
            adapter.observerCircleConfig = it
            adapter.notifyDataSetChanged()
        }
        val circleUserViewModelFactory = CircleUserViewModel.CircleUserViewModelFactory(application, circleId)
        circleUserViewModel = ViewModelProvider(this, circleUserViewModelFactory)[CircleUserViewModel::class.java]
        val circleJoinMemberViewModelFactory = CircleJoinMemberViewModel.CircleJoinMemberViewModelFactory(circleId)
        circleJoinMemberViewModel =
            ViewModelProvider(this, circleJoinMemberViewModelFactory)[CircleJoinMemberViewModel::class.java]
        circleUserViewModel.userMemberList.observe(this) {
            if (it != null) {
                adapter.userMemberList = it
                // Marks the member section as loaded. reload sets the flag back to false before it
                // refetches.
                adapter.processUserMember = true
                adapter.notifyDataSetChanged()
            }
        }

        circleJoinMemberViewModel.inviteMemberList.observe(this) {
            // Set on every emission, including null, so a failed or empty fetch still counts as
            // processed.
            adapter.processInviteMember = true
            if (it == null) {
                adapter.inviteMemberList = null
                adapter.notifyDataSetChanged()
            } else {
                // 防止出现重复刷新
                val inviteMemberList = adapter.inviteMemberList
                // Here it is non-null, so the check reduces to equals. A new list equal to the
                // current one causes no redraw.
                if (inviteMemberList == null || inviteMemberList != it) {
                    adapter.inviteMemberList = it
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Any change to the joined members triggers a refetch of invitees, and the result comes
        // back through the inviteMemberList observer above. The emitted value itself is ignored.
        circleJoinMemberViewModel.joinMemberList.observe(this) {
            circleJoinMemberViewModel.getInviteMember()
        }

        // This view model is bound to HOME_SEE, while updateAuth forwards whatever auth type the
        // adapter passes.
        val factory = CircleAuthSettingViewModel
            .CircleAuthSettingViewModelFactory(circleId, MemberAuthType.HOME_SEE)
        authSettingViewModel = ViewModelProvider(this, factory)[CircleAuthSettingViewModel::class.java]

        //授权结果提示
        authSettingViewModel.toastSuccessRes.observe(this) {
            // The emitted value is put in front of the fixed message text.
            SystemUtils.showShortToast(this, "${it}已开通回家看看权限")
        }

        authSettingViewModel.updateAuthFailCode.observe(this) {
            // 5002 opens the role dialog and 0 shows nothing. Any other code, null included, falls
            // to the short network-error toast.
            when {
                it != null && it == 5002 -> {
                    showRoleUnableDialog(this)
                }
                it != null && it == 0 -> {
                    // success: no message shown
                }
                else -> {
                    SystemUtils.showShortToast(this, "网络异常")
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Views are matched against the stored references, so clicks from other views fall through
        // to the empty branch.
        when (v) {
            backView -> {
                onBackPressed()
            }
            titleMenuTextView -> {
                val metaBundle = Bundle()
                // Opens the guide page in the shared web activity through the router.
                metaBundle.putString("web_url", "https://guide.example/hjkk/ducircle.html#/hjkkGuide")
                Router2.getInstance().build("/core/CommonWebActivity").withBundle(metaBundle).navigate()
                val map = HashMap<String, String>()
                // Reads the current value directly, so before the first emission this records
                // "null", where the first-emission report records "false".
                map["isManager"] = (circleViewModel.isManagerVisit.value).toString()
                WelvoNoStat.report("1102", "1001", map)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_invite_phone_wechat_activity_v2)
        circleId = getCircleId()
        initView()
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        // 刷新circle数据
        circleViewModel.refreshCircle()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        isFirstFocus = false
    }

    override fun reload() {
        // Clearing both flags and redrawing lets the adapter render the not-yet-processed state
        // while the circle and invite data are fetched again.
        adapter.processInviteMember = false
        adapter.processUserMember = false
        adapter.notifyDataSetChanged()
        // 刷新circle数据
        circleViewModel.refreshCircle()
        circleJoinMemberViewModel.getInviteMember()
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // Replaces the base class's status bar color with a transparent one after the default
        // setup runs.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    /**
     * Navigates to the invite-user activity instead of opening a dialog. It passes the circle id,
     * an observer source tag and an extra info object, and reports that same extra info.
     */
    override fun showInputDialog() {
        val extraInfo = ExtraInfo.ExtraInfoBuilder.create("5454")
            .withStart("1006").build()
        val metaBundle = Bundle()
        metaBundle.putLong("circle_id", circleId)
        metaBundle.putString("invite_circle_from", "invite_circle_from_observer")
        metaBundle.putParcelable("intent_key_extra_info", extraInfo)
        Router2.getInstance().build("/member/CircleInviteUserActivity").withBundle(metaBundle).navigate()
        WelvoNoStat.reportByExtraInfo("8101", "1006", extraInfo)
    }

    override fun updateAuth(userMember: UserMember, authType: MemberAuthType, authValue: Boolean) {
        // Only forwards the request. Its outcome comes back through the toastSuccessRes and
        // updateAuthFailCode observers.
        authSettingViewModel.updateAuth(userMember, authType, authValue)
    }

    override fun wechatInvite(isTel: Boolean, reportType: String, count: Int) {
        // Each share outcome reports the same button stat with the current manager flag, where
        // null counts as false. Success and cancel report identically, and only failure adds a
        // reason.
        circleViewModel.inviteRegisterByWechat( isTel, object : ShareCallback {
            override fun shareSuccess() {
                WelvoNoStat.reportInviteButton(reportType, circleViewModel.isManagerVisit.value == true, count)
            }

            override fun shareCancel() {
                WelvoNoStat.reportInviteButton(reportType, circleViewModel.isManagerVisit.value == true, count)
            }

            override fun shareFailure(e: java.lang.Exception?) {
                // An exact match on this message becomes "wechatNotInstalled". Otherwise the
                // message itself is used, or "other" when the exception or its message is null.
                val failMsg = if (e?.message == "The application is not install") {
                    "wechatNotInstalled"
                } else e?.message ?: "other"
                WelvoNoStat.reportInviteButton(reportType, circleViewModel.isManagerVisit.value == true, count, failMsg)
            }
        })
    }
}
