/*
 * Keeps one AsrResultHandler per sn in a concurrent map, creating each on first request and firing
 * think-state changes: THINKING on creation, IDLE on single removal and on removeAllHandlers.
 * After removeAllHandlers sets finished, getOrAddHandler returns null; nothing here clears the
 * flag. Each handler gets a ResponseListener that, only for snIndex 1, records the HTTP status and
 * parse outcome in public fields and sends one success or error report, guarded by the
 * dispatcher's errorReported flag. The public map methods are synchronized, so creation and
 * removal do not interleave.
 */
package com.baidu.duer.dcs.link.puffer.dispatcher;

import com.baidu.duer.dcs.api.IFollowupStateListener;
import com.baidu.duer.dcs.framework.StopVoiceRequestReason;
import com.baidu.duer.dcs.framework.VoiceRequest;
import com.baidu.duer.dcs.link.puffer.framework.PufferDcsClient;
import com.baidu.duer.dcs.link.puffer.util.AsrMultipleRecordUtil;
import com.baidu.duer.dcs.util.http.HttpResponse;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrResultHandlerManager {
    private PufferDcsClient client;
    /**
     * Keyed by sn; each key maps to one handler until it is removed.
     */
    private Map<String, AsrResultHandler> syncObjMap = new ConcurrentHashMap<String, AsrResultHandler>();
    private volatile boolean finished;
    /**
     * For snIndex above 1 this is replaced by the stored send time, which later handlers with
     * snIndex 1 then reuse.
     */
    public long lastSendTime;
    /**
     * Null until the first record's listener runs; onError sets -1 for any snIndex.
     */
    public volatile Integer httpStatusCode;
    public volatile boolean asrParseSuccess = false;

    public AsrResultHandlerManager(PufferDcsClient client) {
        this.client = client;
    }

    /**
     * The handlers are copied before the map is cleared so the caller can finish or cancel them
     * after the lock is released. IDLE fires once, even when the map was already empty.
     */
    public synchronized Collection<AsrResultHandler> removeAllHandlers() {
        finished = true;
        Collection<AsrResultHandler> copy = new ArrayList<AsrResultHandler>();
        copy.addAll(syncObjMap.values());
        syncObjMap.clear();
        client.fireOnThinkState(IFollowupStateListener.ThinkState.IDLE);
        return copy;
    }

    /**
     * An existing handler for sn is returned without a new THINKING event or any change to its
     * identifiers.
     */
    public synchronized AsrResultHandler getOrAddHandler(final String sn, final int snIndex,
            int dialogRequestId, String messageId, String eventName) {
        if (finished) {
            LogUtil.ic("AsrResultHandlerManager", "getOrAddUnfinished isFinish sn:" + sn);
            return null;
        }

        AsrResultHandler asrResultHandler = syncObjMap.get(sn);
        LogUtil.ic("AsrResultHandlerManager", "getOrAddUnfinished sn:" + sn);
        if (asrResultHandler == null) {
            // Creating a new handler fires THINKING; IDLE follows when the handler is removed.
            client.fireOnThinkState(IFollowupStateListener.ThinkState.THINKING);

            // For example, snIndex 2 takes the info stored for index 2, and its messageId replaces
            // the argument while its send time is kept in lastSendTime. The parser's first flag is
            // true only for snIndex 1, and fullDuplex is always 1.
            if (snIndex > 1) {
                AsrMultipleRecordUtil.Info info = AsrMultipleRecordUtil.getInstance().takeInfo(snIndex);
                messageId = info.messageId;
                lastSendTime = info.sendTime;
            }

            AsrResultHandler newAsrResultHandler = new AsrResultHandler(client,
                    createResponseListener(sn,snIndex,dialogRequestId), lastSendTime,messageId,eventName, sn,
                    snIndex == 1, snIndex, 1);
            asrResultHandler = newAsrResultHandler;

            syncObjMap.put(sn, asrResultHandler);
        }
        return asrResultHandler;
    }

    private AsrResultHandler.ResponseListener createResponseListener(
            final String sn, final int snIndex, final int dialogRequestId) {
        // The listener captures sn, snIndex and dialogRequestId, so each handler reports under its
        // own request values.
        return new AsrResultHandler.ResponseListener() {

            @Override
            public void onResponseBody(final DcsResponseBody responseBody) {
            }

            @Override
            public void onHttpResponse(HttpResponse httpResponse, AsrParseResult eventParser) {
                // The listener reads its reporting state from the client's dispatcher as an
                // AsrMultipleResultDispatcher.
                AsrMultipleResultDispatcher radPlatformSpeechEventListener =
                        (AsrMultipleResultDispatcher) client.asrEngine.asrResultDispatcher;
                // Only the first record updates the shared fields and reports; later records only
                // affect them through onError.
                if (snIndex == 1) {
                    httpStatusCode = httpResponse.statusLine.code;
                    if ((httpStatusCode == 204 || httpStatusCode == 200)
                            && eventParser!= null && eventParser.isAsrParseSuccess()) {
                        asrParseSuccess = true;
                    } else {
                        asrParseSuccess = false;
                    }

                    // Nothing is reported while the dispatcher's errorCode is null. errorCode 0
                    // with a parse success sends a success, 5208 for a follow-up and 302
                    // otherwise. For example, status 500 with errorCode 0, no follow-up and
                    // multiExit 0 sends error 301 with sub_error 10004.
                    if (radPlatformSpeechEventListener.errorCode != null) {
                        if (asrParseSuccess && radPlatformSpeechEventListener.errorCode == 0) {
                            if (!radPlatformSpeechEventListener.errorReported) {
                                radPlatformSpeechEventListener.errorReported = true;
                                LogUtil.dc("AsrResultHandlerManager", "onHttpResponse");
                                DCSStatisticsImpl.getInstance().reportSuccess(radPlatformSpeechEventListener.followUp ?
                                                "5208" :
                                                "302",
                                        radPlatformSpeechEventListener.sessionId,
                                        radPlatformSpeechEventListener.requestId, sn, dialogRequestId, 1);
                            }
                        } else {
                            if (!radPlatformSpeechEventListener.errorReported) {
                                radPlatformSpeechEventListener.errorReported = true;
                                // multiExit 1 is reported as sub_error 7002 with the SPEECH_SDK
                                // reason; this branch passes 1 only when dialogRequestId is 1, the
                                // other passes dialogRequestId as is.
                                if (radPlatformSpeechEventListener.multiExit == 1) {
                                    DCSStatisticsImpl.getInstance().reportError(radPlatformSpeechEventListener.followUp ?
                                                    "5209" :
                                                    "304",
                                            radPlatformSpeechEventListener.pendingCount,
                                            radPlatformSpeechEventListener.sessionId,
                                            radPlatformSpeechEventListener.dcsResultState,
                                            radPlatformSpeechEventListener.requestId, "-1",
                                            "multiExit == 1",
                                            104,
                                            7002, sn,
                                            dialogRequestId == 1 ? 1 : 0, 1,
                                            StopVoiceRequestReason.SPEECH_SDK.toString(),
                                            "7002",
                                            VoiceRequest.initiatorType);
                                } else {
                                    JSONObject errorJson = new JSONObject();
                                    try {
                                    errorJson.put("desc", "Parser failed," +
                                            "status code " + httpStatusCode);
                                        errorJson.put("sub_error", 10004);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    DCSStatisticsImpl.getInstance().reportError(radPlatformSpeechEventListener.followUp ?
                                                    "5207" :
                                                    "301",
                                            radPlatformSpeechEventListener.pendingCount,
                                            radPlatformSpeechEventListener.sessionId,
                                            radPlatformSpeechEventListener.dcsResultState,
                                            radPlatformSpeechEventListener.requestId, "-1",
                                            errorJson.toString(),
                                            104,
                                            10004, sn,
                                            dialogRequestId, 1, "", "",
                                            VoiceRequest.initiatorType);
                                }
                            }
                        }
                    }
                }
            }

            // Resets the status and parse result for every snIndex, but only snIndex 1 parses the
            // message and may report. Messages that are not JSON count as sub_error 0.
            @Override
            public void onError(String errorMessage) {
                LogUtil.ec("AsrResultHandlerManager", "errorMessage:" + errorMessage);
                int subError = 0;
                httpStatusCode = -1;
                asrParseSuccess = false;
                AsrMultipleResultDispatcher radPlatformSpeechEventListener =
                        (AsrMultipleResultDispatcher) client.asrEngine.asrResultDispatcher;
                if (snIndex == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(errorMessage);
                        subError = jsonObject.optInt("sub_error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        subError = 0;
                    }
                    // A stream read error (sub_error 10004) is not reported once the dispatcher
                    // already holds a nonzero errorCode.
                    if (subError == 10004 &&
                            radPlatformSpeechEventListener.errorCode != null &&
                            radPlatformSpeechEventListener.errorCode != 0) {
                        LogUtil.ic("AsrResultHandlerManager", "READ_STREAM_ERROR");
                        return;
                    }

                    if (!radPlatformSpeechEventListener.errorReported) {
                        radPlatformSpeechEventListener.errorReported = true;
                        LogUtil.ic("AsrResultHandlerManager", "reportError");
                        // Always reported as 301, whether or not the request is a follow-up.
                        DCSStatisticsImpl.getInstance().reportError("301",
                                radPlatformSpeechEventListener.pendingCount,
                                radPlatformSpeechEventListener.sessionId,
                                0,
                                radPlatformSpeechEventListener.requestId, "-1", errorMessage,
                                104,
                                subError, sn, dialogRequestId, 1, "", "",
                                VoiceRequest.initiatorType);
                    }
                }
            }
        };
    }

    /**
     * IDLE fires only when a handler was actually removed, so removing an unknown sn changes no
     * state.
     */
    public synchronized AsrResultHandler removeHandler(final String sn) {
        AsrResultHandler sessionData = syncObjMap.remove(sn);

        if (sessionData != null) {
            client.fireOnThinkState(IFollowupStateListener.ThinkState.IDLE);
        } else {
            LogUtil.ic("AsrResultHandlerManager", "asrResultHandler is null");
        }
        return sessionData;
    }
}
