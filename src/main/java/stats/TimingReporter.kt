/*
 * Sends timing and outcome reports through ReportSender. Each of the two stored timestamps is
 * flushed as event 1000, paired with the current time and then reset to 0, so a second flush sends
 * nothing. The other methods each send one event with an exceptionCode of 0, 1 or 3.
 */
package stats

import android.text.TextUtils
import org.json.JSONObject

object TimingReporter {

    private var startTime: Long? = 0L
    private var endTime: Long? = 0L

    fun setStartTime(startTime: Long?) {
        this.startTime = startTime
    }

    fun setEndTime(endTime: Long?) {
        this.endTime = endTime
    }

    fun flushStartTime() {
        // Sends the stored endTime under key 3 and the current time under key 4. A null or
        // non-positive endTime sends nothing.
        if ((endTime ?: 0L) > 0L) {
            val jsonObject = JSONObject()
            // JSONObject.put can throw JSONException. A failure is ignored, and the object built
            // so far is still sent.
            try {
                jsonObject.put("3", endTime)
                jsonObject.put("4", System.currentTimeMillis())
            } catch (e: Exception) {
            }
            val request = ReportRequest("1000").withParams(jsonObject)
            ReportSender.send(request)
            endTime = 0L
        }
    }

    fun flushEndTime() {
        // Works the same way as flushStartTime, but for startTime, under keys 1 and 2.
        if ((startTime ?: 0L) > 0L) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("1", startTime)
                jsonObject.put("2", System.currentTimeMillis())
            } catch (e: Exception) {
            }
            val request = ReportRequest("1000").withParams(jsonObject)
            ReportSender.send(request)
            startTime = 0L
        }
    }

    fun reportEvent(eventId: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("exceptionCode", 0)
        } catch (e: Exception) {
        }
        ReportSender.send(ReportRequest(eventId).withParams(jsonObject))
    }

    fun reportError(eventId: String?, errno: String?, errMsg: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("exceptionCode", 3)
            // errno and errmsg are added only when they are non-empty.
            if (!TextUtils.isEmpty(errno)) {
                jsonObject.put("errno", errno)
            }
            if (!TextUtils.isEmpty(errMsg)) {
                jsonObject.put("errmsg", errMsg)
            }
        } catch (e: Exception) {
        }
        ReportSender.send(ReportRequest(eventId).withParams(jsonObject))
    }

    fun reportFailure(eventId: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("exceptionCode", 1)
        } catch (e: Exception) {
        }
        ReportSender.send(ReportRequest(eventId).withParams(jsonObject))
    }
}
