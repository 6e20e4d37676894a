/* Stand-in for the Baidu swan mini-program host's log (package r10, scrambled, absent from the first commit): lines go to android.util.Log. */
package r10;

import android.util.Log;

public final class SwanLog {

    private SwanLog() {
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
