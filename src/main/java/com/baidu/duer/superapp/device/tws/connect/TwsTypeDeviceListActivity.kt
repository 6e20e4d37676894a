/*
 * Shows the supported TWS device types as a two-column card grid. The activity adds a card
 * fragment, and the fragment lazily creates a fetcher. On the main scope, the fetcher requests the
 * list on a background dispatcher and saves any success to a cache. If the network is down, the
 * result is empty or the request throws, it reads that cache instead. Each DisplayDeviceItem is
 * wrapped in a card item before the FetchCallback is told of success or failure.
 */
package com.baidu.duer.superapp.device.tws.connect

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.commonui.R as CommonUiR
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.fragment.card.CardListFragment
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.gateway.getSupportedDisplayDeviceList
import com.baidu.duer.superapp.device.tws.connect.entity.TwsTypeDeviceCardInfo
import com.baidu.duer.superapp.device.util.CommonGirdItemDecoration
import com.baidu.duer.superapp.service.device.model.DisplayDeviceItem

import com.baidu.android.skeleton.fetcher.FetchCallback

import app.util5.CacheStore
import app.util5.SystemUtils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/device/TwsTypeDeviceListActivity")
class TwsTypeDeviceListActivity : CommonTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_tws_type_list)
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the existing one, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.root, TwsTypeDeviceCardFragment())
                .commitAllowingStateLoss()
        }
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.device_tws_type_list_title)
    }

    class TwsTypeDeviceCardFragment : CardListFragment() {

        /**
         * Lazy, so every initFetcher call returns the same fetcher and its coroutine scope.
         */
        private val twsTypeFetcher: Lazy<TwsDeviceTypeFetcher> = lazy { TwsDeviceTypeFetcher() }

        val spanCount = 2

        override fun customLoadMoreView(context: Context?) = null

        override fun customPullToRefreshView(context: Context?) = null

        override fun customLoadingView(context: Context?) = CommonLoadingWidget(context)

        override fun initFetcher() = twsTypeFetcher.value

        override fun initView(container: ViewGroup?) {
            super.initView(container)
            mRecyclerView.layoutManager = GridLayoutManager(context, spanCount)
            val spacing = resources.getDimension(CommonUiR.dimen.common_15dp).toInt()
            // Existing decorations are removed before the spacing decoration is added, so repeated
            // initView calls don't pile up spacing. Removal goes from the last index down so
            // earlier indexes don't shift.
            val oldItemDecoCount = mRecyclerView.itemDecorationCount
            if (oldItemDecoCount > 0) {
                for (i in oldItemDecoCount - 1 downTo 0) {
                    mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(i))
                }
            }
            mRecyclerView.addItemDecoration(CommonGirdItemDecoration(spacing, true))
        }
    }

    class TwsDeviceTypeFetcher : Fetcher(), CoroutineScope {

        /**
         * Delegates to the MainScope below, so launched coroutines start on the main thread.
         */
        override val coroutineContext: CoroutineContext
            get() = scope.coroutineContext

        private val scope = MainScope()

        /**
         * 如果有网络，则直接从网络请求，否则取缓存
         */
        override fun fetch(listener: FetchCallback) {
            // The fetching flag is cleared only inside notifySuccess or notifyFailure.
            setIsFetching(true)
            if (SystemUtils.isNetworkConnected(BaseApplication.getInstance())) {
                fetchCloud(listener)
            } else {
                fetchCache(listener)
            }
        }

        private fun fetchCache(listener: FetchCallback) {
            scope.launch {
                val list = getDeviceListFromStorage()
                // Null covers both an empty cache and a stored null. This is the only path that
                // reports failure.
                if (list == null) {
                    notifyFailure(listener)
                } else {
                    notifySuccess(listener, list)
                }
            }
        }

        /**
         * 从网络获取，失败时取缓存
         */
        private fun fetchCloud(listener: FetchCallback) {
            scope.launch {
                try {
                    // 防止网络请求与转数据阻塞主线程
                    val result = withContext(Dispatchers.Default){
                        // Takes the payload list of the first resource. A null at any step of the
                        // chain, or an exception, falls back to the cache.
                        getSupportedDisplayDeviceList("TWS")
                    }.data?.resources?.getOrNull(0)?.payload?.list
                    if (result != null) {
                        // The listener is notified before the cache write, so the UI doesn't wait
                        // on disk IO.
                        notifySuccess(listener, result)
                        saveToCache(result)
                    } else {
                        fetchCache(listener)
                    }
                } catch (e: Exception) {
                    fetchCache(listener)
                }
            }
        }

        /**
         * One fixed key is shared by the read and the write, so only the latest network list is
         * kept.
         */
        private fun cacheKey(): String = "TwsTypeDeviceListCache"


        private suspend fun getDeviceListFromStorage(): List<DisplayDeviceItem>? =
            withContext(Dispatchers.IO) {
                // The cast assumes the stored object is the list that saveToCache wrote under the
                // same key.
                @Suppress("UNCHECKED_CAST")
                return@withContext CacheStore.readObject(
                    BaseApplication.getInstance(),
                    cacheKey()
                ) as List<DisplayDeviceItem>?
            }

        private suspend fun saveToCache(data: List<DisplayDeviceItem>) {
            withContext(Dispatchers.IO) {
                CacheStore.saveObject(
                    BaseApplication.getInstance(),
                    data,
                    cacheKey()
                )
            }
        }

        private fun notifySuccess(listener: FetchCallback, list: List<DisplayDeviceItem>) {
            // Every item is wrapped the same way. For example, three DisplayDeviceItems become
            // three CommonItemInfo entries, each with type "tws.RenderTwsTypeItem" and typeId
            // 4117.
            val cardItemList = ArrayList<CommonItemInfo>()
            for (item in list) {
                cardItemList.add(CommonItemInfo().apply {
                    itemData = TwsTypeDeviceCardInfo().apply {
                        displayDeviceItem = item
                    }
                    type = "tws.RenderTwsTypeItem"
                    typeId = 4117
                })
            }
            // The flag is cleared before the callback runs, so the fetcher no longer reports
            // fetching while the listener handles the result.
            setIsFetching(false)
            listener.onSuccess(cardItemList)
        }

        private fun notifyFailure(listener: FetchCallback) {
            setIsFetching(false)
            listener.onFailed(2)
        }
    }
}
