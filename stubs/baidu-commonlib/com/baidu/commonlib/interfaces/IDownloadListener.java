/* Stand-in for OTA SDK commonlib (com.baidu.commonlib.interfaces): only the members the project calls or implements. */
package com.baidu.commonlib.interfaces;

public interface IDownloadListener {
    void onPending(String packageName);

    void onPrepare(String packageName);

    void onProgress(String packageName, long current, long total);

    void onPaused(String packageName);

    void onFinished(String packageName);

    void onFailed(String packageName, int errorCode, String errorMsg);
}
