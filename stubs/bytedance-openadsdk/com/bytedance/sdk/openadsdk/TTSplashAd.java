/* Stand-in for the Bytedance ad SDK (com.bytedance.sdk.openadsdk, not served; ad SDKs are not rebuilt): it never
 * loads or pays for an ad, every splash request answers "no ad". */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A loaded splash ad: its view and the listener of what the user does with it. */
public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
