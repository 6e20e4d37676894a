/* Stand-in for the Bytedance ad SDK (com.bytedance.sdk.openadsdk, not served; ad SDKs are not rebuilt): it never
 * loads or pays for an ad, every splash request answers "no ad". */
package com.bytedance.sdk.openadsdk;

/** Entry of the SDK: hands out its one ad manager. */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
