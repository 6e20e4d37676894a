/* Stand-in for the Baidu T7 web kernel's web storage (com.baidu.webkit.sdk.WebStorage): the kernel is not here, so
 * the origins and their storage use are the system WebView's (android.webkit.WebStorage), by origin name. */
package com.baidu.webkit.sdk;

import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Map;

public final class WebStorage {
    private static final WebStorage INSTANCE = new WebStorage();

    /** One origin's (scheme, host and port) web storage: the bytes it uses. */
    public static class Origin {
        private final long mUsage;

        Origin(long usage) {
            mUsage = usage;
        }

        public long getUsage() {
            return mUsage;
        }
    }

    private WebStorage() {
    }

    public static WebStorage getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getOrigins(final ValueCallback<Map> callback) {
        android.webkit.WebStorage.getInstance().getOrigins(new ValueCallback<Map>() {
            @Override
            public void onReceiveValue(Map value) {
                Map<String, Origin> origins = null;
                if (value != null) {
                    origins = new HashMap<>();
                    for (Object entry : value.values()) {
                        if (entry instanceof android.webkit.WebStorage.Origin) {
                            android.webkit.WebStorage.Origin o = (android.webkit.WebStorage.Origin) entry;
                            origins.put(o.getOrigin(), new Origin(o.getUsage()));
                        }
                    }
                }
                callback.onReceiveValue(origins);
            }
        });
    }
}
