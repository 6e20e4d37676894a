package bridgeutil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Bridge helper: reads the bridge's return urls ("yy://return/<name>/<payload>"), runs script in a web view, injects
 * the bridge script from the assets, and switches a screen's full-screen mode while a page shows a custom (video) view.
 */
public final class JsBridgeHelper {
    private static final String TAG = "JsBridgeHelper";
    private static final String RETURN_PREFIX = "yy://return/";
    private static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";

    private JsBridgeHelper() {
    }

    /** The name in a return url: "yy://return/_fetchQueue/[...]" gives "_fetchQueue". */
    public static String getHandlerName(String url) {
        String rest = url.startsWith(RETURN_PREFIX) ? url.substring(RETURN_PREFIX.length()) : url;
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /** The payload after the name in a return url, or null when there is none. */
    public static String getPayload(String url) {
        String rest = url.startsWith(RETURN_PREFIX) ? url.substring(RETURN_PREFIX.length()) : url;
        int slash = rest.indexOf('/');
        return slash < 0 || slash == rest.length() - 1 ? null : rest.substring(slash + 1);
    }

    /** The id a script call answers under: "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue". */
    public static String extractCallbackId(String jsUrl) {
        String name = jsUrl.startsWith(JS_PREFIX) ? jsUrl.substring(JS_PREFIX.length()) : jsUrl;
        int paren = name.indexOf('(');
        return paren < 0 ? name : name.substring(0, paren);
    }

    /** Runs script in the page; a "javascript:" prefix is optional. */
    public static void executeJs(WebView view, String script) {
        if (view == null || script == null) {
            return;
        }
        String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        view.evaluateJavascript(js, null);
    }

    /** Runs the asset script fileName in the page; a missing asset is logged and skipped. */
    public static void injectScript(WebView view, String fileName) {
        if (view == null) {
            return;
        }
        StringBuilder js = new StringBuilder();
        try (InputStream in = view.getContext().getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                js.append(line).append('\n');
            }
        } catch (IOException e) {
            Log.w(TAG, "no bridge script " + fileName);
            return;
        }
        executeJs(view, js.toString());
    }

    /** showBars false hides the status bar (a page's custom view fills the screen); true shows it again. */
    public static void setFullScreen(Context context, Boolean showBars) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (Boolean.TRUE.equals(showBars)) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
