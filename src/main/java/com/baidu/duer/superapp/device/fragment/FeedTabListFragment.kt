/*
 * Shows a scrolling feed of cards, filled from a local cache first and then from a remote feed
 * endpoint. The inner FeedFetcher sends the request, which depends on the source argument read in
 * onViewCreated. handleResult parses the response body, tags each item with its index and either
 * gives the items to the listener or diff-replaces the adapter data, then caches the raw body.
 * When scrolling stops, and once after the first resume, the fragment looks for the first fully
 * visible video view and stores its position and top offset. EventBus handlers pause videos, leave
 * fullscreen, reopen paging when the network returns and force a refresh.
 */
package com.baidu.duer.superapp.device.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util5.CacheStore
import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.card.FeedItemData
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.fragment.card.CommonMultiTabCardListFragment
import com.baidu.duer.superapp.core.skeleton.DataConverter
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.card.entity.RenderFeedVideoInfo
import com.baidu.duer.superapp.player.SuperVideoView
import http.ResponseCallback2
import http.ApiRequest
import http.Response2
import http.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.call3.BackPressEvent
import com.baidu.duer.superapp.service.network.NetworkConnectedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.models.RefreshFeedTabEvent
import app.request.JsonRequest
import event.PreAsrStartEvent

class FeedTabListFragment : CommonMultiTabCardListFragment(), FeedRefreshable {

    /**
     * Assigned in onViewCreated, so pause, destroy and event handlers must not run before the view
     * exists.
     */
    private lateinit var mFeedViewModel: FeedViewModel
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Top pixel offset of the item holding the chosen video, or 0 when no video was found.
     */
    private var videoViewTop: Int = 0
    /**
     * Adapter position of the video found by the last scan, or -1 when none is fully visible.
     */
    private var videoPosition: Int = -1
    /**
     * Carried across scans: it keeps its value while the first fully visible item equals it and
     * that video is still playing.
     */
    private var lastVideoPosition: Int = -1
    private var videoView: SuperVideoView? = null
    /**
     * Set on view creation so that only the first resume schedules a video scan.
     */
    private var pendingAutoScroll: Boolean = false
    /**
     * Cleared together with showTitleInFeed for the one source value checked in onViewCreated,
     * which switches requests to the v1 path.
     */
    private var isNormalFeed: Boolean = true
    private var showTitleInFeed: Boolean = true

    /**
     * One-based page index shared by both request paths: reset to 1 for any non-load-more request
     * and raised by one after every parsed response.
     */
    private var pageNumber = 1
    private var refreshPending = true

    override fun beforeRereshData() {
        super.beforeRereshData()
        refreshPending = true
    }

    override fun refresh() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The "quavoza" source switches to the v1 feed and hides video titles.
        arguments?.getString("FEED_SOURCE")?.let {
            if (!TextUtils.isEmpty(it) && it == "quavoza") {
                isNormalFeed = false
                showTitleInFeed = false
            }

        }

        pendingAutoScroll = true
        FeedViewModel.isMobileTrafficTipShown = false
        mRecyclerView.setBackgroundColor(Color.TRANSPARENT)
        // The cast requires the base class to have installed a LinearLayoutManager; any other
        // manager throws here.
        layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        mFeedViewModel = ViewModelProvider(this)[FeedViewModel::class.java]
        mFeedViewModel.registerTransferOffsetListener(object : FeedViewModel.TransferOffsetListener {
            override fun onTransferOffset(offset: Int) {
                // Negative offsets are ignored; others scroll smoothly after a 200 ms delay
                // instead of at once.
                if (offset >= 0) {
                    mRecyclerView.postDelayed(Runnable {
                        mRecyclerView.smoothScrollBy(0, offset)
                    }, 200)
                }

            }

        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Logger.tag(TAG).log("newState $newState")
                // Only the idle state starts a scan, so the search runs once per gesture rather
                // than on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findPlayableVideo()
                }
            }

        })
    }

    /**
     * Walks the fully visible range and stops at the first child with a feed_video view. Child
     * indices are relative to the first visible item: with first visible 3, complete range 4..6
     * and a video in item 5, children 1 and 2 are checked and videoPosition goes from 4 to 5. A
     * null layout manager gives 0 for all three bounds.
     */
    private fun findPlayableVideo() {
        val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val firstCompleteItem = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
        val lastCompleteItem = layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
        var itemView: View? = null
        videoPosition = firstCompleteItem
        Logger.tag(TAG).log("firstVisibleItem=$firstVisibleItem  firstCompleteItem=$firstCompleteItem lastCompleteItem=$lastCompleteItem")
        for (i in firstCompleteItem..lastCompleteItem) {
            itemView = layoutManager?.getChildAt(i - firstVisibleItem)
            videoView = itemView?.findViewById(R.id.feed_video)
            if (videoView != null) {
                break
            } else {
                videoPosition++
            }
        }
        // No video in range, so both the offset and the position go back to their empty values.
        if (videoView == null) {
            videoViewTop = 0
            videoPosition = -1
        } else {
            Logger.tag(TAG).log("getState=${videoView?.getState()}")
            // Same leading item as last time: the remembered position moves only if that video is
            // not playing.
            if (firstCompleteItem == lastVideoPosition) {
                if (!videoView!!.isPlaying()) {
                    lastVideoPosition = videoPosition
                }
            } else {
                lastVideoPosition = videoPosition
            }
            videoViewTop = itemView?.top ?: 0
        }

    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Stops playback whenever the fragment leaves the foreground.
        mFeedViewModel.pauseAllVideos()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        Logger.tag(TAG).log("onFragmentResume $pendingAutoScroll")
        if (pendingAutoScroll) {
            pendingAutoScroll = false
            // The 500 ms delay lets the list lay out its items before the scan reads its children.
            mRecyclerView.postDelayed({
                findPlayableVideo()
            }, 500)
        }

    }

    override fun onDestroyView() {
        // Items get onDestroy while the adapter still holds them, before super tears down the view
        // and the ViewModel is released.
        for (item in adapter.data) {
            item.itemData.onDestroy()
        }
        super.onDestroyView()
        mFeedViewModel.release()
    }

    override fun initFetcher(): Fetcher {
        return FeedFetcher()
    }

    private inner class FeedFetcher : PageFetcher() {
        init {
            // Paging is open from the start, so a load-more request can be issued before any
            // response arrives.
            setHasNextPage(true)
        }

        override fun requestCloud(isShowCacheTips: Boolean) {
            // The normal feed uses v3 with titles kept; the "quavoza" source uses v1 with titles
            // cleared.
            if (isNormalFeed) {
                fetchFeedV3(isShowCacheTips, true)
            } else {
                fetchFeedV1(isShowCacheTips, false)
            }
        }

        fun fetchFeedV1(isShowCacheTips: Boolean, isShowTitleInFeed: Boolean) {

            val url: String
            // Load-more asks for the current pageNumber with the scroll-up action. Every other
            // flag resets to page 1 and uses scroll-down.
            if (currentFlag == LOAD_MORE_REQUEST) {
                // 加载更多
                url = "evnonex://short_video.bot.evnonex.ai/jalvozoAppList?actionType=scrollup&pageNumber=${pageNumber}"
            } else {
                this@FeedTabListFragment.pageNumber = 1
                url = "evnonex://short_video.bot.evnonex.ai/jalvozoAppList?actionType=scrolldown&pageNumber=${pageNumber}"
            }

            // The v1 path posts a JSON body that wraps the target url to a fixed path and is sent
            // with send(). The v3 path puts its query in the request path instead.
            val request: ApiRequest<String> = JsonRequest(String::class.java, "/xiaoduapp/v1/http",
                    object : ResponseCallback2<String> {

                        override fun onSuccess(response: Response2<String>) {
                            handleResult(response, isShowCacheTips, isShowTitleInFeed)
                        }

                        override fun onFail(code: Int, e: Throwable) {
                            // UI updates run on the main handler. The listener hears of the
                            // failure only in the cache-tips or load-more case, while
                            // refreshPending is set on the callback's own thread.
                            mHandler.post {
                                finishHomeCardRefresh(false)
                                if (isShowCacheTips || this@FeedTabListFragment.currentFlag == LOAD_MORE_REQUEST) {
                                    listener?.onFail(2)
                                }
                                setIsFetching(false)
                            }
                            refreshPending = true
                        }
                    })

            try {
                // If building the body throws, the error is printed and the request is still sent
                // without a body.
                val obj = JSONObject()
                obj.put("url", url)
                obj.put("write_session", true)
                request.setBody(obj.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            request.addHeader("Content-Type", "application/json; charset=UTF-8")
            HttpClient.getInstance().send(request)
        }

        fun fetchFeedV3(isShowCacheTips: Boolean, isShowTitleInFeed: Boolean) {
            setIsFetching(true)
            val url: String
            if (currentFlag == LOAD_MORE_REQUEST) {
                // 加载更多
                url = "/xiaoduapp/v3/appfeed/index?action=scrollup&pageNum=${pageNumber}"
            } else {
                this@FeedTabListFragment.pageNumber = 1
                url = "/xiaoduapp/v3/appfeed/index?action=scrolldown&pageNum=${pageNumber}"
            }

            val request = JsonRequest(String::class.java, url,
                    object : ResponseCallback2<String> {
                        override fun onSuccess(response: Response2<String>) {
                            handleResult(response, isShowCacheTips, isShowTitleInFeed)
                        }

                        override fun onFail(code: Int, e: Throwable) {
                            mHandler.post {
                                finishHomeCardRefresh(false)
                                if (isShowCacheTips || this@FeedTabListFragment.currentFlag == LOAD_MORE_REQUEST) {
                                    listener?.onFail(2)
                                }
                                setIsFetching(false)
                            }
                            refreshPending = true
                        }

                    })

            // Only the v3 request asks the client for response caching, and it goes through
            // execute() rather than send().
            request.setNeedCache(true)
            HttpClient.getInstance().execute(request)
        }

        private fun handleResult(response: Response2<String>, isShowCacheTips: Boolean, isShowTitleInFeed: Boolean) {
            // lifecycleScope ties the parse and the list update to the fragment's lifecycle, so a
            // destroyed fragment drops the result.
            lifecycleScope.launch {
                val itemInfos = DataConverter.parseCommonItems(response.body)
                withContext(Dispatchers.Main) {
                    Logger.tag(TAG).log("fetchCloud itemInfos=${itemInfos.size}")

                    finishHomeCardRefresh(true)
                    setHasNextPage(true)
                    // Raised even when the response is empty. After a refresh it becomes 2, so the
                    // next load-more asks for page 2.
                    this@FeedTabListFragment.pageNumber += 1
                    // positionInResponse is the index within this response alone, so every
                    // load-more page starts again at 0.
                    for ((position, itemInfo) in itemInfos.withIndex()) {
                        itemInfo.itemData.onCreate()
                        val itemData = itemInfo.itemData
                        when (itemData) {
                            is RenderFeedVideoInfo -> {
                                if (!isShowTitleInFeed) {
                                    itemData.title = ""
                                }
                                itemData.positionInResponse = position
                            }
                            is FeedItemData -> {
                                itemData.positionInResponse = position
                            }
                        }

                        // 首个轮播 banner 改用透明样式
                        if (position == 0 &&
                                "operation.RenderCarouselBanner" == itemInfo.type) {
                            itemInfo.type = "operation.TransparentBanner"
                            itemInfo.typeId = 5313
                        }
                    }


                    if (itemInfos.isNotEmpty()) {
                        // Cache-tips and load-more results go to the listener, while fresh replace
                        // or refresh results diff into the adapter. Pull-to-refresh also ends the
                        // refresh indicator.
                        if (isShowCacheTips || currentFlag == LOAD_MORE_REQUEST) {
                            listener?.onSuccess(itemInfos)
                        } else {
                            adapter.replaceDiff(itemInfos)
                            if (this@FeedTabListFragment.currentFlag == PULL_TO_REFRESH_REQUEST) {
                                finishHomeCardRefresh()
                            }
                        }
                    } else {
                        // An empty load-more ends loading. An empty cache-tips result reports
                        // failure. Any other empty result leaves the list as it is.
                        if (this@FeedTabListFragment.currentFlag == LOAD_MORE_REQUEST) {
                            finishLoadMore()
                        } else {
                            if (isShowCacheTips) {
                                finishLoadMore(false)
                                listener?.onFail(2)
                            }
                        }
                    }

                    // save cache
                    listInfo?.id?.apply {
                        // Only non-empty replace, empty-data or pull-to-refresh results are
                        // cached, stored as the raw body under the list id, so load-more pages
                        // never overwrite the cached first page.
                        if (itemInfos.isNotEmpty() && (currentFlag == REPLACE_DATA_REQUEST
                                        || currentFlag == EMPTY_DATA_REQUEST
                                        || currentFlag == PULL_TO_REFRESH_REQUEST)) {
                            saveCache(response.body, this)
                        }
                    }

                    setIsFetching(false)
                    // Fetching is cleared only after the list and cache updates, so a new request
                    // cannot start while this result is being applied.
                    refreshPending = true
                }

            }
        }

        /**
         * A missing or empty cache entry, no parsed items, or any exception all fall back to a
         * network request with cache tips on. Cached items are shown first, then a network request
         * with cache tips off replaces them through the adapter.
         */
        override fun loadFromCache(id: String) {
            lifecycleScope.launch {
                try {
                    val ret = CacheStore.get(context, "homepage", buildCacheKey(id), 0L) as String?
                    if (ret.isNullOrEmpty()) {
                        requestCloud(true)
                        return@launch
                    }

                    val lists = DataConverter.parseCommonItems(ret)
                    if (!lists.isNullOrEmpty()) {
                        for ((position, item) in lists.withIndex()) {
                            item.itemData.onCreate()
                            val itemData = item.itemData
                            when (itemData) {
                                is RenderFeedVideoInfo -> {
                                    // Unlike handleResult, this path reads the fragment field
                                    // rather than a parameter to decide whether titles are
                                    // cleared.
                                    if (!showTitleInFeed) {
                                        itemData.title = ""
                                    }
                                    itemData.positionInResponse = position
                                }
                                is FeedItemData -> {
                                    itemData.positionInResponse = position
                                }
                            }

                            // 首个轮播 banner 改用透明样式
                            if (position == 0
                                    && "operation.RenderCarouselBanner" == item.type) {
                                item.type = "operation.TransparentBanner"
                                item.typeId = 5313
                            }


                        }
                        listener?.onSuccess(lists)
                        requestCloud(false)
                    } else {
                        requestCloud(true)
                    }
                } catch (e: Throwable) {
                    requestCloud(true)
                }
            }

        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackPressEvent(event: BackPressEvent) {
        // Any back press asks the ViewModel to leave fullscreen, and nothing here checks whether a
        // video is fullscreen.
        mFeedViewModel.exitFullscreen()
        return
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioControlEvent(event: AudioControlEvent) {
        if (event.eventType == AudioControlEvent.EventType.PAUSE_FOCUS) {
            // Only the pause-focus type stops videos; other audio events are ignored.
            mFeedViewModel.pauseAllVideos()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectedEvent(event: NetworkConnectedEvent?) {
        loadMoreIfConnected(true)
    }

    /**
     * Reopens paging and ends the load-more state so scrolling can trigger another page. A false
     * argument does nothing.
     */
    private fun loadMoreIfConnected(connected: Boolean) {
        if (connected) {
            mFetcher.setHasNextPage(true)
            finishLoadMore()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshFeedTabEvent(event: RefreshFeedTabEvent?) {
        Logger.tag(TAG).log("onRefreshFeedTabEvent")
        refreshFeed()
    }

    fun refreshFeed() {
        // Clears the pending flag before asking the base class for a replace-data request.
        this@FeedTabListFragment.refreshPending = false
        requestWhenReplaceData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreAsrStartEvent(event: PreAsrStartEvent?) {
        // Videos are paused before speech recognition starts.
        mFeedViewModel.pauseAllVideos()
    }

    companion object {
        const val TAG = "FeedTabListFragment"
    }
}
