/* Stand-in for the Baidu sailor browser's entry (com.baidu.browser.sailor.BdSailor): the browser features (GEO,
 * ADBLOCK, SSL, ...) switched on or off for every sailor web view. */
package com.baidu.browser.sailor;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BdSailor {
    private static final BdSailor INSTANCE = new BdSailor();
    private final Set<String> mEnabled = ConcurrentHashMap.newKeySet();

    private BdSailor() {
    }

    public static BdSailor getInstance() {
        return INSTANCE;
    }

    public void enableFeature(String feature) {
        mEnabled.add(feature);
    }

    public void disableFeature(String feature) {
        mEnabled.remove(feature);
    }
}
