/*
 * Posts a single event body to the DCS events URL as a one-part multipart request through
 * HttpAgent and relays the outcome to an IResponseListener. The HttpCallback methods do not call
 * the listener themselves. Each posts a Runnable to a main-looper Handler, so listener callbacks
 * run on the main thread. Requests carry the tag "event", which lets release() cancel in-flight
 * posts after first removing callbacks still queued on the handler.
 */
package com.baidu.duer.dcs.link.puffer.framework;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.http.HttpAgent;
import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpRequestParams;
import com.baidu.duer.dcs.http.HttpResponse;
import com.baidu.duer.dcs.http.MultipartItem;
import com.baidu.duer.dcs.http.callback.HttpCallback;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.async.ThreadPoolManager;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class StatisticsEventEngine {
    public static final List<String> ignoredEvents = Arrays.asList("UserInactivityReport", "ListenStopped",
            "UpdateTopBannerSucceeded", "TurnOffCameraSucceeded", "TurnOnCameraSucceeded", "SYSTEM__SYNCHRONIZEKEYSTATE");

    /**
     * Every listener callback is posted here, which also lets release() drop callbacks that have
     * not run yet.
     */
    private Handler mainHandler;
    private ConcurrentLinkedQueue<EventCacheItem> eventQueue = new ConcurrentLinkedQueue<EventCacheItem>();

    public StatisticsEventEngine() {
        mainHandler = new Handler(Looper.getMainLooper());
        ThreadPoolManager.getInstance().getSingleAsyncCaller("statisticEventPost");
    }

    /**
     * eventName is used only in log lines and the failure message, not in the request itself.
     */
    public void postEvent3(final byte[] dcsRequestBody, final String eventName, final String contentType,
                           final IResponseListener responseListener) {
        Map<String, String> header = HttpConfig.getDCSHeaders();
        List<MultipartItem> parts = new ArrayList<>();
        // The body becomes the only part, with a null part name and the caller's content type.
        MultipartItem item = new MultipartItem(null, dcsRequestBody, contentType);
        parts.add(item);

        // The "event" tag ties this request to release(), which cancels requests by that tag.
        HttpRequestParams params = new HttpRequestParams.Builder()
                .url(HttpConfig.getEventsUrl())
                .headers(header)
                .multiPartList(parts)
                .tag("event")
                .build();

        HttpAgent.getInstance().postEvent(params, new HttpCallback() {
            @Override
            public void onError(HttpCall call, final Exception e, int statusCode) {
                // Transport failures reach the listener as error code 50000, with the exception's
                // text as the message.
                LogUtil.ic("StatistisEventEngine", eventName + " postEvent failed ", e);
                if (responseListener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (responseListener != null) {
                                DcsErrorCode errorCode = new DcsErrorCode(50000, e.toString());
                                responseListener.onFailed(errorCode);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(HttpCall call, final HttpResponse response) throws Exception {
                // An unsuccessful response becomes a failure carrying the response's own code. A
                // successful one passes that code to onSucceed.
                if (response.isSuccessful()) {
                    LogUtil.ic("StatistisEventEngine", eventName + " postEvent success");
                    if (responseListener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (responseListener != null) {
                                    responseListener.onSucceed(response.code());
                                }
                            }
                        });
                    }
                } else {
                    LogUtil.ec("StatistisEventEngine", eventName + " postEvent !isSuccessful:" + response.body());
                    if (responseListener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (responseListener != null) {
                                    DcsErrorCode errorCode = new DcsErrorCode(response.code(),
                                            eventName + " postEvent !isSuccessful");
                                    responseListener.onFailed(errorCode);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancellation is forwarded to the listener as onCancel(null) on the main thread.
                LogUtil.ic("StatistisEventEngine", eventName + " postEvent cancel");
                if (responseListener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (responseListener != null) {
                                responseListener.onCancel(null);
                            }
                        }
                    });
                }
            }
        });
    }

    public void release() {
        LogUtil.ic("StatistisEventEngine", "release");
        if (mainHandler != null) {
            // Removing all handler callbacks means results already received but not yet delivered
            // never reach their listeners.
            mainHandler.removeCallbacksAndMessages(null);
        }
        eventQueue.clear();
        // Cancels the posts that postEvent3 tagged "event".
        HttpAgent.getInstance().cancelRequest("event");
    }

}
