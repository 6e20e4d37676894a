package router;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.baidu.duer.superapp.flutter.FlutterRouter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens app links. "scheme://open_local_page?page=NAME&..." goes to the listener registered for NAME (else the
 * handler registered under NAME), "scheme://open_flutter_page?page=NAME" opens that Flutter page,
 * "scheme://open_link?link=URL" and http(s) links open the web page, any other host goes to the handler registered
 * for that host, and listeners registered by tag hear every link that carries that tag.
 */
public class UrlRouter {

    public static final String LOCAL_PAGE_HOST = "open_local_page";
    public static final String LINK_HOST = "open_link";
    private static final String TAG = "UrlRouter";

    public static final UrlRouter instance = new UrlRouter();

    private final Map<String, EventListener> pages = new ConcurrentHashMap<>();
    private final Map<String, EventListener> handlers = new ConcurrentHashMap<>();
    private final Map<String, EventListener> listeners = new ConcurrentHashMap<>();

    public static UrlRouter getInstance() {
        return instance;
    }

    /** The listener for open_local_page links of this page. */
    public void register(String page, EventListener listener) {
        pages.put(page, listener);
    }

    /** The handler for links of this host. */
    public void registerHandler(String host, EventListener handler) {
        handlers.put(host, handler);
    }

    /** A listener for the links whose "tag" parameter is this tag. */
    public void registerListener(String tag, EventListener listener) {
        listeners.put(tag, listener);
    }

    public void unregisterListener(String tag) {
        listeners.remove(tag);
    }

    public boolean open(String url) {
        return open(url, null);
    }

    /** Opens the link, with extra parameters beside its query; false when nothing takes it. */
    public boolean open(String url, Map<String, ?> extra) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return Router2.getInstance().build("/core/CommonWebActivity").withString("web_url", url).navigation();
        }
        String host = uri.getHost();
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        }
        if (extra != null) {
            for (Map.Entry<String, ?> entry : extra.entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        String tag = params.get("tag");
        EventListener tagListener = tag == null ? null : listeners.get(tag);
        if (tagListener != null) {
            tagListener.onEvent(tag, host, params);
            return true;
        }
        if (LOCAL_PAGE_HOST.equals(host)) {
            String page = params.get("page");
            EventListener listener = page == null ? null : pages.containsKey(page) ? pages.get(page) : handlers.get(page);
            if (listener == null) {
                Log.w(TAG, "no page " + page);
                return false;
            }
            listener.onEvent(page, host, params);
            return true;
        }
        if (LINK_HOST.equals(host)) {
            return open(params.get("link"));
        }
        if (FlutterRouter.FLUTTER_PAGE_HOST.equals(host)) {
            FlutterRouter.openFlutterPage(url, params);
            return true;
        }
        EventListener handler = host == null ? null : handlers.get(host);
        if (handler == null) {
            Log.w(TAG, "no handler for " + url);
            return false;
        }
        String name = params.containsKey("page") ? params.get("page") : uri.getLastPathSegment();
        handler.onEvent(name, host, params);
        return true;
    }

    /** Like {@link #open(String, Map)}; the flag is accepted for the callers that pass one and changes nothing. */
    public boolean openWithOptions(String url, Map<String, ?> extra, boolean flag) {
        return open(url, extra);
    }

    public boolean route(String url) {
        return open(url);
    }

    public boolean openUrl(String url) {
        return open(url);
    }

    public boolean handleUrl(String url) {
        return open(url);
    }

    public boolean handle(String url) {
        return open(url);
    }

    public boolean openLink(String url) {
        return open(url);
    }
}
