/*
 * Shows a child-mode habit page: an album card and three plan lists, for in-progress, completed
 * and expired plans, all fed by FenveTecViewModel through LiveData. A loading state switches the
 * screen between an APNG loading animation, the content and an error view with a retry button.
 * onCreate must set the content view before any lazy view is read. It then starts loading and
 * registers the observers. Reaching the bottom of the scroll view asks the view model for more.
 * Scroll changes, and a delayed check after each expired-list update, report each section's first
 * appearance once.
 */
package com.baidu.duer.superapp.childmode.activity

import app.flutter.FlutterPageRouter
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import app.util5.DensityUtils2
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecAlbumItem
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecPlanItem
import com.baidu.duer.superapp.childmode.util.LoadingState
import com.baidu.duer.superapp.childmode.viewmodel.FenveTecViewModel
import com.baidu.duer.superapp.childmode.widget.FenveTecAlbumCard
import com.baidu.duer.superapp.childmode.widget.FenveTecListCard
import com.baidu.duer.superapp.childmode.widget.ScrollBottomScrollView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import statistics.StatisticsReporter

/**
 * The path registers this screen with ARouter so other modules can open it by this string.
 */
@Route(path = "/childmode/FenveTecActivity")
class FenveTecActivity : CommonTitleActivity() {
    companion object {
        const val TAG = "FenveTecActivity"
    }

    // 各 section 的曝光是否已上报
    private var planingTracked = false
    /**
     * None of these flags is ever reset, not even by onRetryClick, so each section is reported at
     * most once while this activity instance lives.
     */
    private var completeTracked = false
    private var expirationTracked = false
    private var bottomTracked = false

    // 绑定view
    private val albumCard by lazy { findViewById<FenveTecAlbumCard>(com.baidu.duer.superapp.childmode.R.id.album_list) }
    /**
     * These lazy lookups only work after setContentView in onCreate; reading one earlier would
     * cache a null result.
     */
    private val inProgressCard by lazy { findViewById<FenveTecListCard>(com.baidu.duer.superapp.childmode.R.id.habit_in_progress_list) }
    private val completedCard by lazy { findViewById<FenveTecListCard>(com.baidu.duer.superapp.childmode.R.id.habit_completed_list) }
    private val expiredCard by lazy { findViewById<FenveTecListCard>(com.baidu.duer.superapp.childmode.R.id.habit_expired_list) }
    private val scrollView by lazy { findViewById<ScrollBottomScrollView>(com.baidu.duer.superapp.childmode.R.id.habit_scroll_view) }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it and its LiveData
     * outlive a configuration change.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(FenveTecViewModel::class.java) }

    public override fun getTitleName(): String {
        return getString(com.baidu.duer.superapp.childmode.R.string.childmode_habit_formation_title)
    }

    private val loadingView by lazy { findViewById<ImageView>(com.baidu.duer.superapp.childmode.R.id.loading_view) }
    private val contentLayout by lazy { findViewById<LinearLayout>(com.baidu.duer.superapp.childmode.R.id.habit_content) }
    private val emptyView by lazy { findViewById<View>(com.baidu.duer.superapp.childmode.R.id.network_error_view) }
    private val reloadView by lazy { findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_reload) }
    private val bottomTipsView by lazy { findViewById<TextView>(com.baidu.duer.superapp.childmode.R.id.habit_bottom_tips) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call must come before any lazy view property is touched, because each one caches
        // its first findViewById result.
        setContentView(R.layout.childmode_habit_formation_activity)
        
        // 设置各个卡片的类型
        inProgressCard.setType(1) // 进行中的习惯
        // The type codes 1, 10 and 2 line up with the habitOne, habitTen and habitTwo lists that
        // observeViewModel routes to these cards.
        completedCard.setType(10) // 完成的习惯
        expiredCard.setType(2) // 过期的习惯
        
        val drawable =
            APNGDrawable(ResourceStreamLoader(this, com.baidu.duer.superapp.core.R.raw.common_loading));
        loadingView.setImageDrawable(drawable);

        // 设置右上角帮助按钮
        mIvRightBtn.layoutParams.width = DensityUtils2.dpToPx(this, 18f)
        // The cast below assumes the title bar puts the button in a RelativeLayout; with any other
        // parent it throws ClassCastException.
        mIvRightBtn.layoutParams.height = DensityUtils2.dpToPx(this, 18f)
        // 设置 marginEnd 10dp 和 垂直居中
        (mIvRightBtn.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
        (mIvRightBtn.layoutParams as RelativeLayout.LayoutParams).marginEnd = DensityUtils2.dpToPx(this, 10f)
        mIvRightBtn.setImageResource(R.drawable.childmode_habit_help_icon)
        mIvRightBtn.visibility = View.VISIBLE
        mIvRightBtn.setOnClickListener { view -> onHelpClick(view) }

        // Loading starts before the observers exist, but LiveData hands its latest value to an
        // observer once the activity is started, so early results are not lost.
        viewModel.initData()
        observeViewModel()

        // 设置滚动监听
        scrollView.setOnScrollViewScrollToBottom { onScrollToBottom() }
        // Every scroll change, however small, runs reportVisibleSections; the tracking flags keep
        // repeat calls cheap.
        scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(
                    v,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY
                )
            })
    }

    /**
     * Retrying reloads through the same initData path, so the loading state goes through the
     * observer again.
     */
    fun onRetryClick(view: View?) {
        viewModel.initData()
    }

    /**
     * If no FlutterPageRouter service is registered, the safe call skips navigation without any
     * message.
     */
    fun onHelpClick(view: View?) {
        // 跳转到帮助页面
        Skeleton.getInstance().generateServiceInstance(FlutterPageRouter::class.java)
            ?.openUrl(this, "xiaoduapp://open_flutter_page?page=StudyPadHabitHelp")
    }

    private fun onScrollToBottom() {
        logging.Logger2.tag("FenveTecActivity")
            .error("FenveTec::::: OnScrollViewScrollToBottom")

        // Paging is left to the view model; any new items reach the cards only through the
        // observers below.
        viewModel.loadMore()
    }

    private fun observeViewModel() {
        // These observers are bound to this activity's lifecycle, so they stop when it is
        // destroyed.
        viewModel.loadingStateLiveData.observe(this) { state ->
            updateLoadingState(state)
        }

        viewModel.albumListLiveData.observe(this) { list ->
            updateAlbumList(list)
        }

        viewModel.habitOneListLiveData.observe(this) { list ->
            updateInProgressList(list)
        }

        viewModel.habitTenListLiveData.observe(this) { list ->
            updateCompletedList(list)
        }

        viewModel.habitTwoListLiveData.observe(this) { list ->
            updateExpiredList(list)
        }

        viewModel.hasMoreLiveData.observe(this) { hasMore ->
            updateBottomTips(hasMore)
        }

        reloadView.setOnClickListener { view -> onRetryClick(view) }
    }

    private fun updateLoadingState(state: LoadingState?) {
        // A null or unlisted state falls to the empty branch and leaves all three views as they
        // were.
        when (state) {
            LoadingState.LOADING -> {
                loadingView.visibility = View.VISIBLE
                contentLayout.visibility = View.GONE
                emptyView.visibility = View.GONE
            }

            LoadingState.SUCCESS -> {
                loadingView.visibility = View.GONE
                contentLayout.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            }

            LoadingState.ERROR -> {
                loadingView.visibility = View.GONE
                contentLayout.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            }

            else -> {}
        }
    }

    private fun updateAlbumList(list: List<FenveTecAlbumItem>) {
        albumCard.setAlbumList(list)
    }

    private fun updateInProgressList(list: List<FenveTecPlanItem>) {
        inProgressCard.setListData(list)
    }

    private fun updateCompletedList(list: List<FenveTecPlanItem>) {
        // Only the completed card is hidden when its list is empty; the other two cards get the
        // list as it is.
        if (list.isEmpty()) {
            completedCard.visibility = View.GONE
        } else {
            completedCard.visibility = View.VISIBLE
            completedCard.setListData(list)
        }
    }

    /**
     * Each emission queues another delayed check on the inherited mHandler; extra checks only
     * repeat the flag tests.
     */
    private fun updateExpiredList(list: List<FenveTecPlanItem>) {
        expiredCard.setListData(list)
        // 延迟检查可见的section
        mHandler.postDelayed({
            checkVisibleSections()
        }, 1000)
    }

    private fun checkVisibleSections() {
        // 检查可见区域逻辑
        reportVisibleSections()
    }

    private fun onScrollChanged(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // 滚动事件监听
        reportVisibleSections()
    }

    private fun reportVisibleSections() {
        // 报告可见的section
        val rect = Rect()

        scrollView.getHitRect(rect)
        // getLocalVisibleRect overwrites the shared rect with the view's own visible part, so the
        // hit rect filled above does not limit the test. A 400px card with only its top 50px on
        // screen gives rect bottom 50, which is above 0, so it counts as visible.
        val isVisible = fun(view: View): Boolean {
            return view.getLocalVisibleRect(rect) && rect.bottom > 0
        }

        // planing
        if (!planingTracked && isVisible(inProgressCard)) {
            planingTracked = true
            StatisticsReporter.reportPlanListShown("PLANING")
        }

        // complete
        if (!completeTracked && isVisible(completedCard)) {
            completeTracked = true
            StatisticsReporter.reportPlanListShown("COMPLETE")
        }

        // Each section is checked on its own, so one pass can report several sections when they
        // are on screen together.
        if (!expirationTracked && isVisible(expiredCard)) {
            // expiration
            expirationTracked = true
            StatisticsReporter.reportPlanListShown("EXPIRATION")
        }

        // bottom
        if (!bottomTracked && isVisible(bottomTipsView)) {
            bottomTracked = true
            StatisticsReporter.reportPlanListShown("BOTTOM")
        }
    }

    private fun updateBottomTips(hasMore: Boolean) {
        // The tips line becomes visible on the first hasMore value and stays visible. True shows
        // the loading text; false shows the all-loaded text.
        bottomTipsView.visibility = View.VISIBLE
        if (hasMore) {
            bottomTipsView.setText(BaseApplication.appContext.getString(com.baidu.duer.superapp.childmode.R.string.childmode_habit_formation_loading))
        } else {
            bottomTipsView.setText(BaseApplication.appContext.getString(com.baidu.duer.superapp.childmode.R.string.childmode_habit_formation_cpmpleted))
        }
    }
}
