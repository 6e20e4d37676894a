/*
 * Shows a list of members, each with an on/off control, for one circle and one switch type read
 * from the launching intent, and closes at once if either extra is missing. onCreate binds the
 * views, builds the adapter and then wires three view models. The member-list view model refills
 * the adapter, and the switch view model supplies the title, description, label and toast
 * resources. Row taps come back through updateSwitch to that same switch view model. The adapter
 * must exist before initViewModel runs, because the member-list observer writes into it.
 */
package com.baidu.duer.superapp.member.ui.edit.switch_

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.viewmodel.edit.CircleSwitchSettingViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleUserViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import com.baidu.duer.superapp.service.member.MemberSwitchType

import util.ToastUtil

import logging.Logger2

@Route(path = "/member/CircleMemberSwitchSettingActivity")
class CircleMemberSwitchSettingActivity : DialogActivity(),
        View.OnClickListener,
        CircleMemberSwitchListCallback {
    private lateinit var circleViewModel: CircleViewModel
    private lateinit var circleUserViewModel: CircleUserViewModel
    private lateinit var switchSettingViewModel: CircleSwitchSettingViewModel

    private var loginUserMember: UserMember? = null

    private lateinit var titleTV: TextView
    private lateinit var backView: View
    private lateinit var switchDescTV: TextView
    private lateinit var switchLabelTV: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var listAdapter: CircleMemberSwitchListAdapter


    /**
     * Each factory is keyed by circleId, and the switch factory also by switchType.
     * ViewModelProvider scoped to this activity hands back the same instances across configuration
     * changes.
     */
    private fun initViewModel(circleId: Long, switchType: MemberSwitchType) {
        val factory = CircleViewModel.CircleViewModelFactory(application, circleId)
        circleViewModel = ViewModelProvider(this, factory).get(CircleViewModel::class.java)
        circleViewModel.loginUserMember.observe(this) {
            // Null emissions are ignored, so the last non-null member is kept.
            it?:return@observe
            loginUserMember = it
        }

        val userFactory = CircleUserViewModel.CircleUserViewModelFactory(application, circleId)
        circleUserViewModel = ViewModelProvider(this, userFactory).get(CircleUserViewModel::class.java)
        circleUserViewModel.userMemberList.observe(this) {
            it?:return@observe
            // The whole list is replaced and every row is redrawn, since the adapter does no
            // diffing.
            listAdapter.userMemberList = it
            listAdapter.notifyDataSetChanged()
        }

        val switchFactory = CircleSwitchSettingViewModel.CircleSwitchSettingViewModelFactory(circleId, switchType)
        switchSettingViewModel = ViewModelProvider(this, switchFactory).get(CircleSwitchSettingViewModel::class.java)
        switchSettingViewModel.titleResId.observe(this) {
            it?:return@observe
            // Only a positive id is treated as a real string resource; zero or a negative value
            // leaves the current text in place.
            if(it > 0) {
                titleTV.text = getString(it)
            }
        }
        switchSettingViewModel.descResId.observe(this) {
            it?:return@observe
            if(it > 0) {
                switchDescTV.text = getString(it)
            }
        }
        switchSettingViewModel.labelResId.observe(this) {
            it?:return@observe
            if(it > 0) {
                switchLabelTV.text = getString(it)
            }
        }
        switchSettingViewModel.toastMsgResId.observe(this) {
            it?:return@observe
            // A toast is shown only for a positive id, and the view model is told straight after
            // it appears.
            if(it > 0) {
                ToastUtil.showShortToast(this, it)
                switchSettingViewModel.onToastShowed()
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the back view is handled; a click from any other view does nothing.
        when(v) {
            backView -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_switch_setting_activity)
        titleTV = findViewById(R.id.title)
        backView = findViewById(R.id.back)
        switchDescTV = findViewById(R.id.switch_desc)
        switchLabelTV = findViewById(R.id.switch_label)
        recyclerView = findViewById(R.id.list)
        backView.setOnClickListener(this)

        // A missing circle_id defaults to 0L, which the check below treats as absent.
        val circleId = intent.getLongExtra("circle_id", 0L)
        // The safe cast yields null when the extra is absent or of another type.
        val switchType = intent.getSerializableExtra("switch_type") as? MemberSwitchType

        // Finishing here happens before the adapter or any observer is set up, so the screen stays
        // empty.
        if (circleId == 0L || switchType == null) {
            Logger2.withTag("member-module")
                    .log("CircleMemberSwitchSettingActivity exit, circleId:$circleId, switchType:$switchType")
            finish()
            return
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        // This activity is passed as the row callback, so switch taps arrive in updateSwitch
        // below.
        listAdapter = CircleMemberSwitchListAdapter(switchType, this)
        recyclerView.adapter = listAdapter

        initViewModel(circleId, switchType)
    }

    /**
     * Forwards a row's requested value unchanged to the switch view model. The row's switch image
     * is only redrawn when a list re-emission rebinds it.
     */
    override fun updateSwitch(
            userMember: UserMember,
            switchType: MemberSwitchType,
            switchValue: Boolean
    ) {
        switchSettingViewModel.updateSwitch(userMember, switchType, switchValue)
    }
}
