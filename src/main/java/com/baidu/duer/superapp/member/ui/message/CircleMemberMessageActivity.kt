/*
 * Shows a circle's join and invite messages in a list and opens the matching detail screen when a
 * row is tapped. onCreate wires the views and adapter, reads the circle id from the intent, starts
 * observing the view model's list and only then asks CircleNetworkApi for the circle's join
 * members. Each non-null list from the view model replaces the adapter's data and switches between
 * the list and the empty view. Row taps come back through JoinMemberListCallback, and the activity
 * forwards the circle id plus the member's fields to another route.
 */
package com.baidu.duer.superapp.member.ui.message

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.JoinMember
import com.baidu.duer.superapp.member.viewmodel.main.CircleJoinMemberViewModel
import router.Router2

@Route(path = "/member/CircleMemberMessageActivity")
class CircleMemberMessageActivity: DialogActivity(), View.OnClickListener, JoinMemberListCallback {

    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View

    /**
     * Stays 0 until onCreate reads the intent extra, and initViewModel must run after that read
     * because the factory captures the value.
     */
    private var circleId: Long = 0

    private lateinit var listAdapter: MessageJoinMemberListAdapter

    private fun initViewModel() {
        val factory = CircleJoinMemberViewModel.CircleJoinMemberViewModelFactory(circleId)
        circleJoinMemberViewModel = ViewModelProvider(this, factory).get(
                CircleJoinMemberViewModel::class.java)
        // Null emissions are ignored, so the screen keeps its last state; an empty list hides the
        // list and shows the empty view.
        circleJoinMemberViewModel.joinMemberList.observe(this) {
            it?.let {
                listAdapter.joinMemberList = it
                listAdapter.notifyDataSetChanged()
                if (it.isEmpty()) {
                    recyclerView.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                    // Only non-empty lists are handed back to the view model here, once per
                    // emission.
                    circleJoinMemberViewModel.readJoinMemberList(it)
                }
            }
        }
    }

    private lateinit var circleJoinMemberViewModel: CircleJoinMemberViewModel

    /**
     * Only the back view is handled; clicks from any other view do nothing.
     */
    override fun onClick(v: View?) {
        when(v) {
            backView -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_member_message_activity)
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        recyclerView = findViewById(R.id.list)
        emptyView = findViewById(R.id.empty)

        titleTV.text = getString(R.string.member_message_title)

        backView.setOnClickListener(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        listAdapter = MessageJoinMemberListAdapter(this)
        recyclerView.adapter = listAdapter
        // The empty view stays hidden until the first non-null list arrives.
        emptyView.visibility = View.GONE

        // A missing extra gives 0, which is then passed to both the view model factory and the
        // network call.
        circleId = intent.getLongExtra("circle_id", 0)
        initViewModel()

        // Issued last, after the observer is attached and circleId is set.
        CircleNetworkApi.joinMemberList(applicationContext, circleId)
    }

    /**
     * Logs one event of its own and then, after navigating, the same event that showInviteDetail
     * logs.
     */
    override fun showApplyDetail(joinMember: JoinMember) {
        StatisticsUtil.logEvent("c0200900019")
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putString("user_name", joinMember.name)
        bundle.putString("user_avatar", joinMember.avatar)
        bundle.putString("join_member_msg_id", joinMember.msgId)
        Router2.getInstance().build("/member/CircleJoinMessageActivity").with(bundle).navigation()

        StatisticsUtil.logEvent("c0200800046")
    }

    /**
     * Unlike showApplyDetail, this also passes the member's user id.
     */
    override fun showInviteDetail(joinMember: JoinMember) {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_id", joinMember.userId)
        bundle.putString("user_avatar", joinMember.avatar)
        bundle.putString("user_name", joinMember.name)
        bundle.putString("join_member_msg_id", joinMember.msgId)
        Router2.getInstance().build("/member/CirclePerformInviteUserActivity").with(bundle).navigation()

        StatisticsUtil.logEvent("c0200800046")
    }
}
