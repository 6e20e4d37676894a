/* Stand-in for the Migu music SDK's request layer (com.rich.czlylibary.manager, minified here as DebugHelper2): the
 * music service answers only the SDK's signed clients, which this build has no keys for (the app sets placeholder
 * keys), so every request is answered on the main thread as failed ("service unavailable") and play reports are
 * dropped. */
package com.rich.czlylibary.manager;

import android.os.Handler;
import android.os.Looper;

import com.rich.czlylibary.sdk.MiguResultCallback;
import com.rich.czlylibary.sdk.ResultCallback;

import java.util.Map;

public final class DebugHelper2 {
    public static final String CODE_UNAVAILABLE = "-1";
    public static final String MSG_UNAVAILABLE = "music service unavailable";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DebugHelper2() {
    }

    public static <T> void request(String url, Class<T> resultClass, Map<String, String> params,
                                   final ResultCallback<T> callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                callback.onFailed(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
                callback.onFinish();
            }
        });
    }

    public static void requestMigu(String url, Map<String, String> params, final MiguResultCallback<String> callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                callback.onFailed(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
                callback.onFinish();
            }
        });
    }

    public static void report(String url, Map<String, String> params) {
    }

    /** No request is ever left pending, so there is nothing to cancel. */
    public static void cancelTag(String tag) {
    }
}
