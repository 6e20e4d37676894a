/*
 * Sends an alarm ringtone URL and an optional token as a JSON POST through the shared HTTP client,
 * and reports the result to an optional listener. setAlarmRingtone builds an AlarmRingRequest
 * wired to an AlarmRingCallback, which receives the response later. The callback reads
 * payload.resources[0].payload from the body and maps it with fastjson to RenderMusicRingSettings.
 * A transport error, an unsuccessful response, an unparsable body, an empty resource list or a
 * missing nested payload each ends in onResult(null).
 */
package app.audio4

import app.request.JsonRequest
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.audio.bean.RenderMusicRingSettings
import com.baidu.duer.superapp.core.log.AudioLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import http.ResponseUtils

class AlarmRingRepository {

    fun setAlarmRingtone(
        paramUrl: String,
        token: String?,
        alarmRingtoneListener: RingtoneListener?
    ) {
        // The callback is attached when the request is built, so the result reaches the listener
        // only through AlarmRingCallback and this method returns nothing.
        val request = AlarmRingRequest(
            String::class.java, AlarmRingCallback(
                alarmRingtoneListener
            )
        )
        try {
            val json = JSONObject()
            // With org.json, putting a null value removes the key, so a null token leaves "token"
            // out of the body entirely.
            json.put("token", token)
            json.put("url", paramUrl)
            request.setBody(json.toString())
        } catch (e: JSONException) {
        }
        request.addHeader("Content-Type", "application/json; charset=UTF-8")
        request.setPost(true)
        HttpClient.getInstance().enqueue(request)
    }

    /**
     * Turns the raw string response into at most one RenderMusicRingSettings for the listener; a
     * null listener makes every path only log.
     */
    class AlarmRingCallback
        (private val listener: RingtoneListener?) : ResponseCallback2<String> {

        override fun onFail(code: Int, e: Throwable) {
            AudioLog.verbose(TAG, "setAlarmRingtone code=$code $e")
            if (listener != null) {
                listener.onResult(null)
            }
        }

        override fun onSuccess(response: Response2<String>) {
            AudioLog.verbose(TAG, "setAlarmRingtone response=" + response.getBody())
            if (ResponseUtils.isSuccess(response)) {
                // A malformed body becomes null here rather than throwing, so it falls through to
                // the final onResult(null).
                val jsonObject: JSONObject? = try {
                    JSONObject(response.getBody())
                } catch (e: JSONException) {
                    null
                }
                val payload: JSONObject? = jsonObject?.optJSONObject("payload")
                val resources: JSONArray? = payload?.optJSONArray("resources")
                if (resources != null && resources.length() > 0) {
                    // Only the first resource is used; any further entries in the array are
                    // ignored.
                    val resourceJsonObject: JSONObject? = resources.getJSONObject(0)
                    if (resourceJsonObject != null) {
                        val resourcePayload: JSONObject? = resourceJsonObject.optJSONObject("payload")
                        if (resourcePayload != null) {
                            val renderMusicRingSettings: RenderMusicRingSettings? = JSON.parseObject(
                                resourcePayload.toString(),
                                RenderMusicRingSettings::class.java
                            )

                            if (listener != null) {
                                listener.onResult(renderMusicRingSettings)
                            }
                            // Returning here skips the trailing null delivery, so the listener is
                            // not called a second time.
                            return
                        }
                    }
                }
            }

            // Reached by every case that did not return above: a failed status, no resources, or
            // no first object or nested payload.
            if (listener != null) {
                listener.onResult(null)
            }
        }
    }


    /**
     * Fixes the request path and String response type so each alarm request goes to the same
     * endpoint.
     */
    internal class AlarmRingRequest(
        responseType: Class<String>,
        requestCallback: AlarmRingCallback?
    ) : JsonRequest<String>(responseType, "/xiaoduapp/v1/http", requestCallback)


    /**
     * A null argument means the request failed or the response had no usable settings.
     */
    interface RingtoneListener {
        fun onResult(renderMusicRingSettings: RenderMusicRingSettings?)
    }

    companion object {
        const val TAG = "AlarmRingRepository"
    }
}
