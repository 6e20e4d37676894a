/*
 * Converts a suggestion response into card items and delivers them to the fetch callback on the
 * main thread. If parsing fails, the error is logged and whatever items were already collected are
 * kept. A non-empty list goes to the callback, and an empty one clears the adapter.
 */
package com.baidu.duer.superapp.search

import com.baidu.android.skeleton.fetcher.FetchCallback
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr
import com.baidu.duer.superapp.core.skeleton.DataConverter
import com.baidu.duer.superapp.search.card.entity.SearchWrapSugInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import network.Response
import org.json.JSONObject

internal suspend fun SearchActivity.SugFetcher.handleSugResponse(response: Response<String>, callback: FetchCallback) {
    val sugItems = arrayListOf<CommonItemInfo>()
    try {
        // A null body or a missing data object throws through !!, which the catch logs, leaving
        // the list empty.
        val dataJson = JSONObject(response.body()!!)
        val data = dataJson.optJSONObject("data")!!
        val resources = data.optJSONArray("resources")
        if (resources != null) {
            val moduleObject = JSONObject()
            val moduleAttrs = JSONObject()
            // The module's only attribute is the fetcher's current query as its name, passed to
            // DataConverter along with every resource.
            moduleAttrs.put("name", this@handleSugResponse.query)
            moduleObject.put("attrs", moduleAttrs)
            val module = JSON.parseObject<BaseItemDataWithAttr.Module>(moduleObject.toString(), BaseItemDataWithAttr.Module::class.java)
            val parsedItems = DataConverter.parseResources(resources, module)
            parsedItems?.let { sugItems.addAll(it) }
        }
        // A leading nonstop sug is replaced by a special music or audio card
        if (sugItems.isNotEmpty() && "ai.evnonex.resource.appserver_search.SearchNonstopSug" == sugItems[0].type) {
            // If the first item's data is not SearchWrapSugInfo, the cast throws before removal,
            // so the parsed list is kept unchanged.
            val searchSugInfo = sugItems[0].itemData as SearchWrapSugInfo
            // The nonstop sug is dropped even when its category is neither music nor unicast, so
            // no card replaces it.
            sugItems.removeAt(0)
            if ("music" == searchSugInfo.category) {
                val itemInfo = CommonItemInfo()
                itemInfo.type = "search.sug_music_special"
                itemInfo.typeId = 14002
                itemInfo.itemData = Skeleton.getInstance().parseItemFromJson("search.sug_music_special", searchSugInfo.detail)
                sugItems.add(0, itemInfo)
            } else if ("unicast" == searchSugInfo.category) {
                val itemInfo = CommonItemInfo()
                itemInfo.type = "search.sug_audio_special"
                itemInfo.typeId = 14003
                itemInfo.itemData = Skeleton.getInstance().parseItemFromJson("search.sug_audio_special", searchSugInfo.detail)
                sugItems.add(0, itemInfo)
            }
        }
    } catch (e: Exception) {
        Logger.tag("SearchActivity").log("search sug parsedata:exception:${e.message}")
    }
    withContext(Dispatchers.Main) {
        // A destroyed container gets neither a callback nor a clear, but the fetching flag is
        // still reset below.
        if (!this@handleSugResponse.listContainer.isDestroyed) {
            if (sugItems.isNotEmpty()) {
                callback.onSuccess(sugItems)
            } else {
                this@handleSugResponse.listContainer.adapter.removeAll()
            }
        }
        // mark fetch done
        this@handleSugResponse.setIsFetching(false)
    }
}
