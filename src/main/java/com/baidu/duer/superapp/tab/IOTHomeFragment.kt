/*
 * Loads a device's home page as JSON and shows it in root_view, either as one card list or as a
 * tabbed layout built from the page's modules. loadData hands a callback to the fetcher from
 * createFetcher, and that callback parses each payload it receives. Parsing posts the fragment
 * swap and the loading-widget update through mHandler. PageFetcher reads the network when
 * connected and the local cache when offline. On a cache-first pass it can deliver a payload
 * twice: the cached page first, then a differing network page. The cache key depends on
 * applianceId, which onCreate reads from the arguments.
 */
package com.baidu.duer.superapp.tab

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.container.info.CommonListInfo
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo
import com.baidu.duer.superapp.core.fragment.CommonDeviceHomeFragment
import com.baidu.duer.superapp.core.fragment.NestedH5WebFragment
import com.baidu.duer.superapp.core.fragment.WrappedMultiTabFragment
import com.baidu.duer.superapp.core.fragment.getFragmentManagerIfAdded
import com.baidu.duer.superapp.core.fragment.card.CommonHomeCardListFragment
import com.baidu.duer.superapp.core.fragment.card.CommonMultiTabCardListFragment
import com.baidu.duer.superapp.core.fragment.card.CommonThirdPartyCardListFragment
import com.baidu.duer.superapp.core.skeleton.DataConverter
import com.baidu.duer.superapp.core.utils.isSameModuleData
import com.baidu.duer.superapp.core.R
import com.baidu.smartspeaker.xiaoduspeaker.fragment.SpeakerFeedTabListFragment
import com.baidu.smartspeaker.xiaoduspeaker.fragment.SpeakerIqiyiTabListFragment
import app.request.JsonRequest
import app.request.NetworkConstants
import app.util5.CacheStore
import app.util5.SystemUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import http.HttpClient
import network.Response
import network.ResponseCallback
import log.Logger
import config.AppConfService

class IOTHomeFragment : CommonDeviceHomeFragment() {
    private var configService: AppConfService? = null

    /**
     * Replaced in onCreate by the argument value, which may be null; the cache key then ends in
     * "null".
     */
    private var applianceId: String? = ""
    companion object {
        const val TAG = "IOTHomeFragment"

        const val PAGE_CACHE_KEY = "home_page_iot"

        const val ARG_APPLIANCE_ID = "IOT_APPLIANCE_ID"

        /**
         * Wraps the parsed items in a ListInfo under the "info" argument and puts a new card-list
         * fragment into root_view. If there is no fragment manager, the safe calls skip the
         * transaction, and commitAllowingStateLoss still commits after state has been saved.
         */
        private fun showHomeCardList(fragment: IOTHomeFragment, list: List<CommonItemInfo>) {
            fragment.mLoadingWidget.onSuccess()
            val info = ListInfo()
            info.list = list
            val frag = CommonHomeCardListFragment::class.java.newInstance()
            val bundle = Bundle()
            bundle.putSerializable("info", info)
            frag.arguments = bundle
            fragment.getFragmentManagerIfAdded()?.beginTransaction()?.replace(R.id.root_view,
                frag)?.commitAllowingStateLoss()
        }

        /**
         * Like showHomeCardList, but passes the whole tab description so the wrapped fragment can
         * build one tab per entry.
         */
        private fun showMultiTabFragment(
            fragment: IOTHomeFragment,
            multiTabInfos: MultiTabFragmentInfo<CommonListInfo>
        ) {
            fragment.mLoadingWidget.onSuccess()
            val frag = WrappedMultiTabFragment::class.java.newInstance()
            val bundle = Bundle()
            bundle.putSerializable("info", multiTabInfos)
            frag.arguments = bundle
            fragment.getFragmentManagerIfAdded()?.beginTransaction()?.replace(R.id.root_view,
                frag)?.commitAllowingStateLoss()
        }
    }

    /**
     * The fetch callback's return value is the parse result, so the fetcher side can tell whether
     * a payload was usable. The loading widget is only touched on mHandler, because the callbacks
     * may run off the main thread.
     */
    override fun loadData() {
        mLoadingWidget.onLoading()
        configService =
            Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
        mFetcher.fetch(object : FetchCallback {
            override fun onSuccess(data: String?): Boolean {
                val z = parseHomePage(data)
                mHandler.post {
                    if (z) {
                        mLoadingWidget.onSuccess()
                    } else {
                        Logger.tag("IOTHomeFragment").error("mFetcher.fetch parseSuccess is false")
                        // Passes the fixed state 2 when a payload could not be parsed, including
                        // the null payload from an offline cache miss.
                        mLoadingWidget.notifyStateChanged(2)
                    }
                }
                return z
            }

            override fun onError(errorCode: Int) {
                mHandler.post {
                    Logger.tag("IOTHomeFragment").error("mFetcher.fetch onFailed,errorCode: $errorCode")
                    mLoadingWidget.notifyStateChanged(errorCode)
                }
            }
        })
    }

    /**
     * Returns true only after posting a fragment swap. A missing "data" object or first page falls
     * through to false. Missing "pages", "moduleList" or "attrs" throw on the !! and are also
     * reported as false by the catch.
     */
    private fun parseHomePage(data: String?): Boolean {
        if (data == null || data.isEmpty()) {
            return false
        }
        try {
            val jsonObject = JSONObject(data)
            val dataObject = jsonObject.optJSONObject("data")
            if (dataObject != null) {
                val jsonArray = dataObject.optJSONArray("pages")
                val page = jsonArray!!.optJSONObject(0)
                if (page != null) {
                    return if ("LIST" == page.optString("type")) {
                        // The LIST branch re-parses the whole response string through
                        // DataConverter instead of reusing the page object.
                        val list = DataConverter.parseCommonItems(data)
                        mHandler.post { showHomeCardList(this, list) }
                        true
                    } else {
                        val moduleArray = page.optJSONArray("moduleList")
                        val multiTabInfos = MultiTabFragmentInfo<CommonListInfo>()
                        multiTabInfos.list = ArrayList()
                        // Defaults to the first tab. The loop overwrites it for each selected
                        // module, so the last selected one wins: for modules [A, B(selected),
                        // C(selected)] the index ends at 2.
                        multiTabInfos.index = 0
                        val size = moduleArray!!.length()
                        if (size > 0) {
                            for (i in 0 until size) {
                                val moduleObj = moduleArray.optJSONObject(i)
                                val attr: JSONObject = moduleObj.optJSONObject("attrs")!!
                                val service = moduleObj.optJSONObject("data")
                                val id = attr.optString("id")
                                val title = attr.optString("title")
                                val selected = attr.optBoolean("selected")
                                val cornerSign = attr.optJSONObject("cornerSign")
                                val moduleId = moduleObj.optString("id")
                                // Non-H5 tabs load from the module's own "id", not the attrs id.
                                // For example, a module id "42" gives MODULE_URL + "42".
                                val url = NetworkConstants.MODULE_URL + moduleId
                                val type = moduleObj.optString("type")
                                val commonInfo = CommonListInfo()
                                if (cornerSign != null) {
                                    // Kept as raw JSON text in the tab's extras; it is only set
                                    // when the module has a cornerSign.
                                    commonInfo.mExtra["cornerSign"] = cornerSign.toString()
                                }
                                val tabInfo: MultiTabFragmentInfo.TabInfo<CommonListInfo>
                                // H5 tabs take their URL from the module's "data.url" and leave
                                // the id unset. If "data" is absent, dataUrl is left as it was.
                                if ("H5" == type) {
                                    commonInfo.title = title
                                    commonInfo.setIsFooterViewInvisible(true)
                                    if (service != null) {
                                        commonInfo.dataUrl = service.optString("url")
                                    }
                                    tabInfo = MultiTabFragmentInfo.TabInfo(
                                        NestedH5WebFragment::class.java,
                                        commonInfo
                                    )
                                } else {
                                    commonInfo.id = id
                                    commonInfo.title = title
                                    commonInfo.setDataUrl(url)
                                    // The tab fragment is chosen by attrs id first, then by title.
                                    // Any other tab uses the generic multi-tab card list.
                                    if ("category_recommend" == id) {
                                        commonInfo.setPullToRefreshEnable(true)
                                        tabInfo = MultiTabFragmentInfo.TabInfo(
                                            SpeakerFeedTabListFragment::class.java,
                                            commonInfo
                                        )
                                    } else if ("screencast_movie" == id) {
                                        tabInfo = MultiTabFragmentInfo.TabInfo(
                                            SpeakerIqiyiTabListFragment::class.java,
                                            commonInfo
                                        )
                                    } else if (listOf("喜马拉雅", "蜻蜓").contains(title)) {
                                        tabInfo = MultiTabFragmentInfo.TabInfo(
                                            CommonThirdPartyCardListFragment::class.java,
                                            commonInfo
                                        )
                                    } else {
                                        tabInfo = MultiTabFragmentInfo.TabInfo(
                                            CommonMultiTabCardListFragment::class.java,
                                            commonInfo
                                        )
                                    }
                                }
                                multiTabInfos.list.add(tabInfo)
                                if (selected) {
                                    multiTabInfos.index = i
                                }
                            }
                        }
                        // Posted even when moduleList is empty, which shows a tab container with
                        // no tabs.
                        mHandler.post { showMultiTabFragment(this, multiTabInfos) }
                        true
                    }
                }
            }
        } catch (ignored: Exception) {
            // malformed page data is reported as a parse failure
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applianceId = arguments?.getString(ARG_APPLIANCE_ID)
    }

    override fun createFetcher(): DataFetcher {
        return PageFetcher()
    }

    inner class PageFetcher : DataFetcher {
        /**
         * Set in fetch but not read in the code shown.
         */
        private var fetching = false
        override fun fetch(listener: FetchCallback) {
            fetching = false
            // Tied to the fragment's lifecycle, so a pending fetch is cancelled when that
            // lifecycle ends.
            lifecycleScope.launch {
                if (SystemUtils.isNetworkConnected(
                        BaseApplication.getInstance()
                    )
                ) {
                    // When the config allows it once, deliver the cached page first and then refresh it
                    val service = configService
                    if (service != null && service.getAppConf().value?.local?.enableCacheInHome == true) {
                        // Clearing the flag makes the cache-first path happen only once while this
                        // config value lives; later fetches go straight to the network.
                        service.getAppConf().value?.local?.enableCacheInHome = false
                        val cacheData = fetchCache(null)
                        // On a cache miss this behaves like a plain network request. That means a
                        // network failure is still reported as an error.
                        if (cacheData == null || cacheData.isEmpty()) {
                            requestPage(listener, null)
                        } else {
                            listener.onSuccess(cacheData)
                            // The cached payload is passed along so the network result can be
                            // compared with it and a failure can stay silent.
                            requestPage(listener, cacheData)
                        }
                    } else {
                        requestPage(listener, null)
                    }
                } else {
                    // Offline, the cached page is delivered whatever it is, so a miss reaches the
                    // callback as null.
                    fetchCache(listener)
                }
            }
        }

        /**
         * Reads the page stored under this device's key. With a listener it also delivers the
         * result, which may be null; without one it only returns the data.
         */
        private fun fetchCache(listener: FetchCallback?): String? {
            Logger.tag(TAG).info("Speaker fetchCache")
            val data =
                CacheStore.get(BaseApplication.getInstance(), "homepage", getPageCacheKey(), 0L) as String?
            listener?.onSuccess(data)
            return data
        }

        private fun requestPage(listener: FetchCallback?, data: String?) {
            val request = JsonRequest(String::class.java, NetworkConstants.HOME_PAGE_URL, object :
                ResponseCallback<String> {
                override fun onSuccess(response: Response<String>) {
                    val responseData = response.getData()
                    // Skips re-delivering a network page that isSameModuleData treats as matching
                    // the cached one, avoiding a second identical fragment swap.
                    if (!isSameModuleData(responseData, data)) {
                        listener?.onSuccess(responseData)
                    }
                    // Saved whether or not it was delivered, so the cache follows the latest
                    // server response.
                    saveCache(responseData)
                }

                override fun onFail(code: Int, e: Throwable) {
                    // An error is only reported when no cached page was shown first; otherwise the
                    // cached page stays visible.
                    if (data == null) {
                        listener?.onError(code)
                    }
                }
            })
            request.setCacheEnabled(true)
            HttpClient.getInstance().enqueue(request)
        }

        private fun saveCache(data: String?) {
            // Uses GlobalScope rather than the lifecycle scope, so the write can outlive the
            // fragment. Empty or null responses are not written.
            GlobalScope.launch {
                if (!TextUtils.isEmpty(data)) {
                    CacheStore.put(
                        BaseApplication.getInstance(),
                        data,
                        "homepage",
                        getPageCacheKey()
                    )
                }
            }
        }
    }


    /**
     * Gives each appliance its own cache entry. For example, applianceId "abc" gives
     * "home_page_iot_v2_abc".
     */
    private fun getPageCacheKey(): String {
        return "${PAGE_CACHE_KEY}_v2_${applianceId}"
    }
}
