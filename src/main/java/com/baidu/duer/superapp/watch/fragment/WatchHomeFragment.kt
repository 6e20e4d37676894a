/*
 * Shows a watch device's home page as a card list built from a JSON page description that comes
 * from the cloud or a local cache. loadData and the EventBus refresh handler both run the
 * PageFetcher, pass its string through parseData, and then, on the main handler, either swap in a
 * CommonHomeCardListFragment or report an error state to the loading widget. PageFetcher chooses
 * between cache and network on a background coroutine, can deliver cached data first and cloud
 * data after it, and saves cloud results under a key built from the ids that onCreate reads from
 * the "info" argument. onCreate registers for events and resets the watch setting managers, and
 * onDestroy unregisters.
 */
package com.baidu.duer.superapp.watch.fragment

import android.os.Bundle
import android.text.TextUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.fragment.CommonDeviceHomeFragment
import com.baidu.duer.superapp.core.fragment.CommonDeviceHomeFragment.DataFetcher
import com.baidu.duer.superapp.core.fragment.CommonDeviceHomeFragment.FetchCallback
import com.baidu.duer.superapp.core.fragment.card.CommonHomeCardListFragment
import com.baidu.duer.superapp.core.fragment.createFragment
import com.baidu.duer.superapp.core.fragment.getFragmentManagerIfAdded
import com.baidu.duer.superapp.core.skeleton.DataConverter
import com.baidu.duer.superapp.core.utils.isSameModuleData
import com.baidu.duer.superapp.member.viewmodel.detail.CircleDeviceDetailViewModel
import com.baidu.duer.superapp.watch.WatchInfoBean
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import com.baidu.duer.superapp.watch.setting.WatchTipsBarManager
import app.util5.CacheStore
import app.util5.SystemUtils
import app.watch.dlp.DlpWatchDemandManager
import app.request.JsonRequest
import app.request.NetworkConstants
import org.greenrobot.eventbus.EventBus
import config.AppConfService
import app.config8.RefreshOptions
import logging.Logger2
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WatchHomeFragment : CommonDeviceHomeFragment() {

    /**
     * Set by loadData and read by PageFetcher to decide whether to show the cache first; while it
     * is null, fetch goes straight to the cloud.
     */
    private var configService: AppConfService? = null
    private var clientId: String? = null
    private var userDeviceId: String? = null
    private var circleDeviceDetailViewModel: CircleDeviceDetailViewModel? = null
    /**
     * -1 means no refresh yet, so the first resume always passes the staleness check in
     * refreshIfStale.
     */
    private var lastRefreshTime = -1L

    override fun loadData() {
        mLoadingWidget.reset()
        configService = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)

        mFetcher.fetch(object : FetchCallback {
            // Can run more than once per fetch (cached page, then cloud page), and each success
            // replaces the list fragment. Parsing runs on the caller's thread (a coroutine or an
            // HTTP callback), and only the UI work is posted to mHandler. The return value tells
            // the fetcher whether the data parsed.
            override fun onSuccess(data: String?): Boolean {
                val listInfo = parseData(data)
                mHandler.post {
                    if (listInfo != null) {
                        val commonCardListFragment = createFragment<CommonHomeCardListFragment>(Pair("info", listInfo))
                        getFragmentManagerIfAdded()?.beginTransaction()
                                ?.replace(R.id.root_view, commonCardListFragment)
                                ?.commitAllowingStateLoss()
                        mLoadingWidget.onSuccess()
                    } else {
                        Logger2.tag(TAG).warn("mFetcher.fetch parseSuccess is false")
                        // Any parse failure, including null or empty data, is reported as the
                        // fixed state code 2.
                        mLoadingWidget.notifyStateChanged(2)
                    }

                }
                return listInfo != null
            }

            override fun onError(errorCode: Int) {
                mHandler.post {
                    Logger2.tag(TAG).warn("mFetcher.fetch onFailed,errorCode: $errorCode")
                    mLoadingWidget.notifyStateChanged(errorCode)
                }
            }
        })
    }

    private fun refreshIfStale() {
        val now = System.currentTimeMillis()
        // Example: lastRefreshTime 1_000_000 and a resume at 1_100_000 gives 1_100_000 >
        // 1_120_000, which is false, so it is skipped; a resume at 1_130_000 queries and moves
        // lastRefreshTime forward.
        if (now > lastRefreshTime + REFRESH_INTERVAL_MS) {
            DlpWatchDemandManager.getInstance().queryBattery(null)
            lastRefreshTime = now
        }
    }

    private fun parseData(data: String?): ListInfo? {
        // Null or empty input yields null, so the callers show state 2 instead of a list.
        if (data.isNullOrEmpty()) return null
        return try {
            val root = JSONObject(data)
            // The JSON must hold a "data" object whose "pages" array starts with an element of
            // type "LIST". A missing "pages" array makes !! throw, and the catch below turns that
            // into null.
            val dataNode = root.optJSONObject("data") ?: return null
            val pages = dataNode.optJSONArray("pages")
            val page0 = pages!!.optJSONObject(0)
            if (page0 == null || "LIST" != page0.optString("type")) {
                return null
            }
            // The converter receives the whole raw string, not dataNode; the checks above only
            // decide whether conversion is attempted.
            val list: List<CommonItemInfo> = DataConverter.parseCommonItems(data)
            val listInfo = ListInfo()
            listInfo.setList(list)
            listInfo.setIsFooterViewInvisible(true)
            listInfo
        } catch (e: Exception) {
            Logger2.tag(TAG).warn("parseData fail: ${e.message}")
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        WatchSettingManager.getInstance().reset()
        WatchTipsBarManager.getInstance().clearSchedule()
        WatchSettingManager.getInstance().syncSettingsWithoutDevice { }
        // A missing or differently typed argument leaves both ids null, and the cache key then
        // carries the text "null" for them.
        val info = arguments?.getSerializable("info") as? WatchInfoBean
        clientId = info?.clientId
        userDeviceId = info?.userDeviceId
    }

    override fun onDestroy() {
        super.onDestroy()
        WatchTipsBarManager.getInstance().clearSchedule()
        // Pairs with the registration in onCreate, so refresh events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // The battery query is throttled to once per REFRESH_INTERVAL_MS, but settings are synced
        // on every resume.
        refreshIfStale()
        WatchSettingManager.getInstance().syncSettingsWithoutDevice { }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshShowHomeEvent(event: RefreshOptions?) {
        mLoadingWidget.reset()
        mFetcher.fetch(object : FetchCallback {
            override fun onSuccess(data: String?): Boolean {
                val listInfo = parseData(data)
                mHandler.post {
                    if (listInfo != null) {
                        val commonCardListFragment = createFragment<CommonHomeCardListFragment>(Pair("info", listInfo))
                        getFragmentManagerIfAdded()?.beginTransaction()
                                ?.replace(R.id.root_view, commonCardListFragment)
                                ?.commitAllowingStateLoss()
                        mLoadingWidget.onSuccess()
                    } else {
                        Logger2.tag(TAG).warn("onRefreshShowHomeEvent onFailed,parseSuccess is false")
                        mLoadingWidget.notifyStateChanged(2)
                    }
                }
                return listInfo != null
            }

            override fun onError(errorCode: Int) {
                mHandler.post {
                    Logger2.tag(TAG).warn("onRefreshShowHomeEvent onFailed,errorCode: $errorCode")
                    mLoadingWidget.notifyStateChanged(errorCode)
                }
            }
        })
    }

    /**
     * Inner class, so it reads configService, clientId and userDeviceId of the owning fragment.
     * cloudFetched is reset on each fetch and set only when a cloud response succeeds.
     */
    inner class PageFetcher : DataFetcher {
        var cloudFetched = false

        override fun fetch(fetchCallback: FetchCallback) {
            cloudFetched = false
            GlobalScope.launch {
                // Offline, only the cache is used and its value goes straight to the callback; a
                // missing entry arrives as null and ends as state 2.
                if (SystemUtils.isNetworkConnected(BaseApplication.getApplication())) {
                    // When enabled, the cached page is shown once before the cloud request
                    val enableHistoryCacheHomeConf = configService?.getAppConf()?.value?.local
                    if (enableHistoryCacheHomeConf != null && enableHistoryCacheHomeConf.enableCacheInHome) {
                        // Clearing the flag on the config object makes cache-first happen once
                        // while that object lives; later fetches go straight to the cloud.
                        enableHistoryCacheHomeConf.enableCacheInHome = false
                        val fetchCache = fetchCache(null)
                        if (fetchCache != null && !fetchCache.isEmpty()) {
                            // The cached page is shown first and then passed to fetchCloud as the
                            // baseline for comparing the cloud result.
                            fetchCallback.onSuccess(fetchCache)
                            fetchCloud(fetchCallback, fetchCache)
                        } else {
                            fetchCloud(fetchCallback, null)
                        }
                    } else {
                        fetchCloud(fetchCallback, null)
                    }
                } else {
                    fetchCache(fetchCallback)
                }
            }
        }

        private fun fetchCache(fetchCallback: FetchCallback?): String? {
            Logger2.tag(TAG).debug("fetchCache")
            val value = CacheStore.get(BaseApplication.getApplication(), "homepage", pageCacheKey(), 0L)
            // A stored value that is not a String is treated as no cache.
            val data = (value as? String)
            fetchCallback?.onSuccess(data)
            return data
        }

        private fun fetchCloud(fetchCallback: FetchCallback?, data: String?) {
            val jsonRequest = JsonRequest(String::class.java, NetworkConstants.MAIN, object :
                    ResponseCallback2<String> {
                override fun onFail(i: Int, throwable: Throwable) {
                    // Error 1 is reported only when no cached page was shown; otherwise the cached
                    // page stays on screen and the failure is only logged.
                    if (data == null) {
                        Logger2.tag(TAG).warn("onFailed,data is null")
                        fetchCallback?.onError(1)
                    }
                    Logger2.tag(TAG).warn("NetworkConstants.MAIN::onFail::$throwable")
                }

                override fun onSuccess(response: Response2<String>) {
                    cloudFetched = true
                    val cloudData = response.data

                    // The cloud page is delivered only when isSameModuleData reports a difference
                    // from the baseline, which avoids rebuilding an unchanged list; it is saved
                    // either way.
                    if (!isSameModuleData(cloudData, data)) {
                        Logger2.tag(TAG).info("fetchCloud the data is different")
                        fetchCallback?.onSuccess(cloudData)
                    } else {
                        Logger2.tag(TAG).info("fetchCloud the data is same")
                    }
                    save(cloudData)
                }
            })
            jsonRequest.setCacheable(true)
            HttpClient.getInstance().execute(jsonRequest)
        }

        // Loads the bundled home page data from the assets
        private fun fetchTmpAssets(fetchCallback: FetchCallback?) {
            GlobalScope.launch {
                val am = BaseApplication.getApplication().assets

                val reader = BufferedReader(InputStreamReader(am.open("watch_home_datas.json")))
                val sb = StringBuilder()

                try {
                    var line = reader.readLine()
                    // Lines are joined without separators, and a read error still delivers
                    // whatever was read before it.
                    while (line != null) {
                        sb.append(line)
                        line = reader.readLine()
                    }

                } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    try {
                        reader.close()
                    } catch (e: IOException) {
                        Logger2.exception(e, "get exception here")
                    }
                }

                fetchCallback?.onSuccess(sb.toString())
            }
        }

        private fun save(data: String?) {
            GlobalScope.launch {
                // Null or empty responses are not stored, so the previous cache entry is kept.
                if (!TextUtils.isEmpty(data)) {
                    CacheStore.put(BaseApplication.getApplication(), data, "homepage", pageCacheKey())
                }
            }
        }
    }

    /**
     * Example: clientId "a" and userDeviceId "b" give "home_page_watch_v2_a_b", so each device has
     * its own cached page.
     */
    private fun pageCacheKey(): String = "${PAGE_ID}_v2_${clientId}_${userDeviceId}"

    /**
     * Compares both ids with the ones taken from the fragment arguments; two null ids count as a
     * match.
     */
    fun matchesInfo(info: WatchInfoBean): Boolean {
        return info.clientId == clientId && info.userDeviceId == userDeviceId
    }

    override fun createFetcher(): DataFetcher {
        return PageFetcher()
    }

    companion object {
        const val TAG = "WatchHomeFragment"
        const val PAGE_ID = "home_page_watch"
        const val REFRESH_INTERVAL_MS = 120_000L  // 2 minutes
    }

}
