/* Stand-in for the app's debug helper debug.DebugHelper (package absent from the first commit): the application's
 * core module calls init() once in its background start. Nothing in the tree says what it sets up; here, in a
 * debuggable build, it lets the web pages the app shows (the debug web screen among them) be inspected. */
package debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.duer.superapp.core.BaseApplication;

public final class DebugHelper {
    private static boolean sInited;

    private DebugHelper() {
    }

    public static synchronized void init() {
        if (sInited) {
            return;
        }
        sInited = true;
        Context context = BaseApplication.getAppContext();
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            new Handler(Looper.getMainLooper()).post(() -> WebView.setWebContentsDebuggingEnabled(true));
        }
    }
}
