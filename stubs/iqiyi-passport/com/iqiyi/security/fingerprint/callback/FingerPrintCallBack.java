/* Stand-in for the video-service security SDK (com.iqiyi.security, not served): device fingerprint callback. */
package com.iqiyi.security.fingerprint.callback;

public interface FingerPrintCallBack {
    void onSuccess(String fingerPrint);

    void onFailed(String error);
}
