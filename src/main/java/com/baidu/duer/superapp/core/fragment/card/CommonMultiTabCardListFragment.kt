/*
 * A home tab list that keeps bottom space clear for a mini player and reports when the user starts
 * a vertical drag. It registers on the default EventBus in onCreateView and unregisters in
 * onDestroyView. While registered, each MiniPlayerEvent switches the root's bottom padding between
 * a fixed amount and zero. On resume the padding is set again from ClickTracker's player state,
 * and onInit requests data when none is ready yet.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import music.MiniPlayerEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import trace.PerfTracer
import app.audio2.ClickTracker
import util.DensityUtils

open class CommonMultiTabCardListFragment : CommonHomeCardListFragment() {
    /**
     * 50dp is converted to pixels once per instance, using the application context.
     */
    private val bottomPadding =
        DensityUtils.dp2px(
            BaseApplication.getAppContext(),
            50f
        )

    fun getBottomPadding(): Int {
        return bottomPadding
    }

    protected fun applyBottomPadding(bottomPadding: Int) {
        // Padding is set only when the bottom value changes; the call also sets left, top and
        // right to 0.
        if (mRoot.paddingBottom != bottomPadding) {
            mRoot.setPadding(0, 0, 0, bottomPadding)
        }
    }

    fun updateBottomPadding(isShow: Boolean) {
        val bottomPadding = if (isShow) bottomPadding else 0
        applyBottomPadding(bottomPadding)
    }

    override fun initView(container: ViewGroup?) {
        super.initView(container)
        PerfTracer.info("CommonMultiTabCardListFragment_onCreate")
        // Captured by the scroll listener and kept between callbacks; it starts at 0,
        // RecyclerView's idle state.
        var lastScrollState = 0
        mRecyclerView.isNestedScrollingEnabled = true
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Repeated reports of the same state are ignored. Going idle to dragging reports
                // one vertical scroll, while a later settling or idle report does not.
                if (lastScrollState == newState) {
                    return
                }
                lastScrollState = newState
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    HomeStatistics.reportTabScrolledVertically()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    /**
     * Left empty, so the base class's onViewCreated is not run for this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The check keeps a second onCreateView on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun customLastPositionDivider(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        val showing: Boolean =
            ClickTracker.getInstance().isPlayerShowing()
        updateBottomPadding(showing)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMiniPlayerEvent(musicApi: MiniPlayerEvent) {
        updateBottomPadding(musicApi.visible)
    }

    override fun onInit() {
        super.onInit()
        // Data is requested here only while mIsDataReady is false.
        if (!mIsDataReady) {
            requestWhenEmpty()
        }
    }
}
