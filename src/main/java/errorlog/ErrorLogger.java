package errorlog;

import android.util.Log;

/** Error log of the call screens: a line goes to android.util.Log at error level under the "ErrorLogger" tag. */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
