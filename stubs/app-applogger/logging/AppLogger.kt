/* Stand-in for the app's one-line debug logger logging.AppLogger (package absent from the first commit): AppLogger.log(msg)
 * writes the line to android.util.Log under the app's tag. */
package logging

import android.util.Log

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
