package analytics

import android.content.Context
import com.valvirex.RTCStatistics

/**
 * The call screens' event reporting, over the call statistics library (RTCStatistics): a session
 * per call attempt (startSession), named events with a status code and extras, and the user the
 * events belong to (setUserId, carried as "userId" in every event's extras once set).
 */
object Analytics {

    /** Event name under which bare error codes are reported. */
    const val EVENT_ERROR = "ErrorCode"

    /** Event name of an error's description and the hint shown for it. */
    const val EVENT_ERROR_HINT = "ErrorHint"

    @Volatile
    private var userId: String? = null

    @JvmStatic
    fun startSession() {
        RTCStatistics.start()
    }

    @JvmStatic
    fun statId(): String = RTCStatistics.getStatId()

    @JvmStatic
    fun setUserId(context: Context?, id: String?) {
        userId = id
    }

    @JvmStatic
    fun trackEvent(name: String) {
        report(name, 0, null)
    }

    @JvmStatic
    fun logEvent(name: String) {
        report(name, 0, null)
    }

    @JvmStatic
    fun onEvent(name: String) {
        report(name, 0, null)
    }

    @JvmStatic
    fun trackEventWithParams(name: String, code: Int, params: Map<String, String>?) {
        report(name, code, params)
    }

    @JvmStatic
    fun logErrorCode(code: Int) {
        report(EVENT_ERROR, code, null)
    }

    @JvmStatic
    fun logErrorHint(description: String?, hint: String?) {
        report(EVENT_ERROR_HINT, 0, mapOf("desc" to (description ?: ""), "hint" to (hint ?: "")))
    }

    private fun report(name: String, code: Int, params: Map<String, String>?) {
        val ext = HashMap<String, String>()
        params?.let { ext.putAll(it) }
        userId?.let { ext["userId"] = it }
        RTCStatistics.statWithEvent(name, code, ext)
    }
}
