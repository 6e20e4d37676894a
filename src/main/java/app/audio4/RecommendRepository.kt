/*
 * Fetches and parses recommendation tabs. fetchRecommendList POSTs the URL as JSON, and
 * RecommendCallback passes a successful body to this repository's parseRecommendList, then hands
 * the resulting list, or null on failure, to the optional listener. Parsing maps the body with
 * fastjson to RecommendInfo, takes the tab list of the first resource, and turns each tab into a
 * RecommendRenderInfo. Each tab's data holds its items as typed beans, chosen by the resource
 * header name.
 */
package app.audio4

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.audio.bean.RecommendInfo
import com.baidu.duer.superapp.audio.bean.RecommendRenderInfo
import com.baidu.duer.superapp.audio.bean.RenderAlbumBean
import com.baidu.duer.superapp.audio.bean.RenderSingleBean
import com.baidu.duer.superapp.audio.bean.RenderSongListBean
import com.baidu.duer.superapp.audio.factory.bean.BaseData
import com.baidu.duer.superapp.core.log.AudioLog
import app.request.JsonRequest
import org.json.JSONException
import org.json.JSONObject
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import http.ResponseUtils

class RecommendRepository {


    fun parseRecommendList(recommendInfoStr: String?): ArrayList<RecommendRenderInfo>? {
        if (recommendInfoStr == null || recommendInfoStr.length == 0) {
            return null
        }
        // This stays null unless a first resource exists, so a null result means failure or no
        // resources, while an empty list means the tab list itself was empty.
        var recommendRenderInfo: ArrayList<RecommendRenderInfo>? = null

        // Any exception is logged, not rethrown; if it happens part-way through the loop, the tabs
        // already added are still returned.
        try {
            val recommendInfo = JSON.parseObject(
                recommendInfoStr,
                RecommendInfo::class.java
            )

            AudioLog.verbose(
                TAG,
                "recommendInfo size=" + recommendInfo.payload.resources.size
            )

            val payload = recommendInfo.payload
            if (payload != null) {
                val resource = payload.resources
                if (resource != null && resource.size > 0) {
                    // Only the first resource's tabs are read; later resources are ignored.
                    val tabList = resource.get(0).payload.tabList
                    recommendRenderInfo = ArrayList()

                    for (tabData in tabList) {
                        val recommendItem = RecommendRenderInfo()

                        recommendItem.name = tabData.name
                        // The tab title is also copied into every item's tabName below.
                        recommendItem.title = tabData.attrs.title
                        recommendItem.nextPageUrl =
                            tabData.attrs.nextPageUrl
                        recommendItem.selected = tabData.attrs.selected
                        val baseItemList: ArrayList<BaseData> =
                            ArrayList()

                        for (resources in tabData.data.resources) {
                            var baseData: BaseData? = null
                            // The header name chooses the bean class; e.g. headers RenderAlbum,
                            // Foo and RenderSingle yield two items, with Foo dropped.
                            when (resources.header.name) {
                                "RenderSongList" -> {
                                    baseData =
                                        JSON.parseObject(
                                            resources.payload,
                                            RenderSongListBean::class.java
                                        )
                                }

                                "RenderAlbum" -> {
                                    baseData =
                                        JSON.parseObject(
                                            resources.payload,
                                            RenderAlbumBean::class.java
                                        )
                                }

                                "RenderSingle" -> {
                                    baseData =
                                        JSON.parseObject(
                                            resources.payload,
                                            RenderSingleBean::class.java
                                        )
                                }

                                else -> {}
                            }
                            // Unknown headers and payloads that parse to null are skipped rather
                            // than added.
                            if (baseData == null) {
                                continue
                            }
                            baseData.tabName = recommendItem.title
                            baseItemList.add(baseData)
                        }
                        recommendItem.data = baseItemList
                        // A tab is added even when none of its resources produced an item, leaving
                        // its data empty.
                        recommendRenderInfo.add(recommendItem)
                        AudioLog.verbose(
                            TAG,
                            "recommendRenderInfo=" + recommendRenderInfo.size
                        )
                    }
                }
            }
        } catch (e: Exception) {
            AudioLog.verbose(TAG, "recommendRenderInfo Exception=$e")
        }

        return recommendRenderInfo
    }

    /**
     * The listener is called only from RecommendCallback once the response arrives; this method
     * returns nothing.
     */
    fun fetchRecommendList(
        paramUrl: String,
        recommendInfoListener: RecommendListener?
    ) {
        val request = RecommendRequest(
            String::class.java, RecommendCallback(
                recommendInfoListener,
                this
            )
        )
        try {
            val json = JSONObject()

            // The body carries only the target URL; unlike the alarm request, there is no token.
            json.put("url", paramUrl)
            request.setBody(json.toString())
        } catch (e: JSONException) {
        }
        request.addHeader("Content-Type", "application/json; charset=UTF-8")
        request.setPost(true)
        HttpClient.getInstance().enqueue(request)
    }

    /**
     * Fixes the request path and String response type for recommendation fetches.
     */
    internal class RecommendRequest(
        responseType: Class<String>,
        requestCallback: RecommendCallback?
    ) : JsonRequest<String>(responseType, "/xiaoduapp/v1/http", requestCallback)

    /**
     * Delivers exactly one listener call per callback invocation: the parsed list on a successful
     * response, null otherwise.
     */
    class RecommendCallback
        (
        private val listener: RecommendListener?,
        private val repository: RecommendRepository
    ) : ResponseCallback2<String> {
        override fun onFail(code: Int, e: Throwable) {
            if (listener != null) {
                listener.onResult(null)
            }
            AudioLog.verbose(TAG, "recommendInfo code=$code $e")
        }

        override fun onSuccess(response: Response2<String>) {
            AudioLog.verbose(TAG, "recommendInfo response=" + response.getBody())
            if (ResponseUtils.isSuccess(response)) {
                if (listener != null) {
                    // The parse result itself may be null, for example when the body is empty or
                    // lacks resources.
                    listener.onResult(repository.parseRecommendList(response.getBody()))
                }
            } else {
                if (listener != null) {
                    listener.onResult(null)
                }
            }
        }
    }

    /**
     * A null argument covers both request failure and an unparsable or empty response.
     */
    interface RecommendListener {
        fun onResult(recommendInfoList: ArrayList<RecommendRenderInfo>?)
    }

    companion object {
        const val TAG = "RecommendRepository"
    }
}
