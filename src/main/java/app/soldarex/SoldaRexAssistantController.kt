/*
 * Fetches the child-assistant payload over HTTP and turns it into a SoldaRexAssistantBabySpaceInfo
 * for EventBus subscribers. requestBabySpaceInfo starts a JsonRequest whose callback walks
 * data.pages[0].moduleList[0].data.resources and finds the RenderChildAssistant entry. It then
 * maps that entry's payload, babies, height, weight and pictures. A full parse posts a sticky
 * BabySpaceEvent on the main thread after one second, while a failed request or a missing entry
 * posts RefreshOptions(true) instead. A null body or absent pages post nothing.
 */
package app.soldarex

import android.os.Handler
import android.os.Looper
import app.config8.RefreshOptions
import app.request.JsonRequest
import app.request.NetworkConstants
import com.baidu.duer.superapp.raisechildassistant.card.entity.BabyInfo
import com.baidu.duer.superapp.raisechildassistant.card.entity.HeightInfo
import com.baidu.duer.superapp.raisechildassistant.card.entity.PictureInfo
import com.baidu.duer.superapp.raisechildassistant.card.entity.SoldaRexAssistantBabySpaceInfo
import com.baidu.duer.superapp.raisechildassistant.card.entity.WeightInfo
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import org.json.JSONObject
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus

object SoldaRexAssistantController {
    class SoldaRexAssistantCallback : ResponseCallback2<String?> {
        /**
         * The org.json get* calls below throw JSONException when a key is missing or mistyped;
         * only the pictures block catches it.
         */
        override fun onSuccess(response: Response2<String?>) {
            val body = response.body()
            if (body == null) {
                return
            }

            val `object` = JSONObject(body)
            val obj = `object`.optJSONObject("data")
            // The optJSONArray call and takeIf yield null when pages is absent or empty, but the
            // later get* calls throw instead of returning null.
            val resources = obj?.optJSONArray("pages")?.takeIf { it.length() > 0 }
                ?.getJSONObject(0)
                ?.getJSONArray("moduleList")
                ?.getJSONObject(0)
                ?.getJSONObject("data")
                ?.getJSONArray("resources")

            if (resources == null) {
                return
            }

            // Stays -1 when no resource has a header named RenderChildAssistant; otherwise the
            // first match wins, e.g. 2 if resources[2] matches.
            var renderChildAssistantIndex = -1
            for (i in 0..<resources.length()) {
                val itemObj = resources.getJSONObject(i) ?: continue
                val headerObj = itemObj.getJSONObject("header")
                if ("RenderChildAssistant" == headerObj.getString("name")) {
                    renderChildAssistantIndex = i
                    break
                }
            }

            if (renderChildAssistantIndex == -1) {
                postRefreshEventOnMainThread()
                return
            }

            // 宝宝空间
            val obj1 = resources.getJSONObject(renderChildAssistantIndex)
            val px = obj1?.getJSONObject("payload")
            if (px == null) {
                return
            }
            val babySpaceInfo = SoldaRexAssistantBabySpaceInfo()
            babySpaceInfo.templateId = px.getString("templateId")
            babySpaceInfo.title = px.getString("title")

            val pxListJson = px.getJSONArray("babyList")
            val babyInfoList = LinkedList<BabyInfo>()
            // Each babyList element becomes one BabyInfo. The heightInfo and weightInfo objects
            // are required, and their doubles are narrowed to Float.
            for (i in 0..<pxListJson.length()) {
                val babyInfoJson = pxListJson.getJSONObject(i)
                val babyInfo = BabyInfo()
                babyInfo.babyId = babyInfoJson.getString("babyId")
                babyInfo.name = babyInfoJson.getString("name")
                babyInfo.headImage = babyInfoJson.getString("headImage")
                babyInfo.age = babyInfoJson.getString("age")

                val heightInfo = HeightInfo()
                val object1 = babyInfoJson.getJSONObject("heightInfo")
                heightInfo.height = object1.getDouble("height").toFloat()
                heightInfo.desc = object1.getString("desc")

                val weightInfo = WeightInfo()
                val object2 = babyInfoJson.getJSONObject("weightInfo")
                weightInfo.weight = object2.getDouble("weight").toFloat()
                weightInfo.desc = object2.getString("desc")

                babyInfo.heightInfo = heightInfo
                babyInfo.weightInfo = weightInfo

                // Pictures are optional. If picturesInfo is missing or any entry lacks url or
                // thumbnail, the exception is swallowed and this baby's picturesInfo is left
                // unset, discarding entries already collected.
                try {
                    val picturesInfoArray = babyInfoJson.getJSONArray("picturesInfo")
                    val pictureInfoList = LinkedList<PictureInfo>()
                    for (j in 0..<picturesInfoArray.length()) {
                        val pictureInfo = PictureInfo()
                        picturesInfoArray.getJSONObject(j)?.getString("url")?.let {
                            pictureInfo.url = it
                        }
                        picturesInfoArray.getJSONObject(j)?.getString("thumbnail")?.let {
                            pictureInfo.thumbnail = it
                        }
                        pictureInfoList.add(pictureInfo)
                    }
                    babyInfo.picturesInfo = pictureInfoList
                } catch (e: Exception) {
                }

                // The baby is added even when its pictures failed to parse.
                babyInfoList.add(babyInfo)
            }

            babySpaceInfo.babyList = babyInfoList

            // The event is sticky, so subscribers registering later still receive the latest
            // instance. It is posted from the main looper after 1000 ms.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                EventBus.getDefault().postSticky(BabySpaceEvent(babySpaceInfo))
            }, 1000)
        }

        /**
         * Any failure code triggers the refresh event; the code and throwable are ignored.
         */
        override fun onFail(code: Int, e: Throwable) {
            postRefreshEventOnMainThread()
        }
    }

    /**
     * Returns immediately; results arrive only through the callback's EventBus posts.
     */
    fun requestBabySpaceInfo() {
        val request = JsonRequest(String::class.java,
            NetworkConstants.CHILD_ASSISTANT_URL, SoldaRexAssistantCallback())

        request.setShouldCache(true)
        HttpClient.getInstance().execute(request)
    }

    /**
     * Posts through the main looper, and unlike BabySpaceEvent, RefreshOptions(true) is not
     * sticky, so only currently registered subscribers see it.
     */
    fun postRefreshEventOnMainThread() {
        Handler(Looper.getMainLooper()).post(Runnable { EventBus.getDefault().post(RefreshOptions(true)) })
    }
}
