/*
 * Shows a device's home page: the device info comes in as a serialized "info" argument, and
 * PageFetcher loads the page JSON from the network, a local cache, or both. Fetching starts on an
 * IO coroutine. Each result goes to a FetchCallback, whose onSuccess runs parseData. parseData
 * turns the first page into either a card list or a multi-tab fragment and posts the swap of
 * R.id.root_view to mHandler. homeInfo, devicesHeaders and the fetcher's forceRefresh flag are
 * shared between the fragment and its inner fetcher, and onCreate must run before any cloud fetch
 * because it builds devicesHeaders. Refresh events from EventBus repeat the load, optionally
 * forcing the network.
 */
package com.baidu.duer.superapp.show.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.request.CommonHeaders.getCommonHeaders
import app.request.JsonRequest
import app.request.NetworkConstants
import app.util5.CacheStore
import app.util5.SystemUtils
import org.greenrobot.eventbus.EventBus
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.container.info.CommonDevicesListInfo
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo.TabInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.isIrgoClient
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
import com.baidu.duer.superapp.service.config.model.AppConf
import com.baidu.duer.superapp.show.RtcLoginHelper
import com.baidu.duer.superapp.show.ShowDeviceBindManager
import com.baidu.duer.superapp.show.fragment.data.XiaoyuHomeInfo
import config.AppConfService
import app.config8.RefreshOptions
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import trace.PerfTracer

class ShowHomeFragment : CommonDeviceHomeFragment() {

    /**
     * Built by updateHeaders in onCreate and copied onto every cloud request; being lateinit, a
     * fetchCloud before onCreate would throw.
     */
    private lateinit var devicesHeaders: MutableMap<String, String?>

    /**
     * Null when the "info" argument is missing or of another type; it feeds the header fallback,
     * the cache key, each tab's clientId/deviceSn, and the validity check at the start of fetch.
     */
    private var homeInfo: XiaoyuHomeInfo? = null
    /**
     * Assigned on each loadData; while it is null, fetch never takes the one-time cache path.
     */
    private var homeService: AppConfService? = null

    /**
     * The callback can fire twice per fetch (cached page, then a differing cloud page), and each
     * call parses and updates the loading widget again; onSuccess runs off the main thread, so UI
     * work is posted to mHandler.
     */
    override fun loadData() {
        mLoadingWidget.onLoading()

        homeService = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)

        PerfTracer.begin("ShowHomeFragment_Fetcher")
        mFetcher.fetch(object : CommonDeviceHomeFragment.FetchCallback {
            override fun onSuccess(data: String?): Boolean {
                PerfTracer.begin("ShowHomeFragment_Fetcher_parseData")
                // parseData posts its fragment swap before this post, so on the main thread the
                // swap runs first and the loading state is updated after it.
                val parseSuccess: Boolean = parseData(data, homeInfo)
                PerfTracer.end("ShowHomeFragment_Fetcher_parseData")
                mHandler.post {
                    if (parseSuccess) {
                        mLoadingWidget.onSuccess()
                    } else {
                        Logger2.tag(TAG).error("mFetcher.fetch parseSuccess is false")
                        // Parse failures reuse state 2, the same code fetch passes to onError for
                        // invalid info or when neither data nor cache exists.
                        mLoadingWidget.notifyStateChanged(2)
                    }
                }
                return parseSuccess
            }

            override fun onError(errorCode: Int) {
                mHandler.post {
                    Logger2.tag(TAG).error("mFetcher.fetch onFailed,errorCode: $errorCode")
                    mLoadingWidget.notifyStateChanged(errorCode)
                }
            }
        })

    }

    /**
     * If client-id equals "YOUR_CLIENT_ID" or device-id equals "deviceid", both headers are
     * overwritten from homeInfo, becoming null when homeInfo is null; only onCreate calls this, so
     * the headers are not rebuilt later.
     */
    private fun updateHeaders() {
        devicesHeaders = getCommonHeaders(DeviceConnectionManager.getInstance().selectedDevice)
        if (TextUtils.equals(devicesHeaders["client-id"], "YOUR_CLIENT_ID")
            || TextUtils.equals(devicesHeaders["device-id"], "deviceid")
        ) {
            devicesHeaders["client-id"] = homeInfo?.clientId
            devicesHeaders["device-id"] = homeInfo?.deviceSn
        }
    }

    /**
     * True only when the current homeInfo is non-null, valid, and matches the given info on both
     * clientId and deviceSn.
     */
    private fun isSameDevice(xiaoyuHomeInfo: XiaoyuHomeInfo): Boolean {
        val oldXiaoyuDeviceInfo = homeInfo
        return oldXiaoyuDeviceInfo != null &&
                !oldXiaoyuDeviceInfo.isInvalid() &&
                oldXiaoyuDeviceInfo.clientId == xiaoyuHomeInfo.clientId &&
                oldXiaoyuDeviceInfo.deviceSn == xiaoyuHomeInfo.deviceSn
    }

    /**
     * Reads data.pages[0]: type "LIST" becomes a card list, type "TAB" becomes one tab per
     * moduleList entry. Any other type, a missing data object or first page, or any exception
     * returns false. devicesListInfo supplies the clientId and deviceSn copied into every tab.
     */
    private fun parseData(data: String?, devicesListInfo: XiaoyuHomeInfo?): Boolean {
        if (data.isNullOrEmpty()) {
            return false
        }

        try {
            val obj = JSONObject(data)
            val dataObj = obj.optJSONObject("data")
            if (dataObj != null) {
                // optJSONArray gives null for a missing key, so the !! throws and the catch below
                // turns it into false.
                val modules = dataObj.optJSONArray("pages")!!
                val firstModule = modules.optJSONObject(0)
                if (firstModule != null) {
                    val type = firstModule.optString("type")
                    // moduleList is required even for a LIST page; without it the parse fails
                    // before the type check.
                    val moduleList = firstModule.optJSONArray("moduleList")!!
                    if ("LIST" == type) {
                        // The whole response string is converted, not just firstModule.
                        val list = DataConverter.parseCommonItems(data)
                        // True is returned at once; the fragment swap happens later on the main
                        // thread.
                        mHandler.post { showCardListFragment(list, this) }
                        return true
                    } else if ("TAB" == type) {
                        val tabFragmentInfo = MultiTabFragmentInfo<CommonDevicesListInfo>()
                        tabFragmentInfo.list = ArrayList()

                        // The loop visits 0 to moduleSize-1 (size 3 gives 0, 1, 2); an empty
                        // moduleList skips it and still shows a tab fragment with no tabs.
                        val moduleSize = moduleList.length()
                        if (moduleSize > 0) {
                            var i = 0
                            while (true) {
                                val currentModule = moduleList.optJSONObject(i)
                                // A null module or missing attrs throws here and aborts the whole
                                // parse with false, not just this tab.
                                val currentModuleAttrs = currentModule.optJSONObject("attrs")!!
                                val currentModuleData = currentModule.optJSONObject("data")

                                val currentModuleTitle = currentModuleAttrs.optString("title")
                                val currentModuleSelected = currentModule.optBoolean("selected")
                                val cornerSign = currentModuleAttrs.optJSONObject("cornerSign")
                                val cId = currentModule.optString("id")
                                val cType = currentModule.optString("type")


                                val listInfo = CommonDevicesListInfo()
                                listInfo.clientId = devicesListInfo?.clientId
                                listInfo.deviceSn = devicesListInfo?.deviceSn
                                // The corner sign is stored as its JSON text under "cornerSign".
                                cornerSign?.let {
                                    listInfo.mExtra.put("cornerSign", it.toString())
                                }
                                // H5 tabs take data.url; without a data object the url is null.
                                if (!TextUtils.isEmpty(cType) && TextUtils.equals("H5", cType)) {
                                    listInfo.title = currentModuleTitle
                                    listInfo.dataUrl = currentModuleData?.optString("url")
                                    val tabInfo = TabInfo(
                                        NestedH5WebFragment::class.java, listInfo
                                    )
                                    tabFragmentInfo.list.add(tabInfo)
                                } else {
                                    // Other tabs load from MODULE_DATA_URL plus the module id,
                                    // e.g. id "974" gives MODULE_DATA_URL followed by "974".
                                    val dataUrl = NetworkConstants.MODULE_DATA_URL + cId
                                    listInfo.title = currentModuleTitle
                                    listInfo.setDataUrl(dataUrl)
                                    // Only when the selected device contains type
                                    // "general_mirror": id "981" gets pull-to-refresh and refresh
                                    // on resume, id "974" only pull-to-refresh; all others keep
                                    // the defaults.
                                    if ("981" == cId) {
                                        val connectDevice = DeviceConnectionManager.getInstance().selectedDevice
                                        if (connectDevice != null && connectDevice.containsType("general_mirror")) {
                                            listInfo.onResumeRefresh = true
                                            listInfo.isPullToRefreshEnable = true
                                        }
                                    } else if ("974" == cId) {
                                        val connectDevice = DeviceConnectionManager.getInstance().selectedDevice
                                        if (connectDevice != null && connectDevice.containsType("general_mirror")) {
                                            listInfo.isPullToRefreshEnable = true
                                        }
                                    }

                                    // A title in this two-entry array uses the third-party card
                                    // list fragment; every other title uses the multi-tab card
                                    // list fragment.
                                    val tabInfo =
                                        if (arrayOf("喜马拉雅", "蜻蜓").contains(currentModuleTitle)) {
                                            TabInfo(
                                                CommonThirdPartyCardListFragment::class.java,
                                                listInfo
                                            )
                                        } else {
                                            TabInfo(
                                                CommonMultiTabCardListFragment::class.java,
                                                listInfo
                                            )
                                        }
                                    tabFragmentInfo.list.add(tabInfo)
                                }
                                // When several modules are selected the last one wins; when none
                                // is, index keeps MultiTabFragmentInfo's default.
                                if (currentModuleSelected) {
                                    tabFragmentInfo.index = i
                                }
                                if (i + 1 >= moduleSize) {
                                    break
                                }
                                i++
                            }
                        }
                        // Tabs appear in moduleList order.
                        mHandler.post { showMultiTabFragment(tabFragmentInfo, this) }
                        return true
                    }

                }
            }
        } catch (e: Exception) {
        }
        // Reached for unknown types, missing objects and any exception, which is caught without
        // logging.
        return false;
    }

    // 用户信息缺少昵称或头像时打开设置页
    private fun checkUserInfo() {
        // Acts only while the fragment is visible and after this fetch's cloud request has
        // succeeded (isRequesting); if there is no cached user info, nothing opens.
        if (mIsFragmentVisible && (mFetcher as PageFetcher).isRequesting) {
            if (isIrgoClient(homeInfo?.clientId)) {
                val appLoginUserInfo = RtcLoginHelper.cachedUserInfo
                if (appLoginUserInfo != null
                    && (TextUtils.isEmpty(appLoginUserInfo.nickName)
                            || TextUtils.isEmpty(appLoginUserInfo.headImg))
                ) {
                    ShowDeviceBindManager.openSettingPage(1)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PerfTracer.begin("ShowHomeFragment_onCreate")
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // homeInfo must be set before updateHeaders, whose fallback reads it.
        val dataObj = arguments?.getSerializable("info")
        homeInfo = if (dataObj is XiaoyuHomeInfo) {
            dataObj
        } else {
            null
        }

        updateHeaders()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so events stop once the fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshShowHomeEvent(event: RefreshOptions?) {
        // Only this flag forces a network fetch, but any event, including null, reloads the page.
        // fetch reads forceRefresh before launching its coroutine.
        if (event != null && event.soldaRexAssistantNeedRefresh == true){
            (mFetcher as PageFetcher).setForceRefreshFlag(true)
        }
        // Same flow as loadData apart from the log texts and tracing.
        mLoadingWidget.onLoading()
        // fetch copies forceRefresh synchronously, so clearing the flag right after this call
        // leaves this fetch forced and the next one not.
        mFetcher.fetch(object : CommonDeviceHomeFragment.FetchCallback {
            override fun onSuccess(data: String?): Boolean {
                val parseSuccess: Boolean = parseData(data, homeInfo)
                mHandler.post {
                    if (parseSuccess) {
                        mLoadingWidget.onSuccess()
                    } else {
                        Logger2.tag(TAG)
                            .error("onRefreshShowHomeEvent onFailed,parseSuccess is false")
                        mLoadingWidget.notifyStateChanged(2)
                    }
                }
                return parseSuccess
            }

            override fun onError(errorCode: Int) {
                mHandler.post {
                    Logger2.tag(TAG)
                        .error("onRefreshShowHomeEvent onFailed,errorCode: $errorCode")
                    mLoadingWidget.notifyStateChanged(errorCode)
                }
            }
        })
        (mFetcher as PageFetcher).setForceRefreshFlag(false)
    }



    /**
     * The casts to PageFetcher in checkUserInfo and onRefreshShowHomeEvent rely on this returning
     * a PageFetcher.
     */
    override fun createFetcher(): CommonDeviceHomeFragment.DataFetcher {
        return PageFetcher()
    }

    /**
     * For clientId "c1" and deviceSn "s9" this gives "home_page_show_v2_c1_s9"; null values are
     * concatenated as the text "null".
     */
    private fun buildCacheKey(): String {
        return (SHOW_HOME_PAGE_NAME + "_v2_"
                + homeInfo?.clientId + "_"
                + homeInfo?.deviceSn)
    }

    /**
     * Inner class, so it reads the fragment's homeInfo, homeService and devicesHeaders. No valid
     * info reports error 2; offline uses the cache only; online with the force flag uses the cloud
     * only; online with the cache switch on shows the cache first and then checks the cloud;
     * otherwise it uses the cloud only.
     */
    inner class PageFetcher: CommonDeviceHomeFragment.DataFetcher {
        // 首页请求成功返回后置为 true
        var isRequesting: Boolean = false
        // 强制从网络刷新标记，默认 false
        var forceRefresh = false
        override fun fetch(listener: CommonDeviceHomeFragment.FetchCallback) {
            // Reset on every fetch so checkUserInfo waits for this fetch's own cloud success.
            isRequesting = false

            //本地XiaoyuHomeInfo
            val xiaoyuHomeInfo = homeInfo
            // Both values are captured on the calling thread, so changes made after fetch returns
            // do not affect this run.
            val forceRefreshNow = forceRefresh
            // The coroutine is tied to the fragment's lifecycle; the callbacks are invoked from
            // the IO dispatcher or the network callback.
            lifecycleScope.launch(Dispatchers.IO) {
                if (xiaoyuHomeInfo == null || xiaoyuHomeInfo.isInvalid()) {
                    Logger2.tag(TAG).error("onFailed,info is null or is Invalid ")
                    listener.onError(2)
                    return@launch
                }

                if (SystemUtils.isNetworkConnected(BaseApplication.getInstance())) {
                    if (forceRefreshNow) {
                        fetchCloud(listener, null)
                    } else {

                        // The cache path needs a non-null homeService whose config has
                        // enableCacheInHome set to true.
                        val cacheService = homeService
                            ?.let { if (it.getAppConf().value?.local?.enableCacheInHome == true) it else null }
                        if (cacheService != null) {
                            // 本地缓存只读取一次，读取后关闭开关
                            cacheService.getAppConf().value?.local?.enableCacheInHome = false
                            val data = fetchCache(null)
                            if (data.isNullOrEmpty()) {
                                fetchCloud(listener, null)
                            } else {
                                // The cached page is shown first, and fetchCloud receives it so an
                                // identical cloud page is not delivered again.
                                listener.onSuccess(data)
                                fetchCloud(listener, data)
                            }
                        } else {
                            fetchCloud(listener, null)
                        }
                    }
                } else {
                    // Offline, the cached value is delivered even when null or empty, and
                    // parseData then reports failure.
                    fetchCache(listener)
                }
            }
        }

        /**
         * Passes the cached value to the listener when one is given and returns it either way; the
         * cache-first path passes null and delivers the value itself.
         */
        fun fetchCache(listener: CommonDeviceHomeFragment.FetchCallback?): String? {
            Logger2.tag("fetchViewData").info("fetchCache")
            val data: String? = readCache()
            listener?.onSuccess(data)
            return data
        }


        /**
         * Enqueues a request to NetworkConstants.MAIN with devicesHeaders; cache is the page
         * already delivered for this fetch, or null.
         */
        fun fetchCloud(
            listener: CommonDeviceHomeFragment.FetchCallback?,
            cache: String?
        ) {
            val url: String = NetworkConstants.MAIN

            val responseCallback: ResponseCallback2<String> = object : ResponseCallback2<String> {
                override fun onSuccess(response: Response2<String>) {
                    // Must be set before checkUserInfo, which checks it.
                    isRequesting = true
                    val data: String? = response.body()

                    checkUserInfo()
                    // Valid cloud data is delivered only if it differs from the shown cache, and
                    // it is saved in both cases.
                    if (data.hasValidData()) {
                        if (!isSameModuleData(data, cache)) {
                            Logger2.debug("fetchCloud the data is different")
                            listener?.onSuccess(data)
                        } else {
                            Logger2.debug("fetchCloud the data is same")
                        }
                        saveCache(data)
                    } else {
                        // With invalid cloud data and nothing shown yet, the stored cache is the
                        // fallback, otherwise error 2; if a cached page was already shown, nothing
                        // further happens.
                        if (cache.isNullOrEmpty()) {
                            Logger2.debug("fetchCloud the data not available")
                            // 本地缓存是否有数据
                            val cache: String? = readCache()
                            if (cache.hasValidData()) {
                                listener?.onSuccess(cache)
                            } else {
                                Logger2.tag(TAG).error("onFailed,data and cache is null")
                                listener?.onError(2)
                            }
                        }
                    }
                }

                override fun onFail(code: Int, e: Throwable) {
                    // A failure is reported only when no cached page was delivered, so a shown
                    // cached page stays on screen.
                    if (cache == null) {
                        Logger2.tag(TAG).error("onFailed,data is null")
                        listener?.onError(1)
                    }
                    Logger2.debug("NetworkConstants.MAIN::onFail::$e")
                }
            }
            val duerJsonRequest: JsonRequest<String> = JsonRequest<String>(
                String::class.java,
                url, responseCallback
            )
            // Values can be null when updateHeaders copied them from a null homeInfo.
            devicesHeaders.forEach { (key, value) -> duerJsonRequest.addHeader(key, value) }
            duerJsonRequest.setShouldCache(true)
            HttpClient.getInstance().enqueue(duerJsonRequest)
        }

        /**
         * Returns null when the stored value is missing or is not a String.
         */
        fun readCache(): String? {
            return CacheStore.get(BaseApplication.getInstance(), "homepage", buildCacheKey(), 0L) as? String
        }

        /**
         * The write runs on GlobalScope, so it is not cancelled with the fragment; the key is
         * built when the coroutine runs, from the homeInfo at that moment.
         */
        fun saveCache(data: String?) {
            //本地缓存
            GlobalScope.launch {
                if (!TextUtils.isEmpty(data)) {
                    CacheStore.put(BaseApplication.getInstance(), data, "homepage", buildCacheKey())
                }
            }
        }

        /**
         * Read only at the start of fetch; onRefreshShowHomeEvent sets it and clears it around a
         * single fetch.
         */
        fun setForceRefreshFlag(forceRefresh: Boolean) {
            this.forceRefresh = forceRefresh
        }
    }

    /**
     * The helpers take the fragment explicitly and replace R.id.root_view only when
     * getFragmentManagerIfAdded returns a manager; commitAllowingStateLoss lets the commit go
     * through even after the state has been saved.
     */
    companion object {
        const val TAG: String = "ShowHomeFragment"

        /**
         * Prefix of every cache key built by buildCacheKey.
         */
        const val SHOW_HOME_PAGE_NAME = "home_page_show"

        /**
         * The parsed items are wrapped in a ListInfo with the footer hidden and passed under the
         * "info" argument.
         */
        private fun showCardListFragment(
            data: List<CommonItemInfo>?,
            fragment: ShowHomeFragment,
        ) {
            val listInfo = ListInfo()
            listInfo.setList(data)
            listInfo.setIsFooterViewInvisible(true)
            val fg = createFragment<CommonHomeCardListFragment>(
                Pair("info", listInfo)
            )
            val manager: FragmentManager? = fragment.getFragmentManagerIfAdded()
            manager?.beginTransaction()
                ?.replace(R.id.root_view, fg)
                ?.commitAllowingStateLoss()
        }


        /**
         * Uses the same container as showCardListFragment, so whichever parse is posted last
         * decides the visible page.
         */
        private fun showMultiTabFragment(
            info: MultiTabFragmentInfo<*>,
            fragment: ShowHomeFragment,
        ) {
            val tabFragment = createFragment<WrappedMultiTabFragment>(
                Pair("info", info)
            )

            fragment.getFragmentManagerIfAdded()
                ?.beginTransaction()
                ?.replace(R.id.root_view, tabFragment)
                ?.commitAllowingStateLoss()
        }
    }
}
