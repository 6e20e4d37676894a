/*
 * Loads the cards for a home tab from one of three sources (an inline JSON string, a ready-made
 * entity list, or a server URL) and shows them in the inherited card list. fetch stores the
 * callback, marks the fetcher busy and runs fetchData on a background coroutine. Server responses
 * are parsed off the main thread and then handled on it: they are either diffed into the adapter
 * or passed to the listener, and saved to a "homepage" cache. An empty-data request shows that
 * cache before asking the server. The fetcher reads fragment state (listInfo, currentFlag,
 * adapter, mHandler) and clears the busy flag once each path ends.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.content.Context
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.container.info.CommonDevicesListInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.skeleton.DataConverter
import com.baidu.duer.superapp.core.view.HomeLoadingWidget
import com.baidu.android.skeleton.fetcher.FetchCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import org.json.JSONObject
import app.request.CommonHeaders
import app.request.JsonRequest
import app.util5.CacheStore

open class CommonHomeCardListFragment : CommonCardListFragment2() {

    override fun initFetcher(): Fetcher = PageFetcher()


    /**
     * Hook that runs on the main thread with every non-empty server list, before that list is
     * shown or cached. Cache reads and string data never reach it.
     */
    open fun onItemInfos(itemInfos: List<CommonItemInfo>) {

    }

    override fun customLastPositionDivider(): RecyclerView.ItemDecoration? {
        return null
    }


    /**
     * Returns null when there is no context, so no loading widget is created.
     */
    override fun customLoadingView(context: Context?): LoadingTrigger? {
        return context?.let { HomeLoadingWidget(it) }
    }

    /**
     * An inner class, so it uses the fragment's listInfo, currentFlag, adapter and handler
     * directly.
     */
    open inner class PageFetcher : Fetcher() {

        /**
         * Set on each fetch. Every use is null-safe, so results that arrive with no callback set
         * are simply dropped.
         */
        var listener: FetchCallback? = null
        /**
         * Computed once, when the fetcher is built. It stays null for lists that are not device
         * lists, so requestCloud then adds no extra headers.
         */
        private val commonHeaders: MutableMap<String, String>?

        init {
            commonHeaders = if (listInfo is CommonDevicesListInfo) {

                val headerMap = CommonHeaders.get()
                val clientId = headerMap["client-id"]
                val deviceSn = headerMap["device-id"]

                // Both ids are overwritten with the list's own values if the shared client id is
                // the placeholder, if the device id is the placeholder, or if either one differs
                // from the list. For example, header client-id "A" and list clientId "B" gives
                // both headers the list's values.
                if (TextUtils.equals(clientId, "YOUR_CLIENT_ID") ||
                    !TextUtils.equals(clientId, (listInfo as CommonDevicesListInfo).clientId) ||
                    !TextUtils.equals(deviceSn, (listInfo as CommonDevicesListInfo).deviceSn) ||
                    TextUtils.equals(deviceSn, "deviceid")
                ) {
                    headerMap["client-id"] = (listInfo as CommonDevicesListInfo).clientId
                    headerMap["device-id"] = (listInfo as CommonDevicesListInfo).deviceSn
                }
                headerMap
            } else {
                null
            }
        }

        /**
         * Example: id "home" and clientId "c1" give "tab_home_c1". With no selected device, the
         * template writes "null", giving "tab_home_null".
         */
        fun buildCacheKey(id: String): String {
            return if (listInfo is CommonDevicesListInfo) {
                "${tabPrefix}${id}_${(listInfo as CommonDevicesListInfo).clientId}"
            } else {
                "${tabPrefix}${id}_${DeviceConnectionManager.getInstance().selectedDevice?.clientId}"
            }
        }

        fun fetchData() {
            listInfo?.let { listInfo ->
                when (listInfo.getDataSource()) {
                    ListInfo.DataSource.STRING -> parseStringData()
                    ListInfo.DataSource.ENTITY -> {
                        listener?.onSuccess(listInfo.list)
                        setIsFetching(false)
                    }

                    ListInfo.DataSource.SERVER -> {
                        // Only an empty-data request tries the cache first, keyed by id, else by
                        // title. With neither key it goes straight to the server and treats the
                        // reply as the first content shown.
                        if (currentFlag == HomeCardListFragment.EMPTY_DATA_REQUEST) {
                            val id = listInfo.id
                            val title = listInfo.title
                            if (id.isNullOrEmpty().not()) {
                                loadFromCache(id)
                            } else if (title.isNullOrEmpty().not()) {
                                loadFromCache(title)
                            } else {
                                requestCloud(true)
                            }
                        } else {
                            // Any other request passes isCache=false, so the reply replaces the
                            // adapter content by diff unless the request is a load-more.
                            requestCloud(false)
                        }
                    }

                    else -> {}
                }
            }
        }


        /**
         * A usable cache hit is handed to the listener and is then refreshed from the server with
         * isCache=false, which diffs the fresh list over it. An empty cache, an empty parse or any
         * thrown error falls back to requestCloud(true).
         */
        open fun loadFromCache(id: String) {

            try {
                val cacheData = readCache(id)

                if (cacheData.isNullOrEmpty()) {
                    // 没有缓存数据时直接请求云端数据
                    requestCloud(true)
                } else {
                    // 解析并显示缓存数据
                    val list = DataConverter.parseCommonItems(cacheData)
                    if (list.isNullOrEmpty().not()) {
                        listener?.onSuccess(list)
                        // 请求云端数据更新
                        requestCloud(false)
                    } else {
                        requestCloud(true)
                    }
                }
            } catch (e: Throwable) {
                requestCloud(true)
            }
        }

        /**
         * isCache=true means nothing is on screen yet, so results and errors go to the listener.
         * isCache=false means content is already shown and is updated in place.
         */
        open fun requestCloud(isCache: Boolean) {
            val listInfo = listInfo ?: return
            HttpClient.getInstance().execute(
                JsonRequest(
                    String::class.java,
                    listInfo.dataUrl,
                    object : ResponseCallback2<String?> {
                        override fun onFail(errorCode: Int, e: Throwable) {
                            // A failure reports onFail when nothing has been shown or while
                            // loading more. isFetching is cleared either way.
                            mHandler.post {
                                // On a refresh over content already shown, the error is swallowed
                                // and the existing cards stay.
                                if (isCache || currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST) {
                                    listener?.onFail(2)
                                }
                                setIsFetching(false)
                            }

                        }

                        override fun onSuccess(response: Response2<String?>) {

                            // Parsing runs on a background coroutine. All listener, adapter and
                            // cache-save calls below switch to the main thread.
                            GlobalScope.launch {
                                val list: List<CommonItemInfo>? =
                                    DataConverter.parseCommonItems(response.body)

                                withContext(Dispatchers.Main) {

                                    if (list.isNullOrEmpty().not()){
                                        onItemInfos(list!!)


                                        // Routing example: a pull-to-refresh with isCache=false is
                                        // diffed into the adapter and closes the refresh
                                        // indicator. A load-more, or a first load (isCache=true),
                                        // goes to the listener.
                                        if (isCache.not() && currentFlag != HomeCardListFragment.LOAD_MORE_REQUEST ) {
                                            adapter.replaceDiff(list)
                                            if (currentFlag == HomeCardListFragment.PULL_TO_REFRESH_REQUEST) {
                                                finishHomeCardRefresh()
                                            }
                                        } else {
                                            listener?.onSuccess(list!!)
                                        }

                                        // The raw body is cached under the same id-then-title key
                                        // that fetchData reads. With both empty, nothing is saved.
                                        with(listInfo){
                                            if (id.isNullOrEmpty().not()) {
                                                saveCache(response.body, id)
                                            } else if (title.isNullOrEmpty().not()) {
                                                saveCache(response.body, title)
                                            }
                                        }

                                    }else {
                                        // An empty or unparseable body is treated like a failure.
                                        // It is skipped entirely if no listener is set, but the
                                        // busy flag is still cleared.
                                        listener?.let { loadCacheOrFail(isCache, listInfo, it) }
                                    }
                                    setIsFetching(false)
                                }

                            }
                        }

                    }
                ).apply {
                    // Device-list headers are added to each request.
                    commonHeaders?.forEach { addHeader(it.key, it.value) }
                    setCacheEnabled(true)
                },
            )
        }

        override fun fetch(listener: FetchCallback) {
            this.listener = listener
            // The busy flag is set before the background work starts. Each completed path in
            // fetchData clears it again.
            setIsFetching(true)

            GlobalScope.launch {
                fetchData()
            }
        }

        open fun loadCacheOrFail(
            isCache: Boolean,
            listInfo: ListInfo?,
            listener: FetchCallback
        ) {
            // cloudLoadFailedUseCache decides per request flag whether a failed first load may
            // show cached cards. Every failure reports code 2.
            if (isCache) {
                // nothing was shown yet: fall back to the local cache when allowed, else report failure
                if (HomeCardListFragment.cloudLoadFailedUseCache(currentFlag)) {
                    // Picks the key in the same id-then-title order as fetchData, so the fallback
                    // reads the entry that saveCache wrote.
                    val cacheKey = if (!TextUtils.isEmpty(listInfo?.id)) listInfo?.id
                    else {
                        if (!TextUtils.isEmpty(listInfo?.title)) listInfo?.title
                        else null
                    }

                    if (cacheKey.isNullOrEmpty().not()) {
                        val cacheData = cacheKey?.let { readCache(it) }
                        val common = DataConverter.parseCommonItems(cacheData)
                        if (common.isNullOrEmpty().not()) {
                            listener.onSuccess(common)
                        } else {
                            listener.onFail(2)
                        }
                    } else {
                        listener.onFail(2)
                    }
                } else {
                    listener.onFail(2)
                }
            } else {
                // cached data is already shown: only report the error while loading more
                if (currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST) {
                    listener.onFail(2)
                }
            }
        }


        open fun readCache(id: String): String? {
            // Reads through buildCacheKey, so the entry is scoped to the current client id as well
            // as the tab.
            return CacheStore.get(context, "homepage", buildCacheKey(id), 0L) as String?
        }


        open fun parseStringData() {

            // Parses listInfo.jsonString's "resources" array. A JSON error leaves list2 null,
            // which reports onFail(2) on the main thread.
            listInfo?.run {

                GlobalScope.launch {

                    val list2 = try {
                        val resources =
                            JSONObject(jsonString).optJSONArray("resources")
                        DataConverter.parseResources(resources, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }


                    withContext(Dispatchers.Main) {
                        if (list2 != null) {
                            listener?.onSuccess(list2)
                        } else {
                            listener?.onFail(2)
                        }
                        setIsFetching(false)
                    }
                }

            }
        }

        open fun saveCache(data: String?, id: String) {
            // Writes asynchronously. Null or empty bodies are never stored, so an empty reply
            // cannot overwrite a good cache entry.
            GlobalScope.launch {
                if (data.isNullOrEmpty().not()) {
                    CacheStore.put(context, data, "homepage", buildCacheKey(id))
                }
            }
        }

    }


    companion object {

        /**
         * Prepended to every cache key so that tab entries share a namespace in the "homepage"
         * store.
         */
        const val tabPrefix = "tab_"

    }

}
