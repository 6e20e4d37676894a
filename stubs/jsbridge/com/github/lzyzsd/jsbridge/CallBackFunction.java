/* Stand-in for the WebView JS bridge library (com.github.lzyzsd.jsbridge, not served): a reply to the page. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
