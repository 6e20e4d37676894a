/*
 * Supplies card-list data to the owning fragment from its ListInfo instead of from a network
 * request. For a STRING source it parses the stored JSON text on a coroutine, turns each entry
 * under data.list into a CommonItemInfo through Skeleton's per-type parser, and hands the list to
 * the callback. For an ENTITY source it passes on the ready list. Both paths mark that there is no
 * further page, and any other source leaves the callback uncalled.
 */
package com.baidu.duer.superapp.core.fragment.card

import com.baidu.android.skeleton.fetcher.FetchCallback
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.android.skeleton.fetcher.Fetcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class CommonCardListFetcher : Fetcher() {

    override fun fetch(listener: FetchCallback) {
        // Only a CardListFragment carries listInfo; with any other fragment, or a null listInfo,
        // the fetch returns without calling the listener.
        val listInfo =
            (fragment as? CardListFragment)?.listInfo ?: return
        when (listInfo.dataSource) {
            ListInfo.DataSource.STRING -> {
                setHasNextPage(false)
                GlobalScope.launch {
                    // The fetching flag is raised inside the coroutine and cleared in finally, so
                    // it drops again whether parsing succeeds or throws JSONException.
                    setIsFetching(true)
                    try {
                        // Expects text shaped like {"data":{"list":[...]}}; a missing data or list
                        // key throws JSONException, which ends in onFailed.
                        val json = JSONObject(listInfo.jsonString).getJSONObject("data")
                        val jsonArray = json.getJSONArray("list")
                        val reuslt = ArrayList<CommonItemInfo>(jsonArray.length())
                        for (i in 0 until jsonArray.length()) {
                            val jsonItem = jsonArray.optJSONObject(i)
                            val id = jsonItem.optString("id")
                            val type = jsonItem.optString("type")
                            val itemJson = jsonItem.optString("data")
                            val itemData = CommonItemInfo()
                            // Entries whose type the parser returns null for are dropped, so the
                            // result can be shorter than the array: three entries with one unknown
                            // type give two items.
                            val info: BaseItemData? =
                                Skeleton.getInstance().parseItemFromJson(type, itemJson)
                            if (info != null) {
                                itemData.id = id
                                itemData.type = type
                                itemData.typeId = info.mTypeId
                                itemData.itemData = info
                                reuslt.add(itemData)
                            }
                        }
                        listener.onSuccess(reuslt)
                    } catch (e: JSONException) {
                        listener.onFailed(0x02)
                    } finally {
                        setIsFetching(false)
                    }

                }
            }
            ListInfo.DataSource.ENTITY -> {
                setHasNextPage(false)
                listener.onSuccess(listInfo.list)
            }
            else -> {
            }
        }
    }
}
