/* Stand-in for the video-service security SDK (com.iqiyi.security, not served): the device fingerprint is not
 * available here, so getFingerPrint reports a failure and getEnvInfo is empty. */
package com.iqiyi.security.fingerprint;

import android.content.Context;

import com.iqiyi.security.fingerprint.callback.FingerPrintCallBack;

public final class FingerPrintManager {
    private static final FingerPrintManager INSTANCE = new FingerPrintManager();

    public static FingerPrintManager getInstance() {
        return INSTANCE;
    }

    public void getFingerPrint(Context context, FingerPrintCallBack callBack) {
        if (callBack != null) {
            callBack.onFailed("fingerprint unavailable");
        }
    }

    public String getEnvInfo(Context context, boolean refresh) {
        return "";
    }
}
