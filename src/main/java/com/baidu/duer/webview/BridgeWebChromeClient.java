/*
 * Forwards the page title and load progress to an optional listener, and answers JavaScript alert
 * and confirm dialogs itself so that no dialog is ever shown.
 */
package com.baidu.duer.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BridgeWebChromeClient extends WebChromeClient {

    /**
     * May be null; title and progress events then run only the superclass behavior.
     */
    private BridgeWebChromeClient.ProgressCallBackListener callBack;

    public BridgeWebChromeClient(BridgeWebChromeClient.ProgressCallBackListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (callBack != null) {
            callBack.onReceivedTitle(title);
        }
    }

    @TargetApi(17)
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells the WebView the alert is handled, so none appears; while the
        // hosting activity is finishing, the result is left unconfirmed, otherwise it is confirmed
        // at once.
        if (view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing()) {
            return true;
        }
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (callBack != null) {
            callBack.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Both branches cancel and return true, so a page's confirm() always receives false and no
        // dialog is displayed.
        if (view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing()) {
            result.cancel();
            return true;
        } else {
            result.cancel();
            return true;
        }
    }


    public interface ProgressCallBackListener {
        void onReceivedTitle(String title);

        void onProgressChanged(WebView view, int newProgress);
    }

}
