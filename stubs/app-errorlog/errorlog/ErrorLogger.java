/* Stand-in for the app's error log errorlog.ErrorLogger (package absent from the first commit): a line of the call
 * screens' error log goes to android.util.Log at error level under the "ErrorLogger" tag. */
package errorlog;

import android.util.Log;

public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
