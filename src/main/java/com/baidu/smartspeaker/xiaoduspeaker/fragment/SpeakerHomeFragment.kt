/*
 * Fetches the speaker home page layout as JSON, from a local cache or a cloud request, and shows
 * it as either one card list or a set of tabs in a wrapped multi-tab fragment. loadData and
 * refreshPageData give a callback to PageFetcher, which works in a coroutine and may deliver
 * cached data first and cloud data after it. parsePageData runs on that background thread and
 * posts each fragment swap to mHandler. Event bus subscriptions are registered in
 * onActivityCreated and dropped in onDestroyView; they trigger reloads and show or remove a bar
 * fragment on the multi-tab view. Pausing or hiding the fragment ends any PriroRenCore call.
 */
package com.baidu.smartspeaker.xiaoduspeaker.fragment

import android.os.Bundle
import android.text.TextUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.container.info.CommonListInfo
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.fragment.CommonDeviceHomeFragment
import com.baidu.duer.superapp.core.fragment.NestedH5WebFragment
import com.baidu.duer.superapp.core.fragment.WrappedMultiTabFragment
import com.baidu.duer.superapp.core.fragment.card.CommonHomeCardListFragment
import com.baidu.duer.superapp.core.fragment.card.CommonMultiTabCardListFragment
import com.baidu.duer.superapp.core.fragment.card.CommonThirdPartyCardListFragment
import com.baidu.duer.superapp.core.fragment.createFragment
import com.baidu.duer.superapp.core.fragment.getFragmentManagerIfAdded
import com.baidu.duer.superapp.core.skeleton.DataConverter
import com.baidu.duer.superapp.core.utils.hasValidData
import com.baidu.duer.superapp.core.utils.isSameModuleData
import com.baidu.smartspeaker.xiaoduspeaker.utils.HomeListenConnectState
import config.AppConfService
import priroren.PriroRenCore
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger2
import com.baidu.duer.superapp.core.event.ReloadEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.request.JsonRequest
import app.request.NetworkConstants
import app.state.TabState
import app.util5.CacheStore
import app.util5.SystemUtils

class SpeakerHomeFragment : CommonDeviceHomeFragment() {
    /**
     * PageFetcher reads this field to decide whether the cache-first path is allowed, so it must
     * be set before the first fetch.
     */
    private var configService: AppConfService? = null
    /**
     * Only showMultiTabList sets this field. It stays null until a tab page has been shown, and
     * while it is null the safe calls in handlePriroRenEvent do nothing.
     */
    private var multiTabFragment: WrappedMultiTabFragment? = null

    companion object {
        const val HOME_PAGE_NAME = "home_page_speaker"
    }

    override fun createFetcher(): DataFetcher {
        return PageFetcher()
    }

    /**
     * The config service is looked up here only; refreshPageData reuses whatever instance this
     * call stored.
     */
    override fun loadData() {
        mLoadingWidget.onLoading()
        configService = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
        mFetcher.fetch(object : FetchCallback {
            // Fetch callbacks arrive on the coroutine thread, so widget updates are posted to the
            // handler.
            override fun onError(errorCode: Int) {
                mHandler.post {
                    mLoadingWidget.notifyStateChanged(errorCode)
                }
            }

            override fun onSuccess(data: String?): Boolean {
                return parsePageData(data)
            }

        })
    }

    /**
     * The key is per selected device. For example, clientId "c1" and sn "s9" give
     * "home_page_speaker_v2_c1_s9"; with no selected device both parts become the text "null".
     */
    private fun getPageCacheKey(): String {
        val baseDevice: BaseDevice? = DeviceConnectionManager.getInstance().selectedDevice
        return HOME_PAGE_NAME + "" + "_v2_" + baseDevice?.clientId + "_" + baseDevice?.sn
    }

    /**
     * Returns false for null or empty input, a missing "data" object or first page, or any
     * exception, such as a missing "pages" or "attrs" value throwing on access. Only the first
     * page is read.
     */
    private fun parsePageData(data: String?): Boolean {
        if (data.isNullOrEmpty()) {
            return false
        }
        try {
            val moduleListObject = JSONObject(data).optJSONObject("data") ?: return false
            val pages = moduleListObject.optJSONArray("pages")
            val currentPage = pages.optJSONObject(0) ?: return false
            if ("LIST" == currentPage.optString("type")) {
                // A LIST page passes the whole raw response to DataConverter, not just the page
                // object.
                val moduleList = DataConverter.parseCommonItems(data)
                mHandler.post {
                    showCardList(moduleList)
                }
                return true
            }
            // Otherwise each entry of moduleList becomes one tab, and the tab index defaults to 0.
            val moduleList = currentPage.optJSONArray("moduleList")
            val multiTabFragmentInfo = MultiTabFragmentInfo<CommonListInfo>()
            multiTabFragmentInfo.list = ArrayList()
            multiTabFragmentInfo.index = 0
            val len = moduleList.length()
            for (i in 0 until len) {
                val object2 = moduleList.optJSONObject(i)
                val attrs = object2.optJSONObject("attrs")
                val name = object2.optString("name")
                val dataObject = object2.optJSONObject("data")
                val attrId = attrs.optString("id")
                val attrTitle = attrs.optString("title")
                val attrSel = attrs.optBoolean("selected")
                //角标
                val cornerSign = attrs.optJSONObject("cornerSign")
                // The tab URL is built from the module's top-level "id", which may differ from the
                // "id" inside attrs.
                val attrURL = object2.optString("id")
                val tabUrl = NetworkConstants.TAB_URL_PREFIX + attrURL
                val moduleType = object2.optString("type")
                val commonListInfo = CommonListInfo()
                if (cornerSign != null) {
                    commonListInfo.mExtra.put("cornerSign", cornerSign.toString())
                }
                // H5 tabs get only a title and the "url" from the module's data object. They get
                // no id and no tab URL.
                val tabInfo = if (!moduleType.isNullOrEmpty() && moduleType == "H5") {
                    commonListInfo.title = attrTitle
                    dataObject?.let { commonListInfo.dataUrl = dataObject.optString("url") }
                    MultiTabFragmentInfo.TabInfo<CommonListInfo>(NestedH5WebFragment::class.java, commonListInfo)
                } else {
                    commonListInfo.id = attrId
                    commonListInfo.title = attrTitle
                    commonListInfo.setDataUrl(tabUrl)

                    // The checks run in order: attrs id first, then module name, then attrs id
                    // again, then title. A module whose attrs id is "category_recommend" always
                    // gets the feed fragment with pull-to-refresh off, whatever its name.
                    if ("category_recommend" == attrId) {
                        commonListInfo.setPullToRefreshEnable(false)
                        MultiTabFragmentInfo.TabInfo<CommonListInfo>(SpeakerFeedTabListFragment::class.java, commonListInfo)

                    } else if ("jalvozo_clock_recommend" == name) {
                        commonListInfo.setPullToRefreshEnable(true)
                        MultiTabFragmentInfo.TabInfo<CommonListInfo>(CommonMultiTabCardListFragment::class.java, commonListInfo)
                    } else if ("screencast_movie" == attrId) {
                        MultiTabFragmentInfo.TabInfo<CommonListInfo>(SpeakerIqiyiTabListFragment::class.java, commonListInfo)
                    } else if (arrayOf("喜马拉雅", "蜻蜓").contains(attrTitle)) {
                        MultiTabFragmentInfo.TabInfo<CommonListInfo>(CommonThirdPartyCardListFragment::class.java, commonListInfo)
                    } else {
                        // 默认是部分卡片列表
                        MultiTabFragmentInfo.TabInfo<CommonListInfo>(CommonMultiTabCardListFragment::class.java, commonListInfo)
                    }
                }
                multiTabFragmentInfo.list.add(tabInfo)

                // If several tabs are marked selected, the last one wins. For example, with three
                // tabs where the second and third are selected, index ends at 2.
                if (attrSel) {
                    multiTabFragmentInfo.index = i
                }
            }
            // The fragment is swapped on the main thread because this method runs inside the fetch
            // coroutine.
            mHandler.post {
                showMultiTabList(multiTabFragmentInfo)
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Follows the same path as loadData but keeps the config service already obtained.
     */
    private fun refreshPageData() {
        mLoadingWidget.onLoading()
        mFetcher.fetch(object : FetchCallback {
            override fun onError(errorCode: Int) {
                mHandler.post { mLoadingWidget.notifyStateChanged(errorCode) }
            }

            override fun onSuccess(data: String?): Boolean {
                return parsePageData(data)
            }
        })
    }

    private fun showCardList(moduleList: List<CommonItemInfo>) {
        // The loading widget is marked successful even when the transaction below is skipped
        // because no fragment manager is returned.
        mLoadingWidget.onSuccess()
        val listInfo = ListInfo()
        listInfo.list = moduleList
        // The list is passed to the new fragment under the key "info". The replace swaps out
        // whatever fragment root_view held before.
        val commonHomeCardListFragment = createFragment<CommonHomeCardListFragment>(Pair("info", listInfo))
        getFragmentManagerIfAdded()?.beginTransaction()
                ?.replace(R.id.root_view, commonHomeCardListFragment)
                ?.commitAllowingStateLoss()

    }

    private fun showMultiTabList(multiTabInfos: MultiTabFragmentInfo<CommonListInfo>) {
        mLoadingWidget.onSuccess()
        // This is reassigned on every multi-tab parse, so a cloud result that follows a cached one
        // replaces the earlier tab fragment and the bar fragment it held.
        multiTabFragment = createFragment<WrappedMultiTabFragment>(Pair("info", multiTabInfos))
        getFragmentManagerIfAdded()?.beginTransaction()
                ?.replace(R.id.root_view, multiTabFragment!!)
                ?.commitAllowingStateLoss()
    }

    /**
     * Handles a reload request by fetching again on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReloadSpeakerHomeEvent(reloadEvent: ReloadEvent?) {
        refreshPageData()
    }


    /**
     * When openTab is true, the bar fragment is shown only if PriroRenCore reports
     * STATE_CONNECTED; an existing bar fragment is reused, otherwise a new one is created. When
     * openTab is false, any existing bar fragment is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePriroRenEvent(tabState: TabState) {
        Logger2.tag("PriroRen").log("SpeakerHomeFragment:handlePriroRenEvent::" +
                "${multiTabFragment != null}" + " event.openTab::" + tabState.openTab)

        if (tabState.openTab) {
            if (PriroRenCore.getConnectState() != HomeListenConnectState.STATE_CONNECTED) {
                return
            }
            if (multiTabFragment?.barFragment == null) {
                multiTabFragment?.showBarFragment(SpeakerPriroRenTabFragment())
            } else {
                multiTabFragment?.showBarFragment(multiTabFragment!!.barFragment!!)
            }

        } else {
            val speakerPriroRenTabFragment = multiTabFragment?.barFragment
            if (speakerPriroRenTabFragment != null) {
                multiTabFragment?.removeBarFragment(speakerPriroRenTabFragment)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // EventBus throws if an already registered subscriber is registered again, so registration
        // is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering with the view means reload and tab events are not handled while no view
        // exists.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Each end reason tells whether the call was dropped because the page was hidden or
            // because it was paused.
            PriroRenCore.endCall("drop_call_home_speaker_page_hide")
        }

    }

    override fun onPause() {
        super.onPause()
        PriroRenCore.endCall("drop_call_home_speaker_page_pause")
    }

    /**
     * Delivers page JSON to a FetchCallback from a cache, the cloud, or both. The Boolean that the
     * callback returns is not read here.
     */
    internal inner class PageFetcher : DataFetcher {
        var fromCache: Boolean = false
        override fun fetch(listener: FetchCallback) {
            fromCache = false
            // Work runs in a GlobalScope coroutine, so every listener call comes from a background
            // thread.
            GlobalScope.launch {
                if (SystemUtils.isNetworkConnected(BaseApplication.getInstance())) {
                    // The cache-first path is taken only when the network is connected and the
                    // local config has enableCacheInHome set.
                    val configService = configService?.takeIf { it.getAppConf().value?.local != null && it.getAppConf().value!!.local.enableCacheInHome }
                    if (configService != null) {
                        // the cache is only used once; later fetches go to the cloud
                        configService.getAppConf().value?.local?.enableCacheInHome = false
                        val cache: String? = fetchCache(null)
                        if (cache.isNullOrEmpty()) {
                            fetchCloud(listener, null)
                        } else {
                            // Cached data is shown at once. The cloud request then carries that
                            // cache, so its callback can skip an unchanged result and hold back
                            // errors.
                            listener.onSuccess(cache)
                            fetchCloud(listener, cache)
                        }
                    } else {
                        fetchCloud(listener, null)
                    }
                } else {
                    // Offline, only the cache is read. A missing cache reaches the listener as
                    // null, where parsing returns false and no error state is shown.
                    fetchCache(listener)
                }
            }
        }


        /**
         * When the listener is null, this just reads the cache; when it is non-null, it also
         * delivers the result, even if that result is null.
         */
        private fun fetchCache(listener: FetchCallback?): String? {
            Logger2.tag("fetchViewData").log("Speaker fetchCache")
            val data = CacheStore.get(BaseApplication.getInstance(), "homepage", getPageCacheKey(), 0L) as String?
            listener?.onSuccess(data)
            return data
        }

        private fun fetchCloud(listener: FetchCallback?, data: String?) {
            // The response goes to CloudResponseCallback along with the cache already delivered,
            // or null.
            val request = JsonRequest<String>(String::class.java, NetworkConstants.HOME_PAGE_URL, CloudResponseCallback(data, listener, this))
            request.setFlag(true)
            HttpClient.getInstance().enqueue(request)
        }


        /**
         * Null or empty data is never written. The write happens in its own coroutine, keyed by
         * the device selected at that moment.
         */
        private fun saveCache(data: String?) {
            GlobalScope.launch {
                if (!TextUtils.isEmpty(data)) {
                    CacheStore.put(BaseApplication.getInstance(), data, "homepage", getPageCacheKey())
                }
            }
        }

        /**
         * Cloud result handler. Data is the cache already delivered, or null. The listener is
         * skipped when the cloud modules match that cache, and valid cloud data is saved either
         * way. Invalid cloud data falls back to the cache only when no cache was delivered before.
         * A failed request reports its error only when no cache was delivered before.
         */
        internal inner class CloudResponseCallback(private val data: String?, private val listener: FetchCallback?, private val fetcher: PageFetcher) : ResponseCallback2<String> {
            override fun onSuccess(response: Response2<String>) {
                val cloudData: String? = response.getData()
                if (cloudData.hasValidData()) {
                    // When the cached copy is already on screen and the cloud modules match it,
                    // the listener is not called again, so the fragments are not rebuilt. The
                    // cloud data is still saved.
                    if (!isSameModuleData(cloudData, data)) {
                        listener?.onSuccess(cloudData)
                    }
                    fetcher.saveCache(cloudData)
                } else {
                    if (data.isNullOrEmpty()) {
                        Logger2.debug("fetchCloud the data not available")
                        // This fallback delivers the cache read here, even if that read is null.
                        fetcher.fetchCache(listener)
                    }
                }
            }

            override fun onFail(code: Int, reason: Throwable) {
                // fetch passes a cache only when it is non-empty and otherwise passes null, so
                // this null check matches the isNullOrEmpty check used on the success path.
                if (data == null) {
                    listener?.onError(code)
                }
            }
        }
    }
}
