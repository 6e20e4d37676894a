package jsbridge;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome-client events the bridge web view passes on to its screen (progress, title, file chooser). Each has a
 * default, so a listener overrides only the ones it needs.
 */
public interface WebChromeListener {
    default void onProgressChanged(WebView view, int newProgress) {
    }

    default void onReceivedTitle(WebView view, String title) {
    }

    /** Returns true when the listener takes the request (and answers filePathCallback once). */
    default boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                      WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }
}
