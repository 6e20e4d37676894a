package logging

import android.util.Log

/** One-line debug logger: AppLogger.log(msg) writes the line to android.util.Log under the app's tag. */
class AppLogger {
    companion object {
        private const val TAG = "SuperApp"

        fun log(message: String) {
            Log.d(TAG, message)
        }

        /** The tagged logger of logging.Logger: AppLogger.withTag(tag).log(msg). */
        fun withTag(tag: String): log.Logger.Tag = Logger.withTag(tag)
    }
}
