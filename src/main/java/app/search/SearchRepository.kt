/*
 * Sends search requests and statistics events. fetchHotWords posts a JSON envelope naming an
 * internal URL and its params, and HotWordCallback turns data.resources[0] of the reply into a
 * Resource whose payload goes to the caller. collectUrl logs a COLLECT click, then posts the URL
 * and ignores the response. The report methods tag click and display events with their source in
 * ext0.
 */
package app.search

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.TypeReference
import com.alibaba.fastjson.JSONObject as FastJsonObject
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.search.bean.HotWordPayload
import com.baidu.duer.superapp.search.bean.Resource
import app.request.JsonRequest
import org.json.JSONException
import org.json.JSONObject
import app.search.ResultCallback2
import http.ApiRequest
import http.HttpClient
import http.ResponseCallback2
import http.Response2

object SearchRepository {

    fun fetchHotWords(callback: ResultCallback2<HotWordPayload>?) {
        val request: ApiRequest<String> =
            JsonRequest(String::class.java, "/appserver/gateway/app/v1", HotWordCallback(callback))
        val jo = JSONObject()
        try {
            jo.put("url", "evnonex://appserver/internal/hotResourceList")
            val params = JSONObject()
            params.put("from", "MAIN")
            jo.put("params", params)
        } catch (e: JSONException) {
        }
        // The body is the envelope {url, params: {from: MAIN}} as a string; results arrive through
        // HotWordCallback, and this method returns at once.
        request.setBody(jo.toString())
        HttpClient.getInstance().enqueue(request)
    }

    fun reportClick(from: String) {
        StatisticsUtil.onEvent(
            "evnonex://appserver/app_search/click",
            null, hashMapOf("ext0" to from)
        )
    }

    fun reportDisplay(from: String) {
        StatisticsUtil.onEvent(
            "evnonex://appserver/app_search/display",
            null, hashMapOf("ext0" to from)
        )
    }

    fun collectUrl(url: String) {
        reportClick("COLLECT")
        val request: ApiRequest<String> = JsonRequest(String::class.java, "/xiaoduapp/v1/http", EmptyCallback())
        // JSONObject.quote adds the quotes and escapes the content, so a URL containing quotes or
        // backslashes still gives valid JSON.
        request.setBody("""{"url": ${JSONObject.quote(url)}}""")
        HttpClient.getInstance().enqueue(request)
    }

    class EmptyCallback : ResponseCallback2<String> {
        override fun onFail(code: Int, e: Throwable) {
            // do nothing
        }

        override fun onSuccess(response: Response2<String>) {
            // do nothing
        }
    }

    class HotWordCallback(val callback: ResultCallback2<HotWordPayload>?) :
        ResponseCallback2<String> {

        override fun onSuccess(response: Response2<String>) {
            var result: HotWordPayload? = null
            try {
                val resJO: FastJsonObject? = JSON.parseObject(response.body())
                val data: FastJsonObject? = resJO?.getJSONObject("data")
                var resourceJSON: String? = null
                val resources: JSONArray? = data?.getJSONArray("resources")
                // Any missing level leaves resourceJSON null, and an empty array makes
                // getString(0) throw into the catch; either way result stays null.
                if (resJO != null && data != null && resources != null) {
                    resourceJSON = resources.getString(0)
                }
                val resource = JSON.parseObject(
                    resourceJSON,
                    object :
                        TypeReference<Resource<HotWordPayload>>() {})
                if (resource != null) {
                    result = resource.payload
                }
            } catch (ignore: Exception) {
                // ignore
            }
            // Success requires a non-null payload; an HTTP success with an unusable body still
            // reports false, with the response's toString as message.
            if (result != null) {
                callback?.onResult(true, result, response.code(), "OK")
            } else {
                callback?.onResult(false, null, response.code(), response.toString())
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            // Transport failures pass on the code and the exception message, which may be null.
            callback?.onResult(false, null, code, e.message)
        }
    }

}
