package com.baidu.duer.superapp.show.card.circlememberlistcard.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.card.base.BaseCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.utilities.getCircleId
import com.baidu.duer.superapp.member.utilities.isManagerVisit
import com.baidu.duer.superapp.member.utilities.isVirtual
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.show.card.circlememberlistcard.CircleMemberListCardStatistics
import com.baidu.duer.superapp.show.card.circlememberlistcard.viewmodel.CircleMemberListCardViewModel
import router.Router

/**
 * The show home's card of the selected device's family circle: its members in a row, with an
 * "add" cell first for the circle's manager. A member opens that member's page; "add" opens the
 * add-member choices (CircleMemberListCardActivity); the title opens the member list.
 */
class CircleMemberListCard : BaseCardCreator(), CardEventListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CircleMemberListCardRvAdapter
    private var viewModel: CircleMemberListCardViewModel? = null
    private var circleId: Long = 0
    private var managerVisit = false

    override fun typeId(): Int = 7511

    override fun layout(): Int = R.layout.circle_memeber_list_card

    override fun onCreateView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        adapter = CircleMemberListCardRvAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        view.findViewById<TextView>(R.id.title).setOnClickListener {
            CircleMemberListCardStatistics.trackCardClicked(CircleMemberListCardStatistics.Type.MEMBER_LIST)
            Router.getInstance().build("/member/CircleMainActivity")
                .withLong("circle_id", circleId)
                .navigation()
        }
        val activity = activity as? FragmentActivity ?: return
        val model = ViewModelProvider(activity,
            CircleMemberListCardViewModel.CircleMemberListCardViewModelFactory(activity.application))
            .get(CircleMemberListCardViewModel::class.java)
        model.circle.observe(activity) {
            managerVisit = isManagerVisit(it)
            adapter.setManagerVisit(managerVisit)
        }
        model.userMembers.observe(activity) { members ->
            adapter.setUserMemberList(members ?: emptyList())
        }
        viewModel = model
    }

    override fun onBindView(commonItemInfo: CommonItemInfo, pos: Int) {
        circleId = getCircleId()
        if (circleId != 0L && viewModel?.circleId?.value != circleId) {
            viewModel?.setCircleId(circleId)
        }
    }

    override fun onMemberClick(targetUser: UserMember) {
        val type = when {
            targetUser.user.isVirtual() -> CircleMemberListCardStatistics.Type.VIRTUAL_USER_DETAIL
            managerVisit -> CircleMemberListCardStatistics.Type.MANGER_DETAIL
            else -> CircleMemberListCardStatistics.Type.USER_DETAIL
        }
        CircleMemberListCardStatistics.trackCardClicked(type)
        Router.getInstance().build("/member/CircleUserDetailActivity")
            .withLong("circle_id", circleId)
            .withLong("user_id", targetUser.user.userId)
            .navigation()
    }

    override fun onAddMemberClick() {
        CircleMemberListCardStatistics.trackCardClicked(CircleMemberListCardStatistics.Type.ADD)
        Router.getInstance().build("/show/CircleMemberListCardActivity")
            .withLong("circle_id", circleId)
            .navigation()
    }
}
