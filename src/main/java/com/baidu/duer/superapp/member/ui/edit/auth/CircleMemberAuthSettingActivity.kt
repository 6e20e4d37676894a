/*
 * A screen for a single circle and a single auth type, where an admin turns that auth on or off
 * for each member. onCreate reads circle_id and auth_type from the intent and finishes if either
 * is missing. Otherwise it builds the adapter and then three view models. The circle model
 * supplies the logged-in member used for the admin check, the user model supplies the member list,
 * and the auth-setting model supplies the title, description, label and toast strings and carries
 * out updates. Switch taps come back through updateAuth, which filters them before passing them to
 * the auth-setting model.
 */
package com.baidu.duer.superapp.member.ui.edit.auth

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import app.util5.SystemUtils
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionForbidManager
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.viewmodel.edit.CircleAuthSettingViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleUserViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import com.baidu.duer.superapp.service.member.MemberAuthType
import logging.Logger

@Route(path = "/member/CircleMemberAuthSettingActivity")
class CircleMemberAuthSettingActivity : DialogActivity(), View.OnClickListener, CircleMemberAuthListCallback {

    private lateinit var titleTV: TextView
    private lateinit var backView: View
    private lateinit var authDescTV: TextView
    private lateinit var switchLabelTV: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var listAdapter: CircleMemberAuthListAdapter

    private lateinit var circleViewModel: CircleViewModel
    private lateinit var circleUserViewModel: CircleUserViewModel
    private lateinit var authSettingViewModel: CircleAuthSettingViewModel
    /**
     * Stays null until the circle model emits. While it is null, updateAuth treats the user as a
     * non-admin and only shows the no-admin toast.
     */
    private var loginUserMember: UserMember? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_auth_setting_activity)
        titleTV = findViewById(R.id.title)
        backView = findViewById(R.id.back)
        authDescTV = findViewById(R.id.auth_desc)
        switchLabelTV = findViewById(R.id.switch_label)
        recyclerView = findViewById(R.id.list)

        backView.setOnClickListener(this)

        // The default of 0 doubles as the missing marker, so a real id of 0 would also close the
        // screen.
        val circleId = intent.getLongExtra("circle_id", 0)
        // as? turns both an absent extra and one of the wrong type into null.
        val authType = intent.getSerializableExtra("auth_type") as? MemberAuthType
        if (circleId == 0L || authType == null) {
            Logger.withTag("member-module").log("CircleMemberAuthSettingActivity exit, circleId:$circleId, authType:$authType")
            finish()
            return
        }

        // The adapter needs the validated authType, so it is created only after the checks.
        // initViewModel has to run after this, because its list observer writes to the lateinit
        // listAdapter.
        recyclerView.layoutManager = LinearLayoutManager(this)
        listAdapter = CircleMemberAuthListAdapter(authType, this)
        recyclerView.adapter = listAdapter

        initViewModel(circleId, authType)
    }

    override fun onClick(v: View?) {
        when (v) {
            backView -> onBackPressed()
        }
    }

    private fun initViewModel(circleId: Long, authType: MemberAuthType) {
        circleViewModel = ViewModelProvider(
            this,
            CircleViewModel.CircleViewModelFactory(application, circleId)
        ).get(CircleViewModel::class.java)
        // Null emissions are ignored, so the last known member is kept.
        circleViewModel.loginUserMember.observe(this, Observer {
            if (it != null) {
                loginUserMember = it
            }
        })

        circleUserViewModel = ViewModelProvider(
            this,
            CircleUserViewModel.CircleUserViewModelFactory(application, circleId)
        ).get(CircleUserViewModel::class.java)
        // Each emission replaces the whole list and redraws every row.
        circleUserViewModel.userMemberList.observe(this, Observer {
            if (it != null) {
                listAdapter.userMemberList = it
                listAdapter.notifyDataSetChanged()
            }
        })

        authSettingViewModel = ViewModelProvider(
            this,
            CircleAuthSettingViewModel.CircleAuthSettingViewModelFactory(circleId, authType)
        ).get(CircleAuthSettingViewModel::class.java)

        // Ids that are null or not positive are ignored, which leaves whatever text the layout
        // already shows.
        authSettingViewModel.titleResId.observe(this, Observer {
            if (it != null && it > 0) {
                titleTV.text = getString(it)
            }
        })

        authSettingViewModel.descResId.observe(this, Observer {
            if (it != null && it > 0) {
                authDescTV.text = getString(it)
            }
        })

        authSettingViewModel.labelResId.observe(this, Observer {
            if (it != null && it > 0) {
                switchLabelTV.text = getString(it)
            }
        })

        // After the toast is shown, the view model is told it was shown.
        authSettingViewModel.toastMsgResId.observe(this, Observer {
            if (it != null && it > 0) {
                SystemUtils.showShortToast(this, it)
                authSettingViewModel.onToastShowed()
            }
        })
    }

    override fun updateAuth(userMember: UserMember, authType: MemberAuthType, authValue: Boolean) {
        // Turning PRIVACY or DROP_IN on is dropped silently while privacy functions are forbidden,
        // but turning them off still goes through. The row's switch does not move, since it
        // changes only when the row is rebound.
        if ((authType == MemberAuthType.PRIVACY || authType == MemberAuthType.DROP_IN) && authValue && PrivacyFunctionForbidManager.getInstance().isForbidden) {
            return
        }

        // Only a logged-in member whose join record has adminAuth may change auths. In every other
        // case, including a member not yet loaded, the user sees a toast instead.
        if (loginUserMember?.join?.adminAuth == true) {
            authSettingViewModel.updateAuth(userMember, authType, authValue)
        } else {
            SystemUtils.showShortToast(this, R.string.member_member_no_admin_auth)
        }
    }
}
