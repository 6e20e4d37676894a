/*
 * Serves WebView resource requests from files that were already downloaded, so a matching URL is
 * loaded from disk instead of the network. The decoded URL is looked up in a URL-to-local-path
 * map, which is fetched from H5Downloader on the first request and then kept. A hit on a non-html
 * URL with a non-empty file yields a 200 response with permissive CORS headers and a MIME type
 * picked from the URL suffix. A miss, an empty or missing file, or any error yields null.
 */
package com.baidu.duer.superapp.core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.baidu.duer.superapp.core.webview.helper.H5Downloader;
import com.baidu.duer.webview.InterceptBridgeWebView;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonBridgeWebview extends InterceptBridgeWebView {
    /**
     * Stays null until the first intercepted request and is never refreshed from the downloader
     * after that.
     */
    public ConcurrentHashMap<String, String> localPaths = null;

    public CommonBridgeWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 请求命中已下载到本地的资源（html 除外）时，直接返回本地文件
    @Override
    public WebResourceResponse interceptLocalRequest(WebView webView, String url) {
        try {
            // Keys must be stored decoded, because a request for "a%20b.js" is looked up as "a
            // b.js".
            url = URLDecoder.decode(url, "UTF-8");
            if (localPaths == null) {
                localPaths = H5Downloader.INSTANCE.getLocalPathMap();
            }
            // ".html" anywhere in the URL excludes it, not only as a suffix.
            if (localPaths.containsKey(url) && !url.contains(".html")) {
                String mimeType = getMimeType(url);
                Map<String, String> header = new HashMap<>();
                header.put("Access-Control-Allow-Origin", "*");
                header.put("Access-Control-Allow-Headers", "Content-Type");
                File file = new File(localPaths.get(url));
                // Missing or zero-length files fall through to null rather than serving an empty
                // body.
                if (file.isFile() && file.length() > 0) {
                    return new WebResourceResponse(mimeType, "UTF-8", 200,
                            "ok", header,
                            new FileInputStream(file)
                    );
                }
            }
        } catch (Exception e) {
            // A decoding failure or a failure to open the file is treated like a miss.
            return null;
        }
        return null;
    }

    public final String getMimeType(String url) {
        if (url.endsWith(".js")) {
            return "application/javascript";
        } else if (url.endsWith(".png") || url.endsWith(".gif")) {
            return "image/*";
        } else if (url.endsWith(".css")) {
            return "text/css";
        } else {
            return "*/*";
        }
    }
}
