/*
 * Runs the screen for inviting people into a circle. It lists candidate users and phone contacts
 * from CircleInviteUserListViewModel and uses the circle state from the base activity (circle,
 * circleId, sourceFrom). Taps route to inviting a user, searching by a contact's phone, opening
 * the search screen, or showing the circle number dialog, and each path reports its own statistic
 * code. initView must run before initListViewModel, because the observers write into the adapter
 * that initView creates. A page view with the final list sizes is reported when the activity is
 * destroyed.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.bean.ExtraInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.ui.invite.user.interfaces.CircleInviteUserListCallback
import com.baidu.duer.superapp.member.utilities.isMirror
import com.baidu.duer.superapp.member.utilities.isSpeaker
import com.baidu.duer.superapp.member.utilities.isTV
import com.baidu.duer.superapp.member.utilities.isWatch
import com.baidu.duer.superapp.member.viewmodel.invite.CircleInviteUserListViewModel
import com.baidu.duer.superapp.service.contact.ContactInfo
import router.Router2

/**
 * 邀请加入圈子
 */
@Route(path = "/member/CircleInviteUserActivity")
class CircleInviteUserActivity : CircleInviteUserBaseActivity(), View.OnClickListener,
        CircleInviteUserListCallback {

    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var numberLayout: View
    private lateinit var searchView: View
    private lateinit var numberView: TextView
    private lateinit var codeView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: InviteUserListAdapter
    private lateinit var loadingView: CommonLoadingWidget
    private lateinit var listViewModel: CircleInviteUserListViewModel

    /**
     * Sets up the views and adapter first, then the view model whose observers fill that adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_invite_user_activity)
        initView()
        initListViewModel()
    }

    /**
     * 初始化邀请好友列表
     */
    private fun initListViewModel() {
        // The factory passes circleId, so the list belongs to the circle held by the base
        // activity.
        listViewModel = ViewModelProvider(this, CircleInviteUserListViewModel.CircleInviteUserListViewModelFactory(application, circleId))
                .get(CircleInviteUserListViewModel::class.java)

        // Each emission replaces the adapter's set of ids. Duplicate userIds collapse into one
        // entry, so three users with ids 1, 1 and 2 give the set {1, 2}. Null emissions leave the
        // adapter unchanged.
        listViewModel.userList.observe(this) {
            it?.let {
                adapter.addedUserIdSet = it.map { user -> user.userId }.toSet()
                adapter.notifyDataSetChanged()
            }
        }

        // Replaces the whole item list and redraws every row. A null value keeps the previous
        // list.
        listViewModel.inviteItemList.observe(this) { usableInviteUserList ->
            usableInviteUserList?.let {
                adapter.itemList = it
                adapter.notifyDataSetChanged()
            }
        }

        listViewModel.contactList.observe(this) {
            it?.let {
                adapter.contactList = it
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun initView() {
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        searchView = findViewById(R.id.search)
        numberLayout = findViewById(R.id.number_layout)
        numberView = findViewById(R.id.number)
        codeView = findViewById(R.id.code)
        recyclerView = findViewById(R.id.recycler_view)
        loadingView = findViewById(R.id.loading)

        // Reads sourceFrom once, so the title and the later checks compare the same value.
        val sourceFrom = sourceFrom
        if ("invite_circle_from_observer" == sourceFrom) {
            titleTV.text = getString(R.string.member_invite_observer_user_by_phone_title)
        } else {
            titleTV.text = getString(R.string.member_invite_user_title)
        }
        // The real circle number is filled in by onCircleChanged once a circle is known.
        numberView.text = String.format(getString(R.string.member_invite_user_circle_number_format), "")
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = InviteUserListAdapter(this)
        recyclerView.adapter = adapter
        // The widget starts in its loaded state. startLoading and stopLoading switch it while an
        // invite or search runs.
        loadingView.onSuccess()

        backView.setOnClickListener(this)
        searchView.setOnClickListener(this)
        numberLayout.setOnClickListener(this)
    }


    /**
     * Hides the code view for speaker circles, which matches the number-layout click doing nothing
     * for them.
     */
    override fun onCircleChanged() {
        circle?.let { circle ->
            numberView.text = String.format(getString(R.string.member_invite_user_circle_number_format), circle.number)
            codeView.visibility = if (circle.isSpeaker()) View.GONE else View.VISIBLE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        TraceStatistics.reportTrace("")
    }

    override fun startLoading() {
        loadingView.onLoading()
    }

    override fun stopLoading() {
        loadingView.onSuccess()
    }

    /**
     * Mirror circles never open user details, and no trace is sent for them.
     */
    override fun showUserDetail(user: User) {
        circle?.let {
            if (it.isMirror()) {
                return
            }
        }

        showUser(user)
        TraceStatistics.reportTrace("")
    }

    override fun onDestroy() {
        super.onDestroy()
        reportPageView()
    }

    private fun reportPageView() {
        val extParams = HashMap<String, String>()
        // A null list counts as zero, so an empty or unloaded list reports "0" and a list of 5
        // items reports "5".
        extParams["users"] = (listViewModel.inviteItemList.value?.size ?: 0).toString()
        extParams["contacts"] = (listViewModel.contactList.value?.size ?: 0).toString()
        WelvoNoStat.reportByExtraInfo("8104", "", ExtraInfo.getExtraInfo(intent), extParams)
    }

    override fun inviteUser(user: User) {
        // Invites by userId only. The two null arguments mean no phone number and no contact name
        // are sent.
        performInviteUser(user.userId, null, user.avatar, user.displayName, null)
        TraceStatistics.reportTrace("")

        WelvoNoStat.reportByExtraInfo("8105", "1003", ExtraInfo.getExtraInfo(intent))
    }

    override fun inviteContact(contactInfo: ContactInfo) {
        val mobile = contactInfo.phone
        // A contact without a phone number triggers no search, but the click statistic is still
        // reported.
        if (mobile != null) {
            this.searchUser(mobile, contactInfo.name)
        }

        WelvoNoStat.reportByExtraInfo("8105", "1004", ExtraInfo.getExtraInfo(intent))
    }

    override fun onClick(v: View?) {
        if (v == backView) {
            // Routes the back button through onBackPressed, so it reports the same trace as the
            // system back key.
            onBackPressed()
        } else if (v == searchView) {
            searchUser()
            TraceStatistics.reportTrace("")

            WelvoNoStat.reportByExtraInfo("8105", "1001", ExtraInfo.getExtraInfo(intent))
        } else if (v == numberLayout) {
            // A null circle makes the test true, so the call is made. showCircleNumberCodeDialog
            // then finds no name and shows nothing, but the statistic is still reported.
            if (circle?.isSpeaker() != true) {
                showCircleNumberCodeDialog()

                WelvoNoStat.reportByExtraInfo("8105", "1002", ExtraInfo.getExtraInfo(intent))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked. In the observer flow, any child screen that returns
        // RESULT_OK closes this one.
        if (resultCode == Activity.RESULT_OK && sourceFrom == "invite_circle_from_observer") {
            finish()
        }
    }

    /**
     * 跳转到查找用户页面
     */
    private fun searchUser() {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putString("invite_circle_from", sourceFrom)
        bundle.putParcelable("intent_key_extra_info", ExtraInfo.getExtraInfo(intent))
        // Opens the search screen for a result using CODE_PERFORM_FROM_SEARCH, so onActivityResult
        // sees its outcome.
        Router2.getInstance()
                .build("/member/CircleSearchUserActivity")
                .with(bundle)
                .navigation(this, CODE_PERFORM_FROM_SEARCH)
    }

    private fun showCircleNumberCodeDialog() {
        val circleName = circle?.nickname
        val circleNumber = circle?.number
        // Both values are needed by the dialog. If either is missing, nothing is shown.
        if (circleName != null && circleNumber != null) {
            val deviceConnectionManager = DeviceConnectionManager.getInstance()
            // Passes whether the currently selected device is supported, alongside the circle's
            // type flags.
            val b = deviceConnectionManager.isSelectedDeviceSupported()
            val fragment = CircleNumberCodeDialogFragment.newInstance(circleName, circleNumber,
                    circle?.isSpeaker(), circle?.isWatch(), circle?.isTV(), b, circle?.isMirror())
            fragment.show(supportFragmentManager, "code")
        }
    }

    companion object {
        /**
         * The request code for the search screen, read back in onActivityResult.
         */
        const val CODE_PERFORM_FROM_SEARCH = 1
    }
}
