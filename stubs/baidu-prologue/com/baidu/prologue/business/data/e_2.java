/* Stand-in for Baidu's prologue splash-ad SDK (com.baidu.prologue, com.baidu.sdk.container, its request type; not
 * served, ad SDKs are not rebuilt): without the ad network it never loads an ad, every load answers "no ad". */
package com.baidu.prologue.business.data;

/** The SDK's cloud switches; without the ad network they keep their defaults. */
public final class e_2 {
    /** Minutes that must pass between two hot-start exposure refreshes (0: none). */
    private static float refreshIntervalMinutes = 0f;

    private e_2() {
    }

    public static float e() {
        return refreshIntervalMinutes;
    }
}
