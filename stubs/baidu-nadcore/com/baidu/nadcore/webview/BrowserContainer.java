/* Stand-in for the Baidu ad SDK's browser container factory (com.baidu.nadcore.webview.BrowserContainer): the
 * Baidu web kernel is not here, the ad pages use the system WebView, whose core needs no loading; the factory
 * records that the core was set up. */
package com.baidu.nadcore.webview;

import android.content.Context;

import java.util.Map;

public final class BrowserContainer {
    private BrowserContainer() {
    }

    public interface Factory {
        void createCore(Context context, boolean useBdKernel, int type);

        boolean isCoreInit(Map<String, String> params, int type);
    }

    public static final Factory FACTORY = new Factory() {
        private volatile boolean coreReady;

        @Override
        public void createCore(Context context, boolean useBdKernel, int type) {
            coreReady = true;
        }

        @Override
        public boolean isCoreInit(Map<String, String> params, int type) {
            return coreReady;
        }
    };
}
