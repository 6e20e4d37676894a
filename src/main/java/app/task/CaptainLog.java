/*
 * Debug logging helper: log joins its arguments into one string with a StringBuilder, but only
 * when debugEnabled is true, and isDebug lets callers skip preparing arguments.
 */
package app.task;

public class CaptainLog {
    public static final String TAG = "Captain";
    public static boolean debugEnabled = false;

    public static void log(Object... messages) {
        if (debugEnabled) {
            StringBuilder builder = new StringBuilder();
            for (Object object : messages) {
                builder.append(object);
            }
        }
    }

    public static boolean isDebug() {
        return debugEnabled;
    }
}
