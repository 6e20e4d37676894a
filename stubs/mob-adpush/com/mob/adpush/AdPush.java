/* Stand-in for the MobTech ad-push SDK (com.mob.adpush; an ad service, not rebuilt): getAd asks for the ads
 * of the given slots; this stand-in has no ad server, so it delivers no ad and calls neither callback. */
package com.mob.adpush;

public final class AdPush {
    private AdPush() {
    }

    public static void getAd(String[] adIds, AdCallback callback, AdListener listener) {
    }
}
