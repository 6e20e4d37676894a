/*
 * Sends an event body, either a JSON string or protobuf bytes, to the puffer events path through
 * the speech library's event stream post. Both public post methods turn the body into an
 * InputStream with client.http1Codec and then share startEventStreamPost. That method fills the
 * connection parameters and headers and registers a new EventStreamListener. Each listener owns
 * its own EventResultHandler, so a request's results go back to the EventResponseListener passed
 * with it. destroy() sets the shared released flag, and results that arrive after that are
 * dropped.
 */
package com.baidu.duer.dcs.link.puffer.framework;

import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.link.puffer.dispatcher.EventResultHandler;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.http.HttpResponse;
import com.baidu.duer.dcs.util.mediaplayer.DcsStream;
import com.baidu.duer.dcs.util.util.AppLogManager;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.speech.IEventListener;
import com.baidu.speech.SpeechEventManager;
import com.baidu.speech.dcs.connection.DumiParams;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class EventEngine {
    /**
     * destroy() writes this flag and onEvent reads it. It is volatile so the write is seen by
     * whatever thread the speech library uses for callbacks.
     */
    private volatile boolean released;

    private PufferDcsClient client;

    private SdkConfigProvider configProvider;

    /**
     * Callbacks for one request's outcome. This class only hands the listener to
     * EventResultHandler, which decides which method is invoked.
     */
    public interface EventResponseListener {
        void onParseFailed(DcsErrorCode error);

        void onHttpResponse(HttpResponse response);

        void onEventResponseFailed(DcsErrorCode error);

        void onAudioResponse(DcsStream dcsStream, String path, InputStream inputStream);
    }

    public EventEngine(PufferDcsClient client, SdkConfigProvider configProvider) {
        this.client = client;
        this.configProvider = configProvider;
    }

    /**
     * Posts a JSON request body. The full body is logged only when LogUtil reports level 3 open.
     */
    public void postEvent2(String dcsRequestBody, String pufferPath, EventResponseListener listener) {
        LogUtil.ic("EventEngine", "postEvent start:" + pufferPath);
        if (LogUtil.isOpened(3)) {
            LogUtil.ic("EventEngine", "postEvent()"
                    + " listener:" + listener
                    + " dcsRequestBody:" + dcsRequestBody);
        }
        String path = "/dcs/puffer2/events";
        InputStream agent = client.http1Codec.createRequestStreamIfBigToGzip("post", "https", path,
                dcsRequestBody, pufferPath);

        startEventStreamPost(agent, pufferPath, listener);
    }

    /**
     * Posts a protobuf-encoded event. A null event returns at once, and the listener gets no
     * callback at all.
     */
    public void postPbEvent(byte[] event, String pufferPath, EventResponseListener listener) {
        if (event == null) {
            LogUtil.ic("EventEngine", "postEventForPB event is null ,return!");
            return;
        }

        String path = "/dcs/puffer2/events";
        InputStream agent = client.http1Codec.createRequestStreamForPbIfBigToGzip("post", "https",
                path, event, pufferPath);

        startEventStreamPost(agent, pufferPath, listener);
    }

    /**
     * The speech library reads these keys. decoder-server.url selects the puffer event endpoint,
     * and the Dumi values and pid identify the client.
     */
    private void startEventStreamPost(InputStream agent, String pufferPath, EventResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("decoder-server.url", HttpConfig.getPufferEventUrl());
        if (LogUtil.isOpened(3)) {
            LogUtil.ic("EventEngine", "startEventStreamPostSync() listener:" + listener);
            // With verbose app logging, the speech library's own log level is raised to 6 as well,
            // both in this request's params and globally.
            params.put("log_level", 6);
            com.baidu.speech.utils.LogUtil.setLogLevel(6);
        }
        params.put("dcs_data_pam", DumiParams.getDumiParam());
        params.put("pid", configProvider.pid());
        params.put("decoder-server.uid", DumiParams.getDumiClientid());
        AppLogManager.getInstance().d("EventEngine", "startEventStreamPostSync:: params:: " + params.toString());

        Map<String, String> headersMap = HttpConfig.getCommonHead();
        // getCommonHead may return null, so an empty map is substituted and setPostEventHeader
        // always receives a map.
        if (headersMap == null) {
            headersMap = new HashMap<>();
        }
        SpeechEventManager.setPostEventHeader(headersMap);

        // A new listener per request binds this path and listener to a fresh EventResultHandler,
        // so concurrent posts do not share result state.
        IEventListener eventListener = new EventStreamListener(pufferPath, listener);
        SpeechEventManager.startEventStreamPostSync(SystemServiceManager.getAppContext(), params, agent, eventListener);
    }

    public class EventStreamListener implements IEventListener {
        private EventResultHandler responseHandler;

        public EventStreamListener(String path, EventResponseListener listener) {
            responseHandler = new EventResultHandler(path, client, listener);
        }

        @Override
        public void onEvent(String eventName, String resultJson, byte[] data, int subCode, int statusCode) {
            if (LogUtil.isOpened(3)) {
                // For asr.tts-result only the payload length is logged. Other events have their
                // bytes decoded as a String with the platform charset.
                if ("asr.tts-result".equals(eventName)) {
                    if (LogUtil.isOpened(3)) {
                        LogUtil.dc("EventEngine", "onEvent() listener:" +
                                responseHandler.listener
                                + " name:" + eventName
                                + " params:" + resultJson
                                + " data length:" + (data != null ? data.length : ""));
                    }
                } else {
                    if (LogUtil.isOpened(3)) {
                        LogUtil.dc("EventEngine", "onEvent() listener:" +
                                responseHandler.listener
                                + " name:" + eventName
                                + " params:" + resultJson
                                + " data:" + (data != null ? new String(data) : ""));
                    }
                }
            }
            // Results arriving after destroy() are discarded before they reach the handler or the
            // listener.
            if (released) {
                return;
            }
            responseHandler.onEventResult(eventName, resultJson, data);
        }
    }

    /**
     * The flag is set before the speech library is torn down, so callbacks fired during teardown
     * are already ignored.
     */
    public void destroy() {
        released = true;
        SpeechEventManager.destroyEventPost();
    }
}
