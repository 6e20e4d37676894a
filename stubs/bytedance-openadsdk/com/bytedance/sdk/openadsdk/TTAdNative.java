/* Stand-in for the Bytedance ad SDK (com.bytedance.sdk.openadsdk, not served; ad SDKs are not rebuilt): it never
 * loads or pays for an ad, every splash request answers "no ad". */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Ad loader. Without the ad network, a splash request answers onError(NO_AD) on the main thread. */
public class TTAdNative {
    /** The SDK's "no fill" code. */
    public static final int NO_AD = 20001;

    TTAdNative(Context context) {
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
