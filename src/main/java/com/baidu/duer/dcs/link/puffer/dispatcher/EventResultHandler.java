/*
 * Handles the results of one event request. "dcs.partial" packets carry HTTP response bytes, which
 * are queued into a DataToInputStream; the stream it assembles is parsed as an HTTP response and
 * handed to the listener. "asr.tts-result" packets feed the inherited TTS assembly. A packet with
 * isEnd, a nonzero errorCode or unparsable JSON closes the HTTP reader's input, ends all TTS
 * sessions and resets the event parser. Failures are reported to the listener, and the
 * event-failed callback fires only when the first packet fails. TTS content is identified by
 * parsing a JSON string nested under origin_result.
 */
package com.baidu.duer.dcs.link.puffer.dispatcher;

import android.text.TextUtils;

import com.baidu.duer.dcs.link.puffer.framework.EventEngine;
import com.baidu.duer.dcs.link.puffer.framework.PufferDcsClient;
import com.baidu.duer.dcs.link.puffer.util.AudioDataToInputStream;
import com.baidu.duer.dcs.link.puffer.util.DataToInputStream;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.http.Http1Codec;
import com.baidu.duer.dcs.util.http.HttpResponse;
import com.baidu.duer.dcs.util.mediaplayer.DcsStream;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class EventResultHandler extends BaseResultHandler {
    /**
     * True until the first dcs.partial packet has been handled, whatever its outcome.
     */
    private volatile boolean firstResult = true;
    private DataToInputStream httpReader;
    public EventEngine.EventResponseListener listener;
    private String sessionName;
    /**
     * The local time of the first TTS packet, passed as httpReceiveTime with every TTS packet.
     */
    private long startTime;
    private volatile boolean firstTtsPackage = true;

    public EventResultHandler(String eventSessionName, final PufferDcsClient pufferDcsClient, EventEngine.EventResponseListener eventResponseListener) {
        this.sessionName = eventSessionName;
        this.client = pufferDcsClient;
        this.listener = eventResponseListener;
        // The reader's callback receives the assembled input stream and parses it as HTTP.
        this.httpReader = new DataToInputStream(pufferDcsClient.writeExecutor, pufferDcsClient.readExecutor, new DataToInputStream.OnResponseListener() {
            @Override
            public void onResponse(InputStream inputStream) {
                EventResultHandler.this.dispatchHttpResponse(inputStream);
            }
        });
        // The listener must be a PufferDcsClient.EventHandle; any other type throws
        // ClassCastException here.
        this.eventParser = ((PufferDcsClient.EventHandle) eventResponseListener).eventParser;
    }


    /**
     * Names other than these two are ignored.
     */
    public void onEventResult(String name, String params, byte[] data) {
        if ("dcs.partial".equals(name)) {
            handleEventResponse(params, data);
        } else if ("asr.tts-result".equals(name)) {
            try {
                JSONObject json = new JSONObject(params);
                if (firstTtsPackage) {
                    firstTtsPackage = false;
                    startTime = System.currentTimeMillis();
                }
                // TTS packets never pass isEnd here; their sessions end on a negative idx, on an
                // error, or on an end from handleEventResponse.
                handleResult(json, data, false, startTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * data is the packet's JSON status and audioData its body bytes.
     */
    private void handleEventResponse(String data, byte[] audioData) {
        try {
            JSONObject json = new JSONObject(data);
            // A missing errorCode defaults to -1 and so takes the failure branch.
            int errorCode = json.optInt("errorCode", -1);
            if (errorCode == 0) {
                boolean end = json.optBoolean("isEnd", false);
                if (!end) {
                    // A non-final packet without a body is skipped, not treated as a failure.
                    if (audioData != null) {
                        this.httpReader.state.queue.add(audioData);
                        this.httpReader.processDcsData();
                    }
                } else {
                    LogUtil.ic("EventResultHandler", this.sessionName + " success" + " errorCode:" + errorCode);
                    // Marks the reader's input complete, then finishes every TTS session and
                    // resets the parser.
                    this.httpReader.state.inputDone = true;
                    handleResult(null, null, true, 0);
                    this.eventParser.reset();
                }
            } else {
                LogUtil.ic("EventResultHandler", this.sessionName + " failed errorCode:" + errorCode);
                this.httpReader.state.inputDone = true;
                this.httpReader.sendInterrupt();
                // An event failure is reported only when the first packet fails; a parse failure
                // is reported for any failing packet.
                if (this.firstResult) {
                    dispatchEventFailed(json.toString(), errorCode);
                }
                dispatchParseFailed(json, errorCode);
                handleResult(null, null, true, 0);
                this.eventParser.reset();
            }
        } catch (Exception e) {
            this.httpReader.state.inputDone = true;
            this.httpReader.sendInterrupt();
            handleResult(null, null, true, 0);
            this.eventParser.reset();
            if (this.firstResult) {
                dispatchEventFailed(data, -1);
            }
            LogUtil.wc("EventResultHandler", this.sessionName + " handleHttpResponse JSONException,", e);
            e.printStackTrace();
        }
        if (this.firstResult) {
            this.firstResult = false;
        }
    }

    @Override
    public AudioDataToInputStream createTtsSession() {
        return new AudioDataToInputStream();
    }

    @Override
    public TtsParam2 parseTtsParam(JSONObject data) {
        TtsParam2 ttsParam = new TtsParam2();
        if (data == null) {
            return ttsParam;
        }
        try {
            String originResult = data.optString("origin_result", "");
            if (TextUtils.isEmpty(originResult)) {
                LogUtil.ec("EventResultHandler", this.sessionName + " getTtsParam origin_result JSONException:" + data.toString());
                return ttsParam;
            }
            JSONObject originObj = new JSONObject(originResult);
            // A packet without err counts as failed, with error -1.
            ttsParam.error = originObj.optInt("err", -1);
            String contentId = originObj.optString("content_id", "");
            if (TextUtils.isEmpty(contentId)) {
                LogUtil.ec("EventResultHandler", this.sessionName + " getTtsParam content_id JSONException:" + data.toString());
                return ttsParam;
            }
            ttsParam.contentId = contentId;
            ttsParam.index = originObj.optInt("idx", 0);
            ttsParam.totalTime = originObj.optLong("tts_total_time", 0);
            return ttsParam;
        } catch (JSONException e) {
            LogUtil.wc("EventResultHandler", this.sessionName + " getTtsParam JSONException:", e);
            e.printStackTrace();
            ttsParam.contentId = "";
            ttsParam.index = 0;
            ttsParam.error = -1;
            ttsParam.totalTime = 0;
            return ttsParam;
        }
    }

    @Override
    public void onAudioData2(DcsStream stream, String contentId, InputStream inputStream) {
        if (this.listener != null) {
            this.listener.onAudioResponse(stream, contentId, inputStream);
        }
    }

    /**
     * A malformed HTTP stream is printed and dropped; the listener gets no callback for it.
     */
    private void dispatchHttpResponse(InputStream stream) {
        if (this.listener != null) {
            try {
                HttpResponse response = new Http1Codec().parseResponse(stream);
                this.listener.onHttpResponse(response);
            } catch (Http1Codec.MalformedStreamException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both failure callbacks wrap the server code in a DcsErrorCode whose outer code is fixed at
     * 50000.
     */
    private void dispatchParseFailed(JSONObject data, int errorCode) {
        if (this.listener != null) {
            DcsErrorCode dcsErrorCode = new DcsErrorCode(50000, errorCode, data.toString());
            this.listener.onParseFailed(dcsErrorCode);
        }
    }

    private void dispatchEventFailed(String data, int errorCode) {
        if (this.listener != null) {
            DcsErrorCode dcsErrorCode = new DcsErrorCode(50000, errorCode, data);
            this.listener.onEventResponseFailed(dcsErrorCode);
        }
    }

}
