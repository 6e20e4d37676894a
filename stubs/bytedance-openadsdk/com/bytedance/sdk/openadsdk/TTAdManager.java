/* Stand-in for the Bytedance ad SDK (com.bytedance.sdk.openadsdk, not served; ad SDKs are not rebuilt): it never
 * loads or pays for an ad, every splash request answers "no ad". */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Makes the ad loaders. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
