/*
 * Renders the mall home card, registered as card type 16001, as a titled horizontal list.
 * onCreateView caches the title and more views and gives the RecyclerView a horizontal layout
 * manager, a spacing decoration and the adapter. onBindView then fills the title and the adapter
 * from the item's MallHomeCardInfo. The lateinit fields are set only in onCreateView, so binding
 * before it throws. Tapping more posts a LogoutEvent of type 1 on the default EventBus and logs a
 * statistics event.
 */
package mall.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card2.CompactCardCreator
import com.baidu.duer.superapp.utils.DensityUtils
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.mall.R
import com.baidu.duer.superapp.mall.adapter.HomeMallAdapter
import com.baidu.duer.superapp.mall.card.creator.MallHomeDecoration
import com.baidu.duer.superapp.mall.card.entity.MallHomeCardInfo
import event.LogoutEvent
import org.greenrobot.eventbus.EventBus

class MallHomeCardView : CompactCardCreator() {
    private lateinit var mRootView: View
    private lateinit var titleView: TextView
    private lateinit var moreView: TextView
    private var listView: RecyclerView? = null
    private lateinit var mAdapter: HomeMallAdapter

    override fun typeId(): Int {
        return 16001
    }

    override fun layout(): Int {
        return R.layout.mall_home_card_layout
    }

    override fun onCreateView(view: View) {
        mRootView = view
        titleView = mRootView.findViewById(R.id.title)
        moreView = mRootView.findViewById(R.id.more)
        listView = view.findViewById(R.id.mall_list)
        listView?.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
        mAdapter = HomeMallAdapter(activity)
        listView?.let {
            val leftRightPadding = 4f
            // Converts 4dp to pixels for the decoration, so the spacing scales with screen
            // density.
            val leftRightPaddingOffset = DensityUtils.dip2px(BaseApplication.getAppContext(), leftRightPadding)
            it.addItemDecoration(MallHomeDecoration(0, leftRightPaddingOffset))
        }
        listView?.adapter = mAdapter
    }

    override fun onBindView(commonItemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(commonItemInfo, pos)
        // Throws if commonItemInfo is null; an item that is not a MallHomeCardInfo yields null,
        // which clears the title while the adapter keeps its previous data.
        val mallCardInfo = (commonItemInfo!!.itemData as? MallHomeCardInfo)
        titleView.text = mallCardInfo?.data?.title
        mallCardInfo?.data?.list?.let {
            mAdapter.setData(it)
        }

        // The listener is set again on every bind and replaces the earlier one.
        moreView.setOnClickListener { v: View -> this.onMoreClicked(v) }
    }

    private fun onMoreClicked(view: View) {
        val event = LogoutEvent()
        event.type = 1
        EventBus.getDefault().post(event)
        StatisticsUtil.logEvent("evnonex://app_home_mall/MallMoreClicked")
    }
}
