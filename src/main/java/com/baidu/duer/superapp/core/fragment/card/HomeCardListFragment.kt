/*
 * Shows a paged card list in a fragment: a Fetcher supplied by the subclass loads pages into a
 * BaseListAdapter, shown in a CardRecyclerView inside a SmartRefreshLayout that drives load-more.
 * Every load goes through request with one companion flag. request records currentFlag, lets
 * onPreRequest choose the page, then calls fetch. The fetch callback clears isFetching and posts
 * onRequestSuccess or onRequestFailed to the main thread, followed by the DataListeners.
 * Pull-to-refresh comes from an outer HomeCardRefreshController that calls onHomeCardRefresh. When
 * the view is torn down, items, page and loading state go into SavedState and are restored by the
 * next onCreateView on the same fragment instance.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import com.baidu.android.skeleton.card.base.BaseListAdapter
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.card.base.recyclerview.FixedLinearLayoutManager
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.container.info.CommonListInfo
import com.baidu.duer.superapp.core.view.CardRecyclerView
import com.baidu.duer.superapp.core.view.CardRefreshFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.baidu.android.skeleton.fetcher.FetchCallback
import java.io.Serializable
import kotlin.jvm.JvmStatic
import kotlin.math.max

@Keep
abstract class HomeCardListFragment : BaseFragment(), OnHomeCardRefreshListener {
    lateinit var mRoot: ViewGroup
    lateinit var mRecyclerView: CardRecyclerView
    lateinit var mLoadMoreLayout: SmartRefreshLayout
    /**
     * Null when customLoadingView returns null or no activity is attached, so every use goes
     * through a safe call.
     */
    var mLoadingTrigger: LoadingTrigger? = null
    /**
     * True between onDestroyView and the next onCreateView; fetch results that arrive in that
     * window skip all UI work.
     */
    var mIsDestroyed = false
    lateinit var adapter: BaseListAdapter

    /**
     * Flag of the latest request that got past the isFetching check. Every flag is non-zero, so 0
     * means no request has started yet.
     */
    @Volatile
    var currentFlag = 0
        private set

    var listInfo: ListInfo? = null
    var onResumeRefresh = false
    lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Index of the last page merged into the adapter, or -1 when none. After the first page
     * arrives mPage is 0, so the next load-more asks for page 1.
     */
    var mPage = -1
    lateinit var mFetcher: Fetcher
    private var mHomeCardRefreshHandler: HomeCardRefreshController? = null
    var mDataListener: ArrayList<DataListener> = ArrayList()
    var mHandler: Handler = Handler(Looper.getMainLooper())
    private var mFirstDivider: ItemDecoration? = null
    private var mLastDivider: ItemDecoration? = null
    /**
     * Written in onDestroyView and read in onCreateView, so it outlives the view but not the
     * fragment instance.
     */
    private var mSavedData: SavedState? = null
    /**
     * Target position for LOAD_MORE_INSERT_REQUEST results. requestMoreInert sets it even when the
     * request is then dropped because a fetch is running.
     */
    private var mInsertIndex = 0
    /**
     * Becomes true once any fetch finishes, whether it succeeds or fails. While it is false,
     * onViewCreated starts the empty-data request.
     */
    var mIsDataReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a ListInfo stored under "info" is kept. With any other value listInfo stays null,
        // which turns off the load-more footer and pull-to-refresh.
        val bundle = arguments
        if (bundle != null) {
            val data = bundle.getSerializable("info")
            listInfo = if (data is ListInfo) {
                data
            } else {
                null
            }
            if (listInfo is CommonListInfo) {
                onResumeRefresh = (listInfo as CommonListInfo).onResumeRefresh
            }
        }
        adapter = BaseListAdapter(context, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The order matters: initLoading adds its view to mRoot, and initLoadMore configures
        // mLoadMoreLayout, and initView creates both.
        initView(container)
        initLoading()
        initLoadMore()
        mFetcher = initFetcher()
        mFetcher.setContext(context)
        mFetcher.setFragment(this)
        val savedState = mSavedData
        if (savedState != null) {
            // Restored items go back into the fresh adapter. The fetcher and the footer get the
            // same has-next-page value, so load-more resumes at page mPage + 1.
            if (savedState.data != null && !savedState.data!!.isEmpty()) {
                adapter.appendAll(savedState.data)
            }
            mPage = savedState.page
            mFetcher.setHasNextPage(savedState.isHasNextPage)
            mLoadMoreLayout.setNoMoreData(!savedState.isHasNextPage)
            val state = savedState.loadingState
            // A saved loading state of 1 is not reapplied; any other value is pushed back into the
            // loading view.
            if (state != 1 && mLoadingTrigger != null) {
                mLoadingTrigger?.setState(state)
            }
            mIsDataReady = savedState.isDataReady
        }
        mIsDestroyed = false
        return mRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored state that is already marked ready skips the initial request, so returning to
        // this fragment does not refetch.
        if (!mIsDataReady) {
            requestWhenEmpty()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val state = SavedState().also {
            it.data = adapter.data
            it.page = mPage
            it.isHasNextPage = mFetcher.isHasNextPage
            mLoadingTrigger?.let { loadingTrigger ->
                it.loadingState = loadingTrigger.state
            }
            it.isDataReady = mIsDataReady
        }
        mSavedData = state
        mRecyclerView.destroyAllViewHolders()
        // From here on, fetch callbacks still clear isFetching and set mIsDataReady but post no UI
        // updates.
        mIsDestroyed = true
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        mRecyclerView.pauseVisibleHolders()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        mRecyclerView.resumeVisibleHolders()
        // Refetches on resume only after some request has already run, and it replaces the whole
        // list instead of appending.
        if (onResumeRefresh && currentFlag != 0) {
            requestWhenReplaceData()
        }
    }

    override fun onFragmentStop() {
        super.onFragmentStop()
        mRecyclerView.stopVisibleHolders()
    }

    open fun initView(container: ViewGroup?) {
        mRoot = LayoutInflater.from(context).inflate(R.layout.common_home_list_container_layout, container, false) as ViewGroup
        mLoadMoreLayout = mRoot.findViewById<View>(R.id.app_home_load_more_layout) as SmartRefreshLayout
        mLoadMoreLayout.setEnableRefresh(false).setEnableOverScrollBounce(false)
        mRecyclerView = mRoot.findViewById<View>(R.id.list_container_recyclerview) as CardRecyclerView
        mLinearLayoutManager = FixedLinearLayoutManager(context)
        (mLinearLayoutManager).setInitialPrefetchItemCount(4)
        mRecyclerView.layoutManager = mLinearLayoutManager
        mRecyclerView.itemAnimator = null
        mRecyclerView.setHasFixedSize(true)
        adapter = BaseListAdapter(context, this)
        mRecyclerView.adapter = adapter
        // Decides load-more on each full data change. An empty adapter shows the loading view's
        // loadMore state, disables the footer and resets mPage to -1, so the next load starts at
        // page 0.
        adapter.registerAdapterDataObserver(object : AdapterDataObserver() {
            override fun onChanged() {
                if (adapter.itemCount <= 0) {
                    mLoadingTrigger?.loadMore()
                    mLoadMoreLayout.setEnableLoadMore(false)
                    mPage = -1

                } else {
                    mLoadMoreLayout.setEnableLoadMore(true)
                }
            }
        })
        // Optional subclass dividers go first; RecyclerViewDivider2 is always added last.
        mFirstDivider = customFirstPositionDivider()
        if (mFirstDivider != null) {
            mRecyclerView.addItemDecoration(mFirstDivider!!)
        }
        mLastDivider = customLastPositionDivider()
        if (mLastDivider != null) {
            mRecyclerView.addItemDecoration(mLastDivider!!)
        }
        mRecyclerView.addItemDecoration(RecyclerViewDivider2(mRoot.context))
    }

    private fun initLoadMore() {
        val activity = activity ?: return
        val listInfo = listInfo
        // The footer and auto load-more exist only when a ListInfo is present and does not hide
        // its footer.
        if (listInfo != null && !listInfo.isFooterViewInvisible) {
            mLoadMoreLayout.setRefreshFooter(CardRefreshFooter(activity))
            mLoadMoreLayout.setEnableAutoLoadMore(true)
            mLoadMoreLayout.setEnableLoadMore(true)
            mLoadMoreLayout.setOnLoadMoreListener { loadMore() }
        } else {
            mLoadMoreLayout.setEnableAutoLoadMore(false)
            mLoadMoreLayout.setEnableLoadMore(false)
        }
    }

    private fun initLoading() {
        val activity = activity ?: return
        // The loading view fills the root on top of the list, and its retry action reissues the
        // empty-data request.
        mLoadingTrigger = customLoadingView(activity)
        if (mLoadingTrigger != null) {
            val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            mRoot.addView(mLoadingTrigger as View?, params)
            mLoadingTrigger?.setRetryable { requestWhenEmpty() }
        }
    }

    abstract fun customLoadingView(context: Context?): LoadingTrigger?
    open fun customFirstPositionDivider(): ItemDecoration? {
        return null
    }

    open fun customLastPositionDivider(): ItemDecoration? {
        return null
    }

    abstract fun initFetcher(): Fetcher
    open fun beforeRereshData() {}
    private fun loadMore() {
        // Does nothing while a fetch runs. Once the fetcher reports no next page, it shows the
        // footer's no-more-data state instead of fetching.
        if (mFetcher.isFetching) {
            return
        }
        if (mFetcher.isHasNextPage) {
            requestWhenLoadMore()
        } else {
            mLoadMoreLayout.setNoMoreData(true)
        }
    }

    private fun request(flag: Int) {
        // Only one fetch runs at a time; a request that arrives while isFetching is set is
        // dropped, whatever its flag.
        if (mFetcher.isFetching) {
            return
        }
        currentFlag = flag
        val info = listInfo
        // With pull-to-refresh enabled and a preset list in ListInfo, that list is posted as a
        // success for this flag before fetch is called, so it is queued ahead of any result the
        // fetch posts.
        if (info != null && info.isPullToRefreshEnable) {
            val list = info.list
            if (list != null) {
                refreshAfterSuccess(list)
            }
        }
        onPreRequest(currentFlag)
        // isFetching is cleared only in mOnFetchListener, and that is what lets the next request
        // through.
        mFetcher.setIsFetching(true)
        mFetcher.fetch(mOnFetchListener)
    }

    fun requestWhenEmpty() {
        request(EMPTY_DATA_REQUEST)
    }

    fun requestWhenLoadMore() {
        request(LOAD_MORE_REQUEST)
    }

    fun requestWhenPullToRefresh() {
        request(PULL_TO_REFRESH_REQUEST)
    }

    fun requestWhenReplaceData() {
        request(REPLACE_DATA_REQUEST)
    }

    fun requestMoreInert(index: Int) {
        mInsertIndex = index
        request(LOAD_MORE_INSERT_REQUEST)
    }

    open fun onPreRequest(flag: Int) {
        // EMPTY resets mPage to -1, asks for page 0, and hides the list while the loading view
        // resets on a later main-loop pass. LOAD_MORE with mPage 2 asks for page 3.
        // Pull-to-refresh and replace restart at page 0. LOAD_MORE_INSERT_REQUEST has no branch
        // here, so the fetcher keeps the last page it was given.
        if (flag == EMPTY_DATA_REQUEST) {
            mPage = -1
            mRecyclerView.visibility = View.INVISIBLE
            mHandler.post(Runnable { mLoadingTrigger?.reset() })
            mFetcher.setPage(mPage + 1)
        } else if (flag == LOAD_MORE_REQUEST) {
            mFetcher.setPage(mPage + 1)
        } else if (flag == PULL_TO_REFRESH_REQUEST || flag == REPLACE_DATA_REQUEST) {
            mPage = -1
            mFetcher.setPage(mPage + 1)
        }
    }

    open fun onRequestSuccess(flag: Int, data: List<CommonItemInfo>) {
        // An empty first page clears the adapter and shows the loadMore state. Otherwise mPage
        // goes from -1 to 0, and the data replaces the adapter contents and the list becomes
        // visible.
        if (flag == EMPTY_DATA_REQUEST) {
            if (data.isEmpty()) {
                if (adapterInitialized()) {
                    adapter.removeAll()
                }
                mLoadingTrigger?.loadMore()
            } else {
                mPage++
                adapter.data.clear()
                adapter.appendAll(data)
                mRecyclerView.visibility = View.VISIBLE
                finishLoadMore()
                mLoadingTrigger?.onSuccess()
            }
        } else if (flag == LOAD_MORE_REQUEST) {
            if (data.isEmpty()) {
                mLoadMoreLayout.setNoMoreData(true)
            } else {
                mPage++
                adapter.appendAll(data)
                // With no next page, the footer finishes after 300 ms and shows no-more-data;
                // otherwise it finishes immediately.
                finishLoadMore(true, if (!mFetcher.isHasNextPage) 300 else 0)
            }
        } else if (flag == PULL_TO_REFRESH_REQUEST) {
            // An empty pull-to-refresh result leaves the list and mPage untouched.
            if (!data.isEmpty()) {
                mPage++
                adapter.insertAll(data)
            }
        } else if (flag == REPLACE_DATA_REQUEST) {
            // replaceAll runs even for empty data. The list is revealed only if the adapter is
            // non-empty afterwards, and the footer is finished either way.
            adapter.replaceAll(data)
            if (!adapter.data.isEmpty()) {
                mPage++
                mRecyclerView.visibility = View.VISIBLE
                mLoadingTrigger?.onSuccess()
            }
            finishLoadMore()
        } else if (flag == LOAD_MORE_INSERT_REQUEST) {
            if (data.isNotEmpty()) {
                adapter.insert(mInsertIndex, data)
            }
        }
    }

    open fun onRequestFailed(flag: Int, errorCode: Int) {
        // Only the empty-data and load-more flags react here. Other flags see a failure only
        // through finishHomeCardRefresh(false) and the listeners.
        if (flag == EMPTY_DATA_REQUEST) {
            mLoadingTrigger?.notifyStateChanged(errorCode)
        } else if (flag == LOAD_MORE_REQUEST) {
            finishLoadMore(false)
        }
    }

    override fun onHomeCardRefresh() {
        beforeRereshData()
        dispatchRefreshData()
    }

    open fun dispatchRefreshData() {
        requestWhenPullToRefresh()
    }

    private fun isEnableRefresh(): Boolean {
        return (listInfo?.isPullToRefreshEnable ?: false)
    }

    private fun pullToRefresh() {
        requestWhenPullToRefresh()
    }

    /**
     * The controller is enabled when force is true or listInfo allows pull-to-refresh.
     */
    fun setHomeCardRefreshHandler(refreshHandler: HomeCardRefreshController?, force: Boolean = false) {
        mHomeCardRefreshHandler = refreshHandler
        mHomeCardRefreshHandler?.setOnPullToRefreshListener(this)
        mHomeCardRefreshHandler?.setEnableHomeCardRefresh(force || isEnableRefresh())
    }

    fun finishHomeCardRefresh(success: Boolean = true) {
        mHomeCardRefreshHandler?.finishRefresh(success)
    }

    private fun refreshAfterSuccess(list: List<CommonItemInfo>) {
        // currentFlag is read when the block is posted, so a request started before it runs does
        // not change the flag passed to onRequestSuccess.
        val flag = currentFlag
        // Runs on the main thread in this order: the outer refresh indicator stops, the list
        // updates, and then the DataListeners receive the same list.
        mHandler.post {
            finishHomeCardRefresh(true)
            onRequestSuccess(flag, list)
            val iterator = mDataListener.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next()
                listener.onSuccess(list)
            }
        }
    }

    private fun refreshAfterFailed(errorCode: Int) {
        mHandler.post {
            finishHomeCardRefresh(false)
            // currentFlag is read when this block runs, so a request started in between changes
            // the flag onRequestFailed sees.
            onRequestFailed(currentFlag, errorCode)
            val iterator = mDataListener.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next()
                listener.onFailed()
            }
        }
    }

    fun addDataListener(listener: DataListener) {
        mDataListener.add(listener)
    }

    fun removeDataListener(listener: DataListener) {
        mDataListener.remove(listener)
    }

    fun adapterInitialized(): Boolean {
        return ::adapter.isInitialized
    }

    /**
     * On success the footer finishes after the given delay. On failure it waits at least 400 ms,
     * so delayed 0 gives 400. The third argument marks no-more-data whenever the fetcher has no
     * next page.
     */
    fun finishLoadMore(success: Boolean = true, delayed: Int = 0) {
        try {
            mLoadMoreLayout.finishLoadMore(
                    if (success) {
                        delayed
                    } else {
                        max(400, delayed)
                    },
                    success,
                    !mFetcher.isHasNextPage)
        } catch (e: Exception) {
            // errors while finishing the load-more footer are ignored
        }
    }

    /**
     * One callback serves every request. It frees the fetcher and marks data ready before checking
     * mIsDestroyed, so a result that arrives after the view is gone still unblocks the next
     * request.
     */
    private val mOnFetchListener: FetchCallback = object : FetchCallback {
        override fun onSuccess(dataList: List<CommonItemInfo>) {
            mFetcher.setIsFetching(false)
            mIsDataReady = true
            if (!mIsDestroyed) {
                refreshAfterSuccess(dataList)
            }
        }

        override fun onFailed(errorCode: Int) {
            mFetcher.setIsFetching(false)
            mIsDataReady = true
            if (!mIsDestroyed) {
                refreshAfterFailed(errorCode)
            }
        }
    }

    /**
     * Default values mean no items, page -1, no next page and data not ready.
     */
    class SavedState : Serializable {
        var data: List<CommonItemInfo>? = null
        var page = -1
        var loadingState = 0
        var isHasNextPage = false
        var isDataReady = false
    }

    interface DataListener {
        fun onSuccess(dataList: List<CommonItemInfo>?)
        fun onFailed()
    }

    /**
     * The request flags are distinct bits. LOAD_MORE and LOAD_MORE_INSERT also set the top bit,
     * because 0x80000000.toInt() equals Int.MIN_VALUE, which is
     * MASK_CLOUD_LOAD_FAILED_NOT_USE_CACHE.
     */
    companion object {
        @JvmStatic
        val EMPTY_DATA_REQUEST = 0x1
        @JvmStatic
        val PULL_TO_REFRESH_REQUEST = 0x2
        @JvmStatic
        val LOAD_MORE_REQUEST = 0x4 or 0x80000000.toInt()
        @JvmStatic
        val REPLACE_DATA_REQUEST = 0x8
        @JvmStatic
        val LOAD_MORE_INSERT_REQUEST = 0x10 or 0x80000000.toInt()
        val MASK_CLOUD_LOAD_FAILED_NOT_USE_CACHE = Int.MIN_VALUE

        /**
         * 这个mask 用来表示 如果 云加载失败后 是否用缓存
         */
        @JvmStatic
        fun cloudLoadFailedUseCache(flag: Int): Boolean {
            // Returns true unless the top bit is set: EMPTY_DATA_REQUEST (0x1) gives true, and
            // LOAD_MORE_REQUEST gives false.
            return (flag and MASK_CLOUD_LOAD_FAILED_NOT_USE_CACHE) != MASK_CLOUD_LOAD_FAILED_NOT_USE_CACHE
        }

    }
}
