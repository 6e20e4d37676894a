/*
 * An abstract fragment that shows a paged list of CommonItemInfo cards in an XRecyclerView and
 * loads the pages through a Fetcher that each subclass supplies. onCreate reads a ListInfo from
 * the arguments. onCreateView builds the list, the loading view, the load-more footer and the
 * pull-to-refresh header, and onViewCreated sends the first request unless data is already ready.
 * Each request stores its flag in currentFlag, sets the fetcher page from mPage, and hands the
 * FetchCallback result to the main thread, where onRequestSuccess or onRequestFailed acts on that
 * flag and then notifies every DataListener. onDestroyView saves the adapter data, page and view
 * states into SavedState, and the next onCreateView restores them.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.android.skeleton.R
import com.baidu.android.skeleton.card.base.BaseListAdapter
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.card.base.recyclerview.FixedLinearLayoutManager
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView
import com.baidu.android.skeleton.card.divider.RecyclerViewDivider
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.BaseFragment

import refresh.LoadMoreFooterListener
import refresh.LoadMoreView
import refresh.RefreshHeader

import com.baidu.android.skeleton.fetcher.FetchCallback

import java.io.Serializable

@Keep
abstract class CardListFragment : BaseFragment() {

    lateinit var mRoot: ViewGroup

    lateinit var mFetcher: Fetcher

    /**
     * Set to true after any fetch callback, on success or on error. While it is true,
     * onViewCreated skips the first request, and SavedState keeps its value when the view is
     * recreated.
     */
    var mIsDataReady = false

    /**
     * Index of the last page loaded, where -1 means none, so the next fetch asks for page mPage +
     * 1 = 0. It goes up by one on each non-empty success for the first-page, load-more, refresh
     * and replace flags.
     */
    var mPage = -1

    lateinit var mRecyclerView: XRecyclerView

    var mPullToRefreshView: RefreshHeader? = null

    var mLoadMoreFooterView: LoadMoreView? = null

    var mLoadingTrigger: LoadingTrigger? = null

    lateinit var mLinearLayoutManager: LinearLayoutManager

    lateinit var adapter: BaseListAdapter

    private var mSavedData: SavedState? = null

    /**
     * True from onDestroyView until the next onCreateView. Fetch callbacks that arrive in that
     * window still clear the fetching flag but leave the views alone.
     */
    var mIsDestroyed = false

    var mDataListener: ArrayList<DataListener> = ArrayList()

    /**
     * Bound to the main looper, so fetch results and footer updates run on the UI thread whatever
     * thread the Fetcher calls back on.
     */
    var mHandler = Handler(Looper.getMainLooper())

    /**
     * Holds one of the companion request flags for the most recent request that got past the
     * isFetching guard.
     */
    var currentFlag: Int = 0
        private set

    /**
     * Adapter position where LOAD_MORE_INSERT_REQUEST results go, set by requestMoreInert just
     * before it requests.
     */
    private var mInsertIndex: Int = 0

    var listInfo: ListInfo? = null

    abstract fun initFetcher(): Fetcher

    /**
     * 自定义下拉刷新View，如果此方法返回null，则没有刷新View并不显示刷新功能；
     * 否则结合 [ListInfo.isPullToRefreshEnable] 来决定是否展示刷新View
     */
    abstract fun customPullToRefreshView(context: Context?): RefreshHeader?

    /**
     * 自定义上拉更多View，如果此方法返回null，则没有LoadMore功能并不显示LoadMoreView
     * 否则结合 [ListInfo.isFooterViewInvisible] 来决定是否展示LoadMoreView
     */
    abstract fun customLoadMoreView(context: Context?): LoadMoreView?

    /**
     * 自定义loading触发器
     */
    abstract fun customLoadingView(context: Context?): LoadingTrigger?

    open fun customFirstPositionDivider(): RecyclerView.ItemDecoration? {
        return null
    }

    open fun customLastPositionDivider(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * 获取ListContainer的Layout资源ID
     */
    open fun getLayoutResId(): Int {
        return R.layout.list_container_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            // Only a ListInfo stored under "info" is kept. Missing arguments or any other object
            // leave listInfo null, and then initPullToRefresh and initLoadMore wire nothing up.
            val obj = bundle.getSerializable("info")
            listInfo = if (obj is ListInfo) obj else null
        }
        // Creating the adapter here lets adapterInitialized return true before a view exists;
        // initView then replaces it with a fresh instance.
        adapter = BaseListAdapter(context, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // initView must run first, because initLoading reads mRecyclerView's parent and the footer
        // and header attach to mRecyclerView.
        initView(container)
        initLoading()
        initLoadMore()
        initPullToRefresh()
        mFetcher = initFetcher()
        mFetcher.setContext(context)
        mFetcher.setFragment(this)
        // mSavedData is set only in onDestroyView, so this restore runs only when the view is
        // recreated, not on first creation.
        mSavedData?.let {
            if (!it.data.isNullOrEmpty()) {
                adapter.appendAll(it.data)
            }
            mPage = it.page
            mFetcher.setHasNextPage(it.isHasNextPage)
            // A saved footer or loading state equal to 1 is not written back to the view; any
            // other value is restored.
            if (it.loadMoreState != 1) {
                mLoadMoreFooterView?.setState(it.loadMoreState)
            }
            if (it.loadingState != 1) {
                mLoadingTrigger?.setState(it.loadingState)
            }
            mIsDataReady = it.isDataReady
        }
        mIsDestroyed = false

        return mRoot
    }

    open fun initView(container: ViewGroup?) {
        mRoot = LayoutInflater.from(context).inflate(
                getLayoutResId(), container, false) as ViewGroup
        mRecyclerView = mRoot.findViewById(R.id.list_container_recyclerview)
        mLinearLayoutManager = FixedLinearLayoutManager(context)
        mLinearLayoutManager.initialPrefetchItemCount = 4
        mRecyclerView.setLayoutManager(mLinearLayoutManager)
        mRecyclerView.setLoadMoreEnabled(true)
        mRecyclerView.setItemAnimator(null)
        mRecyclerView.setHasFixedSize(true)
        adapter = BaseListAdapter(context, this)
        mRecyclerView.setXAdapter(adapter)
        // When the adapter reports a full change and has no items left, mPage goes back to -1 so
        // the next fetch starts at page 0, and the loading trigger and footer are reset.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                //dataset被请求清空后重置loading和loading-more状态
                if (adapter.itemCount <= 0) {
                    mLoadingTrigger?.loadMore()
                    mLoadMoreFooterView?.reset()
                    mPage = -1
                }
            }
        })
        //添加头部和尾部的分割线
        mFirstDivider = customFirstPositionDivider()
        if (null != mFirstDivider) {
            mRecyclerView.addItemDecoration(mFirstDivider!!)
        }

        mLastDivider = customLastPositionDivider()
        if (null != mLastDivider) {
            mRecyclerView.addItemDecoration(mLastDivider!!)
        }

        // The default divider is added after the optional first and last decorations.
        mRecyclerView.addItemDecoration(RecyclerViewDivider(context))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!mIsDataReady) {
            request(EMPTY_DATA_REQUEST)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves the list and view states in memory so a later onCreateView, for example after a
        // back-stack return, can restore the list without fetching again.
        val savedState = SavedState()
        savedState.data = adapter.data
        savedState.page = mPage
        savedState.isHasNextPage = mFetcher.isHasNextPage
        mLoadMoreFooterView?.apply {
            savedState.loadMoreState = getState()
        }
        mLoadingTrigger?.apply {
            savedState.loadingState = getState()
        }
        savedState.isDataReady = mIsDataReady
        mSavedData = savedState
        mRecyclerView.destroy()
        mIsDestroyed = true
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        mRecyclerView.pause()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        mRecyclerView.resume()
    }

    override fun onFragmentStop() {
        super.onFragmentStop()
        mRecyclerView.stop()
    }

    private var mFirstDivider: RecyclerView.ItemDecoration? = null
    private var mLastDivider: RecyclerView.ItemDecoration? = null

    //region 请求相关
    private val mOnFetchListener = object : FetchCallback {

        // The fetching flag is cleared before the mIsDestroyed check, so a new request can start
        // later even if this result arrived while the view was gone.
        override fun onSuccess(dataList: List<CommonItemInfo>) {
            mFetcher.setIsFetching(false)
            mIsDataReady = true
            if (!mIsDestroyed) {
                refreshAfterSuccess(dataList)
            }
        }

        override fun onError(errorCode: Int) {
            mFetcher.setIsFetching(false)
            mIsDataReady = true
            if (!mIsDestroyed) {
                refreshAfterFailed(errorCode)
            }
        }

    }

    fun requestWhenEmpty() {
        request(EMPTY_DATA_REQUEST)
    }

    fun requestWhenReplaceData() {
        request(REPLACE_DATA_REQUEST)
    }

    fun requestWhenPullToRefresh() {
        request(PULL_TO_REFRESH_REQUEST)
    }

    fun requestWhenLoadMore() {
        request(LOAD_MORE_REQUEST)
    }

    /**
     * Turns the flag into a fetcher page. Example: EMPTY resets mPage to -1 and asks for page 0,
     * and LOAD_MORE with mPage = 2 asks for page 3. Refresh and replace restart at page 0, and
     * LOAD_MORE_INSERT_REQUEST matches no branch, so the fetcher keeps its previous page.
     */
    open fun onPreRequest(flag: Int) {
        if (flag == EMPTY_DATA_REQUEST) {//首次进入或者自己手动调用重新请求时回调
            mPage = -1
            mRecyclerView.visibility = View.INVISIBLE
            // The loading view is reset in a posted runnable, while the list is hidden right away
            // until the first non-empty success shows it.
            mHandler.post {
                mLoadingTrigger?.reset()
            }
            mFetcher.setPage(mPage + 1)
        } else if (flag == LOAD_MORE_REQUEST) {
            mFetcher.setPage(mPage + 1)
        } else if (flag == PULL_TO_REFRESH_REQUEST || flag == REPLACE_DATA_REQUEST) {
            mPage = -1
            mFetcher.setPage(mPage + 1)
        }
    }

    private fun request(flag: Int) {
        // Only one fetch runs at a time; a request made while one is running is dropped, not
        // queued.
        if (mFetcher.isFetching) {
            //正在请求时不再次发起请求
            return
        }
        currentFlag = flag
        // When pull-to-refresh is enabled and listInfo carries a list, that list is delivered as a
        // success under the current flag before the fetch. The fetch result then arrives as a
        // second success.
        if (listInfo?.isPullToRefreshEnable == true) {//listInfo中已有数据列表时，先用该数据刷新一遍
            val currentList = listInfo?.list
            if (null != currentList) {
                refreshAfterSuccess(currentList)
            }
        }
        onPreRequest(currentFlag)
        mFetcher.setIsFetching(true)
        mFetcher.fetch(mOnFetchListener)
    }

    open fun onRequestSuccess(flag: Int, data: List<CommonItemInfo>) {
        if (flag == EMPTY_DATA_REQUEST) {//首次进入或者自己手动调用重新请求时回调
            // An empty first page leaves the list invisible and hands control back to the loading
            // trigger.
            if (data.isEmpty()) {
                mLoadingTrigger?.loadMore()
            } else {
                mPage++
                adapter.data.clear()
                adapter.appendAll(data)
                mRecyclerView.visibility = View.VISIBLE
                if (mFetcher.isHasNextPage) {
                    mLoadMoreFooterView?.reset()
                } else {
                    mLoadMoreFooterView?.onEnd()
                }
                mLoadingTrigger?.onSuccess()
            }
        } else if (flag == LOAD_MORE_REQUEST) {//加载下一页数据
            if (data.isEmpty()) {
                mLoadMoreFooterView?.onEnd()
            } else {
                mPage++
                adapter.appendAll(data)
                if (mFetcher.isHasNextPage) {
                    mLoadMoreFooterView?.reset()
                } else {
                    // The end state is shown 300 ms after the append; a next page resets the
                    // footer at once.
                    mHandler.postDelayed({
                        mLoadMoreFooterView?.onEnd()
                    }, 300)
                }
            }
        } else if (flag == PULL_TO_REFRESH_REQUEST) {//刷新数据
            // Refresh results are inserted into the existing list. The footer state is left
            // unchanged.
            if (data.isNotEmpty()) {
                // Refresh results are inserted with insertAll, not replaced, and the footer state
                // is left as it was.
                mPage++
                adapter.insertAll(data)//刷新数据插入到原数据列表中
            }
        } else if (flag == REPLACE_DATA_REQUEST) {// 请求替换数据
            // The page and loading views are judged by the adapter contents after replaceAll, not
            // by data. The footer is updated even when the result is empty.
            adapter.replaceAll(data)
            val updatedDataList = adapter.data
            if (updatedDataList.isNotEmpty()) {
                mPage++
                mRecyclerView.visibility = View.VISIBLE
                mLoadingTrigger?.onSuccess()
            }
            if (mFetcher.isHasNextPage) {
                mLoadMoreFooterView?.reset()
            } else {
                mLoadMoreFooterView?.onEnd()
            }
        } else if (flag == LOAD_MORE_INSERT_REQUEST) {//加载更多插入数据
            if (data.isNotEmpty()) {
                // Inserts at mInsertIndex without changing mPage or the footer.
                adapter.insert(mInsertIndex, data)
            }
        }
    }

    /**
     * Failures for refresh, replace and insert change nothing here beyond stopping the refresh
     * indicator, which refreshAfterFailed has already done.
     */
    open fun onRequestFailed(flag: Int, errorCode: Int) {
        if (flag == EMPTY_DATA_REQUEST) {//首次进入或者自己手动调用重新请求时回调
            mLoadingTrigger?.notifyStateChanged(errorCode)
        } else if (flag == LOAD_MORE_REQUEST) {
            mLoadMoreFooterView?.onError()
        }
    }

    private fun pullToRefresh() {
        request(PULL_TO_REFRESH_REQUEST)
    }

    fun requestMoreInert(index: Int) {
        mInsertIndex = index
        request(LOAD_MORE_INSERT_REQUEST)
    }

    /**
     * Load-more needs no fetch in progress and a footer that reports canLoadMore. With no next
     * page it only marks the footer as ended and sends no request.
     */
    private fun loadMore() {
        if (mFetcher.isFetching) {
            return
        }
        if (null == mLoadMoreFooterView || !mLoadMoreFooterView!!.canLoadMore()) {
            return
        }
        if (mFetcher.isHasNextPage) {
            mLoadMoreFooterView?.onLoading()
            request(LOAD_MORE_REQUEST)
        } else {
            mLoadMoreFooterView?.onEnd()
        }
    }

    /**
     * 初始化可下拉刷新View
     */
    open fun initPullToRefresh() {
        // Returns early when the fragment is not attached to an activity. The header is shown only
        // if ListInfo enables it and customPullToRefreshView returns non-null.
        val activity = activity ?: return
        if (listInfo?.isPullToRefreshEnable() == true) {
            mPullToRefreshView = customPullToRefreshView(activity)
            mPullToRefreshView?.let {
                mRecyclerView.setPullToRefreshEnabled(true)
                mRecyclerView.setRefreshHeaderView(it as View)
                mRecyclerView.setOnPullToRefreshListener { request(PULL_TO_REFRESH_REQUEST) }
            }
        }
    }

    private fun initLoadMore() {
        val activity = activity ?: return
        mLoadMoreFooterView = customLoadMoreView(activity)
        // The footer is always created, but it is wired up only when listInfo is non-null and says
        // the footer is not invisible. hasData lets the footer tell whether the adapter holds any
        // items.
        if (listInfo?.isFooterViewInvisible() == false) {
            mLoadMoreFooterView?.let {
                it.setOnRetryListener(object : LoadMoreFooterListener {

                    override fun hasData(): Boolean {
                        return adapter.itemCount > 0
                    }

                    override fun onRetry() {
                        loadMore()
                    }

                })
                mRecyclerView.setLoadMoreFooterView(it as View)
                mRecyclerView.setOnLoadMoreListener { loadMore() }
            }
        }
    }

    /**
     * The loading view fills the RecyclerView's parent through RelativeLayout params, and its
     * retry sends a new first-page request.
     */
    private fun initLoading() {
        val activity = activity ?: return
        mLoadingTrigger = customLoadingView(activity)
        mLoadingTrigger?.let {
            val rl = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT)
            val parent = mRecyclerView.parent as ViewGroup
            parent.addView(it as View, rl)
            it.setRetryable { requestWhenEmpty() }
        }
    }

    private fun refreshAfterFailed(errorCode: Int) {
        // The flag is read when the posted runnable runs, so onRequestFailed sees whatever
        // currentFlag holds at that moment.
        mHandler.post {
            mRecyclerView.setRefreshing(false)
            onRequestFailed(currentFlag, errorCode)
            for (listener in mDataListener) {
                listener.onFailed()
            }
        }
    }

    private fun refreshAfterSuccess(data: List<CommonItemInfo>) {
        // The flag is captured before posting, so a request started before the runnable runs
        // cannot send this data to the wrong branch.
        val flag = currentFlag
        mHandler.post {
            mRecyclerView.setRefreshing(false)
            onRequestSuccess(flag, data)
            for (listener in mDataListener) {
                listener.onSuccess(data)
            }
        }
    }
    //endregion

    /**
     * fetch 回调监听
     */
    fun addDataListener(listener: DataListener) {
        // Listeners are called on the main thread after the fragment's own success or failure
        // handling, in the order they were added.
        mDataListener.add(listener)
    }

    fun removeDataListener(listener: DataListener) {
        mDataListener.remove(listener)
    }

    /**
     * fetch 回调监听
     */
    interface DataListener {
        fun onSuccess(data: List<CommonItemInfo>?)

        fun onFailed()
    }

    /**
     * Lets callers check whether the lateinit adapter exists before touching it, which avoids an
     * UninitializedPropertyAccessException.
     */
    fun adapterInitialized(): Boolean {
        return this::adapter.isInitialized
    }

    /**
     * Snapshot written by onDestroyView and read by onCreateView; this class holds it only in the
     * mSavedData field.
     */
    class SavedState : Serializable {

        var data: List<CommonItemInfo>? = null

        var page: Int = -1

        var isHasNextPage: Boolean = false

        var loadMoreState: Int = 0

        var loadingState: Int = 0

        var isDataReady: Boolean = false

    }

    /**
     * Request flags passed to request and used to pick the branch in onPreRequest,
     * onRequestSuccess and onRequestFailed; each value from 1 to 5 is distinct.
     */
    companion object {

        /**
         * 触发方法：1、首次进入
         *         2、手动调用重新请求
         */
        @JvmStatic
        val EMPTY_DATA_REQUEST = 1

        /**
         * 触发方法：下拉刷新或手动调用刷新
         */
        @JvmStatic
        val PULL_TO_REFRESH_REQUEST = 2

        /**
         * 触发方法：loadMore
         */
        @JvmStatic
        val LOAD_MORE_REQUEST = 3

        /**
         * 触发方法：手动调用替换数据
         */
        @JvmStatic
        val REPLACE_DATA_REQUEST = 4

        /**
         * 触发方法：requestMoreInert，插入数据
         */
        @JvmStatic
        val LOAD_MORE_INSERT_REQUEST = 5
    }

}
