package debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.duer.superapp.core.BaseApplication;

/**
 * Debug helper: the application's core module calls init() once in its background start; in a debuggable build it lets
 * the web pages the app shows (the debug web screen among them) be inspected.
 */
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
