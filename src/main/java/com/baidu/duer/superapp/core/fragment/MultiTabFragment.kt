/*
 * Hosts a ViewPager of child fragments built from a serialized MultiTabFragmentInfo, with a
 * MagicIndicator tab strip bound to the same pager. onCreate reads the info, posts the starting
 * sticky HomeTabChangeEvent and creates the shared refresh controller; onCreateView then builds
 * the adapter and navigator and selects the starting index. Each later page selection notifies
 * registered listeners, posts IndexEvent and a sticky HomeTabChangeEvent, reports statistics and
 * hands the refresh controller to the selected fragment. The adapter records the fragments it
 * creates by position so updateHomeCardRefresh can look them up. mPageInfos must be set in
 * onCreate before any view or adapter code runs.
 */
package com.baidu.duer.superapp.core.fragment

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo
import com.baidu.duer.superapp.core.event.IndexEvent
import com.baidu.duer.superapp.core.event.ScrollEvent
import com.baidu.duer.superapp.core.fragment.card.HomeCardListFragment
import com.baidu.duer.superapp.core.fragment.card.HomeCardRefreshController
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.core.view.SmoothScrollViewPager
import core.tab.HomeTabChangeEvent
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import refresh.RefreshControllerFactory
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import trace.PerfTracer

/**
 * 通用多Tab容器Fragment
 */
open class MultiTabFragment : BaseFragment(), ViewPager.OnPageChangeListener {


    companion object {
        /**
         * Posts an IndexEvent for page 0 along with the page change, so subscribers learn of the
         * reset.
         */
        private fun resetToFirstTab(multiTabFragment: MultiTabFragment) {
            multiTabFragment.mViewPager.setCurrentItem(0)
            EventBus.getDefault().post(IndexEvent(1, 0))
        }

        /**
         * Moves to the last page first, then queues the return to page 0 on the pager's message
         * queue so it runs after the first move has been handled.
         */
        private fun jumpToLastThenFirst(multiTabFragment: MultiTabFragment) {
            multiTabFragment.mViewPager.setCurrentItem(multiTabFragment.mAdapter.count - 1)
            multiTabFragment.mViewPager.post {
                resetToFirstTab(multiTabFragment)
            }
        }
    }

    /**
     * The view fields below are set in onCreateView, and mPageInfos is set in onCreate; reading
     * any of them earlier throws.
     */
    lateinit var mRoot: ViewGroup
    lateinit var mViewPager: SmoothScrollViewPager
    lateinit var mIndicator: MagicIndicator
    lateinit var mNavigator: IPagerNavigator
    lateinit var mPageInfos: MultiTabFragmentInfo<*>
    /**
     * Set in onCreate and may be null, in which case updateHomeCardRefresh returns without doing
     * anything.
     */
    var refreshHandler: HomeCardRefreshController? = null

    lateinit var mAdapter: MultiTabListAdapter

    /**
     * Listeners are called in the order they were added, on every onPageSelected;
     * addOnTabChangeListener does not add the same listener twice.
     */
    private val mOnTabChangeListeners: ArrayList<OnTabChangeListener> by lazy { ArrayList<OnTabChangeListener>() }

    /**
     * Builds each page by reflection from the tab's fragmentClass and passes the tab's data under
     * the "info" argument key.
     */
    inner class MultiTabListAdapter : FragmentPagerAdapter(childFragmentManager) {
        /**
         * Keyed by position; each getItem call stores its new instance and replaces any earlier
         * one at that position.
         */
        private val fragments = SparseArray<Fragment>()

        override fun getItem(position: Int): Fragment {
            val info = mPageInfos.list[position]
            val fragment =
                    info.fragmentClass.newInstance() as Fragment
            val bundle = Bundle()
            bundle.putSerializable("info", info.data)
            fragment.arguments = bundle
            fragments.put(position, fragment)
            // Only the current tab is wired here, because onPageSelected is not called for the initial page.
            // The fragment is stored first, so getFragment can find it.
            if (position == mViewPager.currentItem) {
                updateHomeCardRefresh(position)
            }
            return fragment
        }

        /**
         * Returns null for a position that getItem has not created yet.
         */
        fun getFragment(position: Int): Fragment? {
            return fragments[position]
        }

        override fun getCount(): Int {
            return mPageInfos.list.size
        }
    }

    /**
     * Tab切换监听器
     */
    interface OnTabChangeListener {
        fun onTabChanged(position: Int, info: MultiTabFragmentInfo<*>)
    }

    /**
     * 添加Tab切换监听器
     */
    fun addOnTabChangeListener(listener: OnTabChangeListener) {
        if (!mOnTabChangeListeners.contains(listener)) {
            mOnTabChangeListeners.add(listener)
        }
    }

    /**
     * 移除Tab切换监听器
     */
    fun removeOnTabChangeListener(listener: OnTabChangeListener) {
        mOnTabChangeListeners.remove(listener)
    }

    /**
     * 根据index跳转Tab
     */
    fun selectTab(index: Int) {
        // An index out of range is ignored; with 3 tabs, selectTab(3) and selectTab(-1) both leave
        // the pager unchanged.
        if (index < 0 || index >= mAdapter.count) {
            return
        }
        mViewPager.currentItem = index
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        PerfTracer.log("MultiTabFragment_onCreate")
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        mPageInfos = arguments!!.getSerializable("info") as MultiTabFragmentInfo<*>
        EventBus.getDefault()
                .postSticky(HomeTabChangeEvent(mPageInfos.index, mPageInfos))
        // mPageInfos.index must be a valid position in list, or this throws.
        HomeStatistics.reportHomeTabDisplayed(mPageInfos.list[mPageInfos.index].data.title)
        refreshHandler = RefreshControllerFactory.create(activity) //初始化统一刷新处理器
    }


    open fun getLayoutResId(): Int {
        return R.layout.common_multi_tab_list_container_layout
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root view's own layout_ attributes are not applied here.
        mRoot = LayoutInflater.from(context).inflate(getLayoutResId(), null) as ViewGroup
        mIndicator = mRoot.findViewById(R.id.multi_tab_indicator)
        mViewPager = mRoot.findViewById(R.id.multi_tab_viewpager)
        // Keeps up to 10 pages on each side of the current one alive, so tabs once created usually
        // keep their fragments.
        mViewPager.offscreenPageLimit = 10
        mAdapter = MultiTabListAdapter()
        mViewPager.adapter = mAdapter
        mNavigator = createTabNavigator()
        mIndicator.navigator = mNavigator
        ViewPagerHelper.bind(mIndicator, mViewPager)
        // The page-change listener is not added until later, so this starting selection never
        // reaches onPageSelected; the IndexEvent below and the check in getItem make up for it.
        mViewPager.currentItem = mPageInfos.index
        //默认选中的tab也要抛当前index事件
        EventBus.getDefault().post(IndexEvent(1, mPageInfos.index))

        /**
         * 适配OPPO R9s
         */
        if ("OPPO R9s" == Build.MODEL) {
            // Only on this device model, the first tab is selected again after a detour through
            // the last tab.
            mIndicator.post { jumpToLastThenFirst(this) }
        }

        // Added last so the starting selection above does not trigger onPageSelected.
        mViewPager.addOnPageChangeListener(this)
        return mRoot
    }

    open fun createTabNavigator(): IPagerNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Caches one title view per index, so repeated getTitleView calls return the same view
            // and its click listener.
            private val titleViews = SparseArray<SimplePagerTitleView>()
            override fun getCount(): Int {
                return mPageInfos.list.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth =
                        context.resources.getDimension(R.dimen.indicator_bottom_line_width)
                indicator.lineHeight =
                        context.resources.getDimension(R.dimen.indicator_bottom_line_height)
                indicator.setColors(Color.parseColor("#333333"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var simplePagerTitleView = titleViews[index]
                if (simplePagerTitleView == null) {
                    // An index beyond the list gives a null tabInfo and therefore an empty title.
                    val tabInfo = mPageInfos.list.getOrNull(index)
                    simplePagerTitleView = ColorTransitionPagerTitleView(context)
                    simplePagerTitleView.setNormalColor(Color.parseColor("#AAB2BD"))
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#2D333B"))
                    val title = tabInfo?.data?.title ?: ""
                    simplePagerTitleView.text = title
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    simplePagerTitleView.minWidth = 100
                    simplePagerTitleView.setOnClickListener { v ->
                        onTitleClicked(
                                index,
                                v
                        )
                    }
                    titleViews.put(index, simplePagerTitleView)
                }
                return simplePagerTitleView
            }

            private fun onTitleClicked(index: Int, v: View) {
                // Tapping the tab that is already shown does not switch pages and posts a sticky
                // ScrollEvent instead.
                if (mViewPager.currentItem == index) {
                    //如果再次点中当前tab，则事件交给外面处理
                    EventBus.getDefault().postSticky(ScrollEvent(1))
                } else {
                    mViewPager.setCurrentItem(index, true)
                }
            }
        }
        return commonNavigator
    }

    /**
     * 更新首页大卡统一刷新
     */
    fun updateHomeCardRefresh(position: Int) {
        // Without a controller there is nothing to wire, so the method returns at once.
        val controller: HomeCardRefreshController = refreshHandler ?: return
        val fragment: Fragment? = mAdapter.getFragment(position)
        // When the page is not a HomeCardListFragment, or has not been created yet, card refresh
        // is turned off and the pull listener cleared, so the previous tab's listener does not
        // stay active.
        if (fragment != null && fragment is HomeCardListFragment) {
            fragment.setHomeCardRefreshHandler(
                    controller,
                    mPageInfos.list[position].data.isPullToRefreshEnable
            );
        } else {
            controller.setEnableHomeCardRefresh(false)
            controller.setOnPullToRefreshListener(null)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        //do nothing
    }

    override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int) {
        //do nothing
    }

    /**
     * Steps run in this order: listeners, IndexEvent, sticky HomeTabChangeEvent, statistics, then
     * refresh wiring for the new page.
     */
    override fun onPageSelected(position: Int) {
        for (listener in mOnTabChangeListeners) {
            listener.onTabChanged(position, mPageInfos)
        }
        EventBus.getDefault().post(IndexEvent(1, position))
        // A sticky post replaces the last sticky HomeTabChangeEvent, so later subscribers receive
        // only the current tab.
        EventBus.getDefault().postSticky(HomeTabChangeEvent(position, mPageInfos))
        HomeStatistics.reportHomeTabDisplayed(mPageInfos.list[position].data.title)
        updateHomeCardRefresh(position)
    }

}
