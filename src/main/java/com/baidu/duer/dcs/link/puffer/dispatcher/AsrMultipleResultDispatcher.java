/*
 * Runs one multi-utterance speech-recognition session through SpeechEventManager, in which each
 * recognized segment carries a serial and an snIndex starting at 1. onParams starts the engine and
 * arms a stop timer. onResponse takes engine events: it updates eventStatus, holds the stop timer
 * while a segment is open through two AsrLock instances, and routes directive and audio payloads
 * by serial into AsrResultHandler objects kept by resultHandlerManager. Each segment finish goes
 * through handleSnResult and statistics calls, and errorReported keeps the first-segment report to
 * one. The teardown branch ends handlers, timers and listeners and reports success, failure or
 * cancellation, while startRequest cancels a session that is still active.
 */
package com.baidu.duer.dcs.link.puffer.dispatcher;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.IFollowupStateListener;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.devicemodule.voiceinput.VoiceInputDeviceModule;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.Initiator;
import com.baidu.duer.dcs.framework.DcsFramework;
import com.baidu.duer.dcs.framework.StopVoiceRequestReason;
import com.baidu.duer.dcs.framework.VoiceRequest;
import com.baidu.duer.dcs.link.puffer.framework.PufferDcsClient;
import com.baidu.duer.dcs.link.puffer.util.AsrMultipleRecordUtil;
import com.baidu.duer.dcs.util.AsrEventStatus;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.RecordAsrPointHelper;
import com.baidu.duer.dcs.util.StaticUtil;
import com.baidu.duer.dcs.util.asrerror.ASRError;
import com.baidu.duer.dcs.util.asrerror.AsrEndHandler;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.micdetect.MicDetect;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SpeedInfoUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.speech.SpeechEventManager;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多次返回的语音识别
 */
public class AsrMultipleResultDispatcher extends AsrEngine {

    /**
     * SDK asr error code
     */
    public volatile Integer errorCode;
    /**
     * Set on the first audio chunk of segment 1 in onTtsData; stopAsrOnFirstError passes it to
     * AsrEndHandler.
     */
    private volatile boolean firstAudioReceived;
    /**
     * Time of the first segment-1 audio chunk; it is passed with every audio chunk appended to a
     * handler.
     */
    private long firstAudioTime;
    /**
     * Maps each serial to its AsrResultHandler. Handlers are removed by handleSnResult,
     * handleRetry, cancel, release and the teardown branch.
     */
    private AsrResultHandlerManager resultHandlerManager;

    /**
     * 待播放的SN
     */
    private Map<String, Boolean> pendingSns = new ConcurrentHashMap<>();
    /**
     * 曾经有异常重复上报的SN
     */
    public Map<String, Boolean> retrySns = new ConcurrentHashMap<>();

    /**
     * Params of the asr.finish with the highest snIndex so far. The teardown branch reads it,
     * through handleAsrFinish or as the fallback for cancellation details.
     */
    private volatile String lastResult = "";
    /**
     * -1 means no finish has been parsed yet. The JSON-failure path in onResponse checks this so
     * it stops the engine only once.
     */
    private volatile int lastSnIndex = -1;
    // 语音状态
    private volatile AsrEventStatus eventStatus = AsrEventStatus.EXIT;
    /**
     * True between the begin event and the end branch; partial and final texts are copied to
     * DcsGlobalConfig.asrString only while it is true.
     */
    private volatile boolean inSpeech = false;
    // query 是否被取消
    private volatile boolean canceled;
    // 取消后收到的 asr.finish 参数
    private volatile String lastFinishMsg;
    // 是否处于多轮对话中
    private volatile boolean asrActive;
    // 是否已上报统计结果
    public volatile boolean errorReported;
    // 是否收到DCS结果
    private volatile boolean receiveDcsResult;
    // 首轮是否收到DCS结果
    private volatile boolean firstResultReceived = false;
    // 是否收到DCS结果，用于统计上报
    public volatile int dcsResultState;
    // 首轮 asr.finish 返回的 multiExit
    public int multiExit = 0;
    // 是否使用 FOLLOW_UP 语音识别
    public volatile boolean followUp = false;

    /**
     * Reset on every onTimeout call; the timeout runnable logs the time elapsed since this value.
     */
    private long delayStartedTime = 0; //延时计时器开始的时间

    /**
     * Each lock holds the serial of an open segment so the stop timer can wait for it. The timer
     * runnable checks timeoutLock when its stopReason is TIMEOUT and duplexLock otherwise.
     */
    private AsrLock timeoutLock = new AsrLock(StopVoiceRequestReason.TIMEOUT);
    /**
     * isAvailable also consults this lock, which can reschedule the stop timer as a side effect.
     */
    private AsrLock duplexLock = new AsrLock(StopVoiceRequestReason.CLOSED_BY_STOP_DUPLEX_LISTEN_DIRECTIVE);

    /**
     * Taken from the first segment's finish, with -1 when the field is absent. recordAsrResult
     * reads it, and it is sent as text in the duplex-listen-stopped event.
     */
    private int subError;//asr 的错误码
    /**
     * Base time for listen reports, set in onReset. listenReportRunnable does not move it, so
     * successive reports carry growing elapsed values.
     */
    private long listenReportTime = 0;
    /**
     * Single stop-timer task shared by onTimeout and both locks. Every re-arm removes the pending
     * post first, so at most one is queued.
     */
    private final TimeoutStopAsrRunnable timeoutStopAsrRunnable = new TimeoutStopAsrRunnable();

    /**
     * Sends the elapsed listen time and reposts itself while the interval is positive and the
     * session has not exited. Example: an interval of 5000 and status BEGIN send about 5000, then
     * 10000, then 15000, because listenReportTime stays fixed.
     */
    private Runnable listenReportRunnable = new Runnable() {
        @Override
        public void run() {
            VoiceInputDeviceModule voiceInputDeviceModule = getVoiceInputModule();
            if (voiceInputDeviceModule != null) {
                // Elapsed milliseconds are cast to int for the event.
                long elapsedTime = System.currentTimeMillis() - listenReportTime;
                voiceInputDeviceModule.sendListenReportIntervalElapsedEvent((int) elapsedTime);
                // A zero or negative interval makes this a one-shot report.
                if (DcsGlobalConfig.listenReportIntervalInMilliseconds > 0) {
                    AsrEventStatus asrEventStatus = readEventStatus(AsrMultipleResultDispatcher.this);
                    // Stops rescheduling once the teardown branch has set EXIT.
                    if (asrEventStatus != AsrEventStatus.EXIT) {
                        mainHandler.postDelayed(listenReportRunnable, DcsGlobalConfig.listenReportIntervalInMilliseconds);
                    }
                }
            }
        }
    };

    /**
     * -1 until the first retry. handleRetry acts only when the value changes, and its callers
     * always pass 1, so only the first retry-flagged packet of this dispatcher removes a handler.
     */
    private volatile int lastAsrRetry = -1;

    /**
     * Hands every dependency to AsrEngine and marks the session active and not canceled, so a
     * startRequest before teardown takes the cancel path.
     */
    public AsrMultipleResultDispatcher(Handler mainHandler,
                                       PufferDcsClient client,
                                       DcsRequestBody dcsRequestBody,
                                       String expectSpeech,
                                       String browserUrl,
                                       String debugInfo,
                                       IResponseListener listener,
                                       ExecutorService workThExecutorService,
                                       ExecutorService eventTheExecutorService,
                                       FileOutputStream speexFileOutputStream,
                                       Handler hammerHandler) {
        super(mainHandler,
                client,
                dcsRequestBody,
                expectSpeech,
                browserUrl,
                debugInfo,
                listener,
                workThExecutorService,
                eventTheExecutorService,
                speexFileOutputStream,
                hammerHandler);
        resultHandlerManager = new AsrResultHandlerManager(client);
        // Stamps the handler manager with the dispatcher's creation time.
        resultHandlerManager.lastSendTime = System.currentTimeMillis();
        asrActive = true;
        canceled = false;
        receiveDcsResult = false;
    }

    /**
     * Empties the manager and ends each handler with empty finish params; only the teardown branch
     * calls it, so handlers still open then are closed.
     */
    private void finishAllHandlers() {
        for (final AsrResultHandler asrResultHandler : resultHandlerManager.removeAllHandlers()) {
            if (asrResultHandler != null) {
                asrResultHandler.finish("");
            }
        }
    }

    /**
     * Posted 2 s after each finish. It sets the voice-input module's current initiator type to
     * FOLLOW_UP, creating an Initiator when none is set. Each finish removes the earlier post, so
     * only the last finish in a burst triggers it; teardown and cancelFollowUpInitiator remove it.
     */
    private Runnable followUpInitiatorRunnable = new Runnable() {
        @Override
        public void run() {
            DcsFramework dcsFramework = StaticUtil.dcsFrameWork;
            final Initiator initiator;
            VoiceInputDeviceModule voiceInputDeviceModule =
                    (VoiceInputDeviceModule) dcsFramework.getDeviceModule(
                            "ai.evnonex.device_interface.voice_input");
            // With no module the new Initiator is built but never stored, so the runnable has no
            // effect.
            if (voiceInputDeviceModule != null) {
                initiator = voiceInputDeviceModule.getCurrentInitiator();
            } else {
                initiator = null;
            }
            Initiator returnInitiator = initiator;
            if (returnInitiator == null) {
                returnInitiator = new Initiator();
            }
            // An existing Initiator object is changed in place, not replaced.
            returnInitiator.type = "FOLLOW_UP";
            if (voiceInputDeviceModule != null) {
                voiceInputDeviceModule.setCurrentInitiator(returnInitiator);
            }
        }
    };


    /**
     * Static accessor used by the inner runnables to read the volatile status.
     */
    public static AsrEventStatus readEventStatus(AsrMultipleResultDispatcher asrMultipleResultDispatcher){
        return asrMultipleResultDispatcher.eventStatus;
    }

    /**
     * Sends the duplex-listen-stopped event on the main handler with the stop reason, the time
     * since listenStartTimeInMilliseconds, a token and subError. Reason and token are captured
     * first; the token is carried only for CLOSED_BY_STOP_DUPLEX_LISTEN_DIRECTIVE.
     */
    private void sendDuplexListenStopped() {
        final StopVoiceRequestReason finalReason = DcsGlobalConfig.ecStopVoiceRequestReason;
        final String finalStopDuplexListenToken =
                (DcsGlobalConfig.ecStopVoiceRequestReason == StopVoiceRequestReason.CLOSED_BY_STOP_DUPLEX_LISTEN_DIRECTIVE)
                        ? DcsGlobalConfig.stopDuplexListenToken
                        : null;
        // The event is built later on the main thread, so it uses the final copies, not the
        // globals cleared below.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DcsFramework dcsFramework = StaticUtil.dcsFrameWork;
                VoiceInputDeviceModule voiceInputDeviceModule =
                        (VoiceInputDeviceModule) dcsFramework.getDeviceModule(
                                "ai.evnonex.device_interface.voice_input");
                if (voiceInputDeviceModule != null) {
                    voiceInputDeviceModule.sendDuplexListenStoppedEvent(
                            finalReason,
                            System.currentTimeMillis() - DcsGlobalConfig.listenStartTimeInMilliseconds,
                            finalStopDuplexListenToken,
                            ""+ getSubError(AsrMultipleResultDispatcher.this));
                    DcsGlobalConfig.ecStopVoiceRequestReason = StopVoiceRequestReason.UNDEFINED;
                    DcsGlobalConfig.stopDuplexListenToken = null;
                }
            }
        });
        // The globals are cleared at once as well, so code that reads them before the posted task
        // runs already sees UNDEFINED and no token.
        DcsGlobalConfig.ecStopVoiceRequestReason = StopVoiceRequestReason.UNDEFINED;
        DcsGlobalConfig.stopDuplexListenToken = null;
    }

    /**
     * For every serial still pending (segment index 2 or higher begun but no result yet), reports
     * cancellation statistics with fixed counts, then clears the map even when the module is
     * missing.
     */
    private void reportPendingCancelStatistics() {
        VoiceInputDeviceModule voiceInputDeviceModule = getVoiceInputModule();
        if (voiceInputDeviceModule != null) {
            for (Map.Entry<String, Boolean> entry : pendingSns.entrySet()) {
                voiceInputDeviceModule.handCancelAsrStatistics(entry.getKey(),
                        0,
                        0,
                        1,
                        true);
            }
        } else {
            LogUtil.ic("", "deviceModule is null");
        }
        pendingSns.clear();
    }

    /**
     * Static accessors below expose private state to the inner classes and to other code holding
     * this dispatcher.
     */
    public static int getSubError(AsrMultipleResultDispatcher asrMultipleResultDispatcher){
         return asrMultipleResultDispatcher.subError;
    }

    public static AsrLock getTimeoutLock(AsrMultipleResultDispatcher asrMultipleResultDispatcher) {
        return asrMultipleResultDispatcher.timeoutLock;
    }

    public static AsrLock getDuplexLock(AsrMultipleResultDispatcher asrMultipleResultDispatcher) {
        return asrMultipleResultDispatcher.duplexLock;
    }

    public static TimeoutStopAsrRunnable getTimeoutStopAsrRunnable(AsrMultipleResultDispatcher asrMultipleResultDispatcher) {
        return asrMultipleResultDispatcher.timeoutStopAsrRunnable;
    }

    public static long getDelayStartedTime(AsrMultipleResultDispatcher asrMultipleResultDispatcher) {
        return asrMultipleResultDispatcher.delayStartedTime;
    }

    /**
     * Looks the voice-input module up in the global framework. The result may be null, and every
     * caller checks it.
     */
    public VoiceInputDeviceModule getVoiceInputModule(){
        DcsFramework dcsFramework = StaticUtil.dcsFrameWork;
        VoiceInputDeviceModule voiceInputDeviceModule =
                (VoiceInputDeviceModule) dcsFramework.getDeviceModule(
                        "ai.evnonex.device_interface.voice_input");
        return voiceInputDeviceModule;
    }

    /**
     * Counts the outcome of the first segment's finish. Error 0 counts as success; a nonzero error
     * counts as an error only for the listed subError values and is otherwise not counted.
     * subError must already hold the same finish's value, which onResponse sets just before
     * calling. Example: error 3 with subError 2000 calls occurredError, while subError 7001 counts
     * nothing.
     */
    private void recordAsrResult(int errorNumber) {
        if (errorNumber != 0) {
            switch (subError) {
                case 1:
                case 1003:
                case 1005:
                case 2000:
                case 2002:
                case 2003:
                case 2004:
                case 2005:
                case 2006:
                case 2100:
                case 5004:
                    ASRError.getInstance().occurredError();
                    break;
                default:
                    break;
            }
        } else {
            ASRError.getInstance().occurredSuccess();
        }
    }

    /**
     * Decides success or failure when a session ends normally, using lastResult. Empty params give
     * success if any DCS result arrived, else an error with sub_error 0. Non-empty params without
     * a DCS result give an error with the finish's sub_error. With a result, error 0 or a missing
     * error field means success and anything else an error. Bad JSON becomes an error with
     * sub_error 0.
     */
    private void handleAsrFinish(final String params) {
        LogUtil.ic("", "handleAsrFinish");
        if (TextUtils.isEmpty(params)) {
            LogUtil.ic("", "asr.finish params empty," + "isReceiveDcsResult:" + receiveDcsResult);
            if (!receiveDcsResult) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sub_error", 0);
                    // The description ends in the literal text "null".
                    jsonObject.put("desc", "no receiveDcsResult and asr.finish params is null ,sn:" + null);
                    jsonObject.put("originMsg", params);
                    // snIndex -1 makes notifyAsrError notify the listener but skip statistics.
                    notifyAsrError(jsonObject.toString(), null, -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.ic("", "asr.finish params empty onSuccess");
                notifySucceed2();
            }
        } else {
            try {
                LogUtil.ic("", "asr.finish params not empty," + "isReceiveDcsResult:" + receiveDcsResult);
                if (!receiveDcsResult) {
                    JSONObject finishObj = new JSONObject(params);
                    String sns = finishObj.optString("");
                    // optInt yields 0 when snIndex is absent, which also skips statistics in
                    // notifyAsrError.
                    int snIndex = finishObj.optInt("snIndex");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sub_error", finishObj.optInt("sub_error"));
                    jsonObject.put("desc", "no receiveDcsResult," + "sn:" + sns);
                    jsonObject.put("originMsg", params);
                    String error = jsonObject.toString();
                    LogUtil.ic("", "!isReceiveDcsResult onError");
                    notifyAsrError(error, sns, snIndex);
                } else {
                    JSONObject finishObj = new JSONObject(params);
                    // A missing error field reads as 0 and is treated as success.
                    int error = finishObj.optInt("error");
                    final String sns = finishObj.optString("");
                    final int snIndex = finishObj.optInt("snIndex");
                    if (error != 0) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("sub_error", finishObj.optInt("sub_error"));
                        jsonObject.put("desc", "error:" + error + "" + sns);
                        jsonObject.put("originMsg", params);
                        notifyAsrError(jsonObject.toString(), sns, snIndex);
                    } else {
                        LogUtil.ic("", "asr.finish params not empty onSuccess");
                        notifySucceed2();
                    }
                }
            } catch (JSONException e) {
                LogUtil.ic("", "JSONException ", e);
                e.printStackTrace();
                // Parse failures still reach the listener as an error, so the caller gets an
                // outcome.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sub_error", 0);
                    jsonObject.put("desc", "params JSONException" + params + "" + null);
                    jsonObject.put("originMsg", params);
                    notifyAsrError(jsonObject.toString(), null, -1);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Tracks only segments with snIndex of 2 or more as pending. handleThirdResult or
     * handleSnResult removes them when a result or finish arrives, and
     * reportPendingCancelStatistics reports any left on cancel.
     */
    private void recordMultiSn(final String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String sn = jsonObject.optString("");
            int snIndex = jsonObject.optInt("snIndex");
            if (snIndex >= 2) {
                pendingSns.put(sn, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.ec("", "JSONException,", e);
        }
    }


    /**
     * Routes a directive payload to the handler for its serial, creating one if needed. Payloads
     * without a serial are dropped, and receiveDcsResult is set only once a handler is obtained.
     */
    private void dispatchDirective(JSONObject jsonObject, byte[] data) {
        String sns = jsonObject.optString("");
        int snIndex = jsonObject.optInt("snIndex");
        if (TextUtils.isEmpty(sns)) {
            LogUtil.wc("", "SN isEmpty,Directive data give up!");
            return;
        }
        int asrRetry = jsonObject.optInt("asrRetry");
        // A retry-flagged payload first discards the serial's existing handler, so the retried
        // data starts in a fresh one.
        if (asrRetry == 1) {
            handleRetry(asrRetry, sns);
        }
        AsrResultHandler asrResultHandler = resultHandlerManager.getOrAddHandler(sns,
                snIndex,
                asrRetry,
                sessionId,
                requestId);
        if (asrResultHandler != null) {
            receiveDcsResult = true;
            asrResultHandler.appendData(data);
        }
    }

    /**
     * Drops and cancels the handler for a serial whose data is being resent, with its response
     * listener detached first. The lastAsrRetry check allows this once per dispatcher.
     */
    private void handleRetry(int asrRetry, String sns) {
        if (TextUtils.isEmpty(sns)) {
            LogUtil.wc("", "");
            return;
        }
        // The compare and update happen under the instance lock, so two concurrent callers cannot
        // both pass.
        synchronized (this) {
            if (lastAsrRetry == asrRetry) {
                return; // 避免重复上报
            }
            lastAsrRetry = asrRetry;
        }
        if (asrRetry == 1) {
            AsrResultHandler removedHandler = resultHandlerManager.removeHandler(sns);
            if (removedHandler != null) {
                removedHandler.setResponseListener(null);
                removedHandler.cancel();
            }
        }
    }

    /**
     * Handles every asr.finish after onResponse. It clears the serial from pending and takes its
     * handler out of the manager. With no handler it only reports statistics; otherwise it
     * finishes the handler, fires no-TTS when no audio came, and for segment 1 reports the outcome
     * once.
     */
    private void handleSnResult(final String params) {
        JSONObject asrFinishJson;
        String sns;
        int snIndex;
        int asrRetry;
        try {
            asrFinishJson = new JSONObject(params);
            sns = asrFinishJson.optString("");
            // Pending removal runs before the empty-serial check.
            pendingSns.remove(sns);

            snIndex = asrFinishJson.optInt("snIndex");
            asrRetry = asrFinishJson.optInt("asrRetry");
            if (TextUtils.isEmpty(sns)) {
                LogUtil.wc("", "sn is null," + "params:" + params);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.ec("", "JSONException,", e);
            return;
        }

        AsrResultHandler asrResultHandler = resultHandlerManager.removeHandler(sns);
        if (asrResultHandler == null) {
            // reportFirstFinishError returns early when multiExit is 1, so this path reports that
            // case for a first segment that produced no handler.
            if (snIndex == 1) {
                if (multiExit == 1) {
                    if (!errorReported) {
                        errorReported = true;
                        int subErrorForSn1 = asrFinishJson.optInt("sub_error");
                        DCSStatisticsImpl.getInstance().reportError(
                                followUp ? "" : "304",
                                pendingCount,
                                sessionId,
                                dcsResultState,
                                requestId,
                                "-1",
                                params,
                                104,
                                subErrorForSn1,
                                sns,
                                asrRetry == 1 ? 1 : 0,
                                1,
                                StopVoiceRequestReason.SPEECH_SDK.toString(),
                                "" + subErrorForSn1,
                                VoiceRequest.initiatorType);
                    }
                }
            }
            // Later segments without a handler are ignored after a cancel or for error 7 with
            // sub-error 7002. Sub-errors 7001 and 3101 go under one code and the rest under
            // another. retrySns.remove both flags a repeated serial and consumes its entry.
            // Example: snIndex 2, sub_error 3101, serial in retrySns gives the first code with
            // count 1.
            if (snIndex >= 2) {
                // Unlike the other reads, a missing error field defaults to -1 here.
                int SDKError = asrFinishJson.optInt("error", -1);
                int SDKSubError = asrFinishJson.optInt("sub_error");
                if (canceled || (SDKError == 7 && SDKSubError == 7002)) {
                    return;
                } else if (SDKSubError == 7001 || SDKSubError == 3101) {
                    DCSStatisticsImpl.getInstance().reportError(
                            "5209",
                            retrySns.remove(sns) != null ? 1 : 0,
                            sessionId,
                            0,
                            requestId,
                            "-1",
                            params,
                            104,
                            SDKSubError,
                            sns,
                            asrRetry,
                            1,
                            StopVoiceRequestReason.SPEECH_SDK.toString(),
                            "" + SDKSubError);
                } else {
                    DCSStatisticsImpl.getInstance().reportError(
                            "5207",
                            retrySns.remove(sns) != null ? 1 : 0,
                            sessionId,
                            0,
                            requestId,
                            "-1",
                            params,
                            104,
                            SDKSubError,
                            sns,
                            asrRetry,
                            1, "", "");
                }
            }
            return;
        }
        // The handler gets the finish params before the no-audio check, which reads its hasAudio
        // state.
        asrResultHandler.finish(params);
        if (!asrResultHandler.hasAudio) {
            client.fireOnNoTts();
        }
        // The first segment's outcome is reported once: not until an HTTP status has been seen,
        // then as an error if the SDK error was nonzero, as success if parsing succeeded, or else
        // as a parse failure with sub_error 10004.
        if (snIndex == 1) {
            if (resultHandlerManager.httpStatusCode == null) {
                return;
            }
            // errorCode was set by onResponse from this same finish before handleSnResult ran.
            if (errorCode != 0) {
                if (!errorReported) {
                    errorReported = true;
                    int subErrorForSn2 = asrFinishJson.optInt("sub_error");
                    DCSStatisticsImpl.getInstance().reportError(
                            "",
                            pendingCount,
                            sessionId,
                            dcsResultState,
                            requestId,
                            "-1",
                            params,
                            104, subErrorForSn2, sns,
                            asrRetry == 1 ? 1 : 0,
                            1,
                            StopVoiceRequestReason.SPEECH_SDK.toString(),
                            "" + subErrorForSn2,
                            VoiceRequest.initiatorType);
                }
                return;
            }
            if (resultHandlerManager.asrParseSuccess) {
                if (!errorReported) {
                    errorReported = true;
                    LogUtil.ic("", "onHttpResponse");
                    DCSStatisticsImpl.getInstance().reportSuccess(followUp ?
                                    "5208" : "302",
                            sessionId,
                            requestId,
                            sns,
                            asrRetry == 1 ? 1 : 0,
                            1);
                }
                return;
            }
            // Each branch above that reports also returns, so only an unreported, unparsed
            // response reaches the parse-failure report.
            if (errorReported) {
                return;
            }
            errorReported = true;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("desc", "Parser failed," + "status code " + resultHandlerManager.httpStatusCode);
                jsonObject.put("sub_error", 10004);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String error = jsonObject.toString();
            DCSStatisticsImpl.getInstance().reportError(
                    followUp ? "5207" : "301",
                    pendingCount,
                    sessionId,
                    dcsResultState,
                    requestId,
                    "-1",
                    error,
                    104,
                    10004,
                    sns,
                    asrRetry == 1 ? 1 : 0,
                    1,
                    "",
                    "",
                    VoiceRequest.initiatorType);
        }
    }

    /**
     * Starts a session. It adds the multi-speech flags to params, resets counters and status,
     * starts the engine with the listener, announces entry and listening state, and arms the stop
     * timer. The timer is 24 h in the EC delay mode, otherwise the given timeout, or 30000 ms when
     * that is 0 or less.
     */
    @Override
    public void onParams(HashMap<String, Object> params, boolean followUp, long timeout) {
        super.onParams(params, followUp, timeout);
        DcsGlobalConfig.isAsrExitForTimeout = false;
        this.followUp = followUp;
        // params is changed before the JSON copy, so the engine gets these flags along with the
        // caller's.
        params.put("asr.enable-mutiply-speech", 1);
        params.put("mutiply_mtd", 0);
        params.put("mutiply_vst", 0);
        pendingCount = 0;
        eventStatus = AsrEventStatus.PREPARE;
        dcsResultState = 0;
        DcsGlobalConfig.isAsring = true;
        JSONObject asrJsonObject = new JSONObject(params);
        // The token is hidden before the params are logged.
        LogUtil.ic("", "startAsr() AsrMultipleResultDispatcher params:" + CommonUtil.hideToken(asrJsonObject.toString()));
        SpeechEventManager.startAsr(SystemServiceManager.getAppContext(), asrJsonObject, asrListener);
        client.fireOnEnterOrExit(true);
        if (followUp) {
            client.fireOnAsrState(IFollowupStateListener.AsrState.LISTENING_FOLLOW_UP);
        } else {
            client.fireOnAsrState(IFollowupStateListener.AsrState.LISTENING);
        }
        // 设置超时时间
        if (!DcsGlobalConfig.isEcModeDelay24H) {
            if (timeout > 0) {
                onTimeout(timeout, false);
            } else {
                onTimeout(30000L, false);
            }
        } else {
            onTimeout(86400000L, false);
        }
        // Base time for the elapsed value in the duplex-listen-stopped event.
        DcsGlobalConfig.listenStartTimeInMilliseconds = System.currentTimeMillis();
        // Any leftover listen report is dropped; onReset restarts the schedule.
        cancelListenReport();
    }

    /**
     * Delegates to duplexLock.canStopAsr. While a segment is open this returns false, and it also
     * records the lock and reschedules the shared stop timer for 10 s.
     */
    @Override
    public boolean isAvailable() {
        if (AsrLock.canStopAsr(duplexLock)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Besides base cleanup, drops the timer and both serial maps and resets, rather than finishes,
     * every handler.
     */
    @Override
    public void release() {
        super.release();
        cancelTimeout();
        pendingSns.clear();
        retrySns.clear();
        for (final AsrResultHandler asrResultHandler : resultHandlerManager.removeAllHandlers()) {
            if (asrResultHandler != null) {
                asrResultHandler.reset();
            }
        }
    }

    /**
     * Restarts the listen-report schedule from now while the session has not exited; with a zero
     * interval it only resets the base time.
     */
    @Override
    public void onReset() {
        if (eventStatus != AsrEventStatus.EXIT) {
            mainHandler.removeCallbacks(listenReportRunnable);
            listenReportTime = System.currentTimeMillis();
            if (DcsGlobalConfig.listenReportIntervalInMilliseconds > 0) {
                mainHandler.postDelayed(listenReportRunnable, DcsGlobalConfig.listenReportIntervalInMilliseconds);
            }
        }
    }

    /**
     * Cancels the stop timer and every handler on eventExecutor. Handlers are removed from the
     * manager even when the executor is shut down and they are not cancelled.
     */
    @Override
    public void cancel() {
        cancelTimeout();
        // 取消
        for (final AsrResultHandler asrResultHandler : resultHandlerManager.removeAllHandlers()) {
            if (asrResultHandler != null && !eventExecutor.isShutdown()) {
                eventExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        asrResultHandler.cancel();
                    }
                });
            }
        }
    }

    @Override
    public AsrEventStatus getStatus() {
        return eventStatus;
    }

    /**
     * Also acts as the stop request. If the session already exited the callback succeeds at once;
     * otherwise it is kept as successCallback and the engine is asked to stop.
     */
    @Override
    public void setCallback(AsrStopCallback callback) {
        super.setCallback(callback);
        LogUtil.ic("", "stopAsr() eventStatus:" + eventStatus);
        if (eventStatus == AsrEventStatus.EXIT) {
            if (callback != null) {
                callback.onSucceed();
            }
            return;
        }
        this.successCallback = callback;
        SpeechEventManager.stopASR(buildInterruptJson(0));
    }

    /**
     * Arms or extends the stop timer and clears any deferral state in both locks. It re-arms only
     * when called from a stop, when no timer has started, or when the running timer's remaining
     * time is below the new timeout. Example: a 30000 ms timer started 10000 ms ago has 20000
     * left; a new 25000 re-arms, a new 15000 does not.
     */
    @Override
    public void onTimeout(long time, boolean isFromStop) {
        if (eventStatus == AsrEventStatus.EXIT) {
            LogUtil.ic("", "start delay timeout,eventStatus == AsrEventStatus.EXIT");
            return;
        }
        LogUtil.ic("", "start delay timeout");

        AsrLock.clearLock(timeoutLock);
        AsrLock.clearLock(duplexLock);

        // A non-positive time falls back to 30000 ms.
        long timeout = (time > 0 ? time : 30000L);

        // Updated even when the timer is not re-armed.
        delayStartedTime = System.currentTimeMillis();
        if (isFromStop ||
                timeoutStopAsrRunnable.getStartTime() == 0 ||
                timeoutStopAsrRunnable.getTimeOut() - (System.currentTimeMillis() - timeoutStopAsrRunnable.getStartTime()) < timeout) {
            timeoutStopAsrRunnable.setStartTime(System.currentTimeMillis());
            timeoutStopAsrRunnable.setTimeOut(timeout);
            // Resets the reason so the timeout lock is checked when it fires, even if a lock had
            // set the duplex reason.
            timeoutStopAsrRunnable.stopReason = StopVoiceRequestReason.TIMEOUT;

            LogUtil.ic("", "start delay timeout:" + timeout +
                    " timeoutStopAsrRunnable:" + timeoutStopAsrRunnable +
                    " Thread:" + Thread.currentThread().getName() +
                    " delayStartedTime:" + delayStartedTime);

            mainHandler.removeCallbacks(timeoutStopAsrRunnable);
            mainHandler.postDelayed(timeoutStopAsrRunnable, timeout);
        }
    }

    /**
     * The one stop-timer task. It keeps its start time and duration in fields and mirrors them
     * into DcsGlobalConfig. When it runs after the session has exited it does nothing. Otherwise
     * it asks the lock matching stopReason; if no segment is open it stores the reason globally
     * and stops the engine, else the lock reschedules it.
     */
    public class TimeoutStopAsrRunnable implements Runnable {
        private long startTime = 0;
        private long timeOut = 0;
        public StopVoiceRequestReason stopReason = StopVoiceRequestReason.TIMEOUT;

        private TimeoutStopAsrRunnable() {}

        public long getStartTime() {
            return startTime;
        }

        public long getTimeOut() {
            return timeOut;
        }

        @Override
        public void run() {
            AsrEventStatus asrEventStatus = readEventStatus(AsrMultipleResultDispatcher.this);
            if (asrEventStatus == AsrEventStatus.EXIT) {
                LogUtil.ic("", "start delay timeout,eventStatus =" + asrEventStatus);
                return;
            }
            // A deferring lock check reposts this same runnable for 10 s.
            boolean canStopAsr = (stopReason == StopVoiceRequestReason.TIMEOUT
                    ? AsrLock.canStopAsr(getTimeoutLock(AsrMultipleResultDispatcher.this))
                    : AsrLock.canStopAsr(getDuplexLock(AsrMultipleResultDispatcher.this)));
            if (canStopAsr) {
                long endTime = System.currentTimeMillis();
                LogUtil.ic("", "timeout exec SpeechEventManager.stopASR" +
                        " timeoutStopAsrRunnable:" + TimeoutStopAsrRunnable.this +
                        " Thread:" + Thread.currentThread().getName() +
                        " endTime:" + endTime +
                        "" + (endTime - delayStartedTime));
                /*
                 * 超时关闭ASR
                 */
                DcsGlobalConfig.ecStopVoiceRequestReason = stopReason;
                // The reason is stored before the stop so the teardown branch can report it and
                // flag a timeout exit.
                SpeechEventManager.stopASR(buildInterruptJson(0));
            }
        }

        /**
         * Mirrors the start time into DcsGlobalConfig.startTime.
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;

            DcsGlobalConfig.startTime = startTime;
        }

        /**
         * Mirrors the duration into DcsGlobalConfig.timeOut.
         */
        public void setTimeOut(long timeOut) {
            this.timeOut = timeOut;

            DcsGlobalConfig.timeOut = timeOut;
        }
    }

    /**
     * Exposes the listen-report base time and runnable to code holding this dispatcher.
     */
    public static long getListenReportTime(AsrMultipleResultDispatcher asrMultipleResultDispatcher) {
        return asrMultipleResultDispatcher.listenReportTime;
    }

    public static Runnable getListenReportRunnable(AsrMultipleResultDispatcher asrMultipleResultDispatcher) {
        return asrMultipleResultDispatcher.listenReportRunnable;
    }

    /**
     * Holds the stop timer while a segment is open. markBegin records the serial unless a deferral
     * already holds one. checkCanStopAsr returns false while one is open, moves it to lockedSn and
     * retries in 10 s. Finishing that serial clears it and, if deferred, cuts the retry to 2 s.
     * Example: begin S1, timer fires, deferred 10 s; S1 finishes, retry in 2 s, which then stops.
     */
    public class AsrLock {
        private volatile String beginSn = "";
        private volatile String lockedSn = "";
        private volatile boolean lockPending = false;
        /**
         * Copied onto the timer when this lock reschedules it, so the retry re-checks this same
         * lock.
         */
        private StopVoiceRequestReason stopReason;

        public AsrLock(StopVoiceRequestReason stopReason) {
            this.stopReason = stopReason;
        }

        public static boolean canStopAsr(AsrLock lock) {
            return lock.checkCanStopAsr();
        }

        public static void clearLock(AsrLock lock) {
            lock.resetLock();
        }

        public static void beginSn(AsrLock lock, String sn) {
            lock.markBegin(sn);
        }

        public static void finishSn(AsrLock lock, String sn) {
            lock.markFinish(sn);
        }

        private void markBegin(String sn) {
            if (TextUtils.isEmpty(sn)) {
                return;
            }

            // While a deferral holds a serial, later segments cannot open a new hold, so the
            // retried stop is not pushed back again.
            if (!TextUtils.isEmpty(lockedSn)) {
                return;
            }

            LogUtil.dc("", "begin() begin:" + sn +
                    " reason" + stopReason);
            beginSn = sn;
        }

        private void markFinish(String sn) {
            if (TextUtils.isEmpty(sn)) {
                return;
            }

            // Only the serial recorded by markBegin is released; finishes for other serials are
            // ignored.
            if (!sn.equals(beginSn)) {
                return;
            }

            LogUtil.dc("", "finish() begin:" + beginSn +
                    " lockLastBeginSn:" + lockedSn +
                    " reason" + stopReason);
            // Only a deferred stop is rescheduled early; without one the finish just clears the
            // open serial.
            if (lockPending) {
                startUnlockTimeout(2000L);
            }
            beginSn = "";
        }

        private boolean checkCanStopAsr() {
            LogUtil.dc("", "isCanStopAsr() begin:" + beginSn +
                    " lockLastBeginSn:" + lockedSn +
                    " reason" + stopReason);

            // An open serial means a segment is still being spoken or recognized.
            if (!TextUtils.isEmpty(beginSn)) {
                lockedSn = beginSn;
                lockPending = true;

                // 10 s is the fallback retry in case the open segment never finishes.
                startUnlockTimeout(10000L);

                return false;
            } else {
                return true;
            }
        }

        /**
         * beginSn is kept, so a segment still open keeps blocking the next check.
         */
        private void resetLock() {
            lockedSn = "";
            lockPending = false;
        }

        /**
         * Overwrites the shared timer's timing and reason and reposts it, replacing whatever stop
         * was pending, such as the 30 s session timeout.
         */
        private void startUnlockTimeout(long timeout) {
            LogUtil.ic("", "start delay timeout:" + timeout +
                    " timeoutStopAsrRunnable:" + timeoutStopAsrRunnable +
                    " Thread:" + Thread.currentThread().getName() +
                    " delayStartedTime:" + delayStartedTime);

            timeoutStopAsrRunnable.setStartTime(System.currentTimeMillis());
            timeoutStopAsrRunnable.setTimeOut(timeout);

            timeoutStopAsrRunnable.stopReason = stopReason;

            mainHandler.removeCallbacks(timeoutStopAsrRunnable);
            mainHandler.postDelayed(timeoutStopAsrRunnable, timeout);
        }
    };

    /**
     * Removes the stop timer; its start time and duration fields keep their last values.
     */
    private void cancelTimeout() {
        mainHandler.removeCallbacks(timeoutStopAsrRunnable);
    }

    private void cancelListenReport() {
        mainHandler.removeCallbacks(listenReportRunnable);
    }

    /**
     * After the base end handling, tells the engine to leave multi-utterance recognition.
     */
    @Override
    public void onEnd() {
        super.onEnd();
        LogUtil.ic("", "cancelFirstQuery()");
        SpeechEventManager.exitMultiAsr();
    }

    /**
     * Handles engine events. Ready, begin, volume, the end branch and partial results return
     * early; cancel, finish and the remaining branches fall through the final if-else chain. Every
     * branch sets eventStatus first, so readers see the new state before side effects.
     */
    @Override
    public void onResponse(final String event, String params, byte[] data) {
        if ("asr.ready".equals(event)) {
            eventStatus = AsrEventStatus.READY;
            return;
        }
        if ("asr.begin".equals(event)) {
            eventStatus = AsrEventStatus.BEGIN;
            inSpeech = true;
            // 多轮状态机
            try {
                // Both locks take the serial so neither stop path cuts this segment short.
                JSONObject jsonObject = new JSONObject(params);
                String sns = jsonObject.optString("");
                AsrLock.beginSn(timeoutLock, sns);
                AsrLock.beginSn(duplexLock, sns);
                int snIndex = jsonObject.optInt("snIndex");
                // Only the first segment records the recognition start point.
                if (snIndex == 1) {
                    recordAsrBegin();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Parses params again, so pending tracking still runs after the parse above fails.
            recordMultiSn(params);
            RecordAsrPointHelper.getInstance().fireAsrEventBeginListener(System.currentTimeMillis(), params, 1);
            return;
        }
        if ("asr.volume".equals(event)) {
            onVolume(params);
            return;
        }
        if ("".equals(event)) {
            // This branch ends speech capture: it records the end point, clears inSpeech and the
            // shared text, fires the end listener, and shows thinking unless a DCS result has
            // arrived.
            eventStatus = AsrEventStatus.END;
            // 记录录音结束点
            recordAsrEnd(params, 1);
            inSpeech = false;
            DcsGlobalConfig.asrString = null;
            RecordAsrPointHelper.getInstance().fireAsrEventEndListener(System.currentTimeMillis(), params, 1);
            notifyThinking(receiveDcsResult);
            return;
        }
        if ("asr.partial".equals(event)) {
            eventStatus = AsrEventStatus.PARTIAL;
            handlePartialResult(params, data);
            return;
        }
        // A cancel event only updates the status.
        if ("asr.cancel".equals(event)) {
            eventStatus = AsrEventStatus.CANCEL;
        } else if ("asr.finish".equals(event)) {
            eventStatus = AsrEventStatus.FINISH;
            try {
                JSONObject jsonObject = new JSONObject(params);
                String sns = jsonObject.optString("");
                int snIndex = jsonObject.optInt("snIndex");
                int asrRetry = jsonObject.optInt("asrRetry");
                // Using >= lets a repeated index replace the stored params.
                if (snIndex >= lastSnIndex) {
                    lastResult = params;
                    lastSnIndex = snIndex;
                }
                // Releases the hold taken at begin; a deferred stop then retries in 2 s.
                AsrLock.finishSn(timeoutLock, sns);
                AsrLock.finishSn(duplexLock, sns);

                // 获取 ASR 错误码
                int error = jsonObject.optInt("error",-1);
                // For segment 1, multiExit is read before reportFirstFinishError, which skips on
                // 1. errorCode and subError are stored before recordAsrResult, which reads
                // subError.
                if (snIndex == 1) {
                    multiExit = jsonObject.optInt("multiExit",0);
                    reportFirstFinishError(jsonObject, params, sns, error, asrRetry);
                    errorCode = error;
                    subError = jsonObject.optInt("sub_error",-1);
                    recordAsrResult(error);

                    // When the first segment does not end the session, the client is told
                    // listening continues.
                    if (!stopAsrOnFirstError(error, subError, jsonObject)) {
                        client.fireOnAsrState(IFollowupStateListener.AsrState.LISTENING_FOLLOW_UP);
                    }

                    // A finish received after cancel is kept for the cancel report in the teardown
                    // branch.
                    if (canceled) {
                        lastFinishMsg = params;
                    }
                } else {
                    // Later segments announce follow-up listening in follow-up mode or when the
                    // first segment succeeded.
                    if (followUp || (errorCode != null && errorCode == 0)) {
                        client.fireOnAsrState(IFollowupStateListener.AsrState.LISTENING_FOLLOW_UP);
                    }
                }
                mainHandler.removeCallbacks(followUpInitiatorRunnable);
                mainHandler.postDelayed(followUpInitiatorRunnable, 2000);
                //--------record data-------
                SpeedInfoUtil.getInstance().addMessage("", sns);
                // Only segments after the first are recorded.
                if(snIndex > 1) {
                    AsrMultipleRecordUtil.getInstance().recordSnIndex(snIndex);
                }
            } catch (JSONException e) {
                // Runs once, when no finish has parsed before: it stops the engine, keeps the raw
                // params as lastResult and marks a transport error. Setting lastSnIndex to 1 keeps
                // later failures from repeating this.
                if (lastSnIndex == -1) {
                    lastSnIndex = 1;
                    LogUtil.ec("", "stop asr JSONException");
                    cancelTimeout();
                    SpeechEventManager.stopASR(buildInterruptJson(0));
                    lastResult = params;
                    DcsGlobalConfig.ecStopVoiceRequestReason = StopVoiceRequestReason.CLOSED_BY_TRANSPORT_ERROR;
                }
                e.printStackTrace();
                LogUtil.ec("", "JSONException,", e);
            }
            // Parses params on its own and returns on bad JSON.
            handleSnResult(params);
        } else if ("".equals(event)) {
            // This branch tears the session down. The timeout flag is set only when the last stop
            // reason was TIMEOUT.
            if (DcsGlobalConfig.ecStopVoiceRequestReason == StopVoiceRequestReason.TIMEOUT) {
                DcsGlobalConfig.isAsrExitForTimeout = true;
            }
            eventStatus = AsrEventStatus.EXIT;
            mainHandler.removeCallbacks(followUpInitiatorRunnable);
            // Runs while the global stop reason is still set; it captures and then clears that
            // reason.
            sendDuplexListenStopped();
            // Handlers still open at teardown are ended, not left waiting for their finish.
            finishAllHandlers();
            DcsFramework dcsFramework = StaticUtil.dcsFrameWork;
            VoiceInputDeviceModule voiceInputDeviceModule =
                    (VoiceInputDeviceModule) dcsFramework.getDeviceModule(
                            "ai.evnonex.device_interface.voice_input");
            if (voiceInputDeviceModule != null) {
                voiceInputDeviceModule.cancelFollowUpAskListenTimedOutEvent();
            }
            notifySucceed();
            asrActive = false;
            // The cancel path notifies cancel success. errorReported becomes true only if it was
            // false and a finish arrived after cancel; if it was true it becomes false.
            if (canceled) { //是否是被取消的（结束当前多轮对话）
                errorReported = !errorReported && lastFinishMsg != null;
                JSONObject finishJsonObject = null;
                try {
                    if (lastFinishMsg != null) {
                        finishJsonObject = new JSONObject(lastFinishMsg);
                    } else {
                        // With no finish after cancel, falls back to lastResult. If that is not
                        // JSON the catch leaves finishJsonObject null, so the serial stays empty
                        // and the retry flag 0.
                        finishJsonObject = new JSONObject(lastResult);
                    }
                } catch (Exception e) {
                    LogUtil.ic("", "SpeechConstant.CALLBACK_EVENT_ASR_EXIT JSONException ", e);
                }
                String sn = "";
                int asrRetry = 0;
                if (finishJsonObject != null) {
                    sn = finishJsonObject.optString("");
                    asrRetry = finishJsonObject.optInt("asrRetry");
                }
                notifyCancelSucceed(200, sn, errorReported, dcsResultState, asrRetry == 1 ? 1 : 0, 1, followUp);
                if (canceled) {
                    // Cleared so a later session is not treated as canceled.
                    canceled = false;
                }
            } else { //正常结束，识别Asr
                // Normal end: the final outcome comes from the highest-index finish.
                handleAsrFinish(lastResult);
            }
            // Resets the flags, timers and states shared across segments so the next session
            // starts clean.
            receiveDcsResult = false;
            cancelTimeout();
            cancelListenReport();
            client.fireOnAsrState(IFollowupStateListener.AsrState.IDLE);
            client.fireOnEnterOrExit(false);
            DcsGlobalConfig.isAsring = false;
            AsrMultipleRecordUtil.getInstance().reset();
        } else if ("".equals(event)) {
            // This branch sets pendingCount to 1 and marks later-segment serials in retrySns;
            // handleSnResult consumes the mark when it reports that serial.
            pendingCount = 1;
            try {
                JSONObject jsonObject = new JSONObject(params);
                int snIndex = jsonObject.optInt("snIndex");
                String sns = jsonObject.optString("");
                if (snIndex > 1) {// 上报SN重复
                    retrySns.put(sns, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("msg.concect".equals(event)) {
            // Starts microphone detection and change tracking and queries the current mic use.
            MicDetect.getInstance().startMicDetect();
            MicDetect.getInstance().startMicChange();
            MicDetect.getInstance().getMicUsing();
        }
    }

    /**
     * Reports the first segment's finish once, unless the session was canceled or multiExit is 1
     * (handleSnResult covers that case). An error with sub-error 7001 or 3101 uses one code group
     * and other errors another. A success with no DCS result yet is also reported as an error with
     * sub_error 0.
     */
    private void reportFirstFinishError(JSONObject jsonObject, String params, String sns, int error, int asrRetry) {
        if (canceled || multiExit == 1) {
            LogUtil.ic("", "onFirstFinishErrorReport isCanceled:" + canceled + " multiExit:" + multiExit);
            return;
        }
        if (error != 0) {
            // This local shadows the field and defaults to 0 rather than -1.
            int subError = jsonObject.optInt("sub_error");
            if (subError == 7001 || subError == 3101) {
                if (!errorReported) {
                    errorReported = true;
                    DCSStatisticsImpl.getInstance().reportError(
                            followUp ? "5209" : "304",
                            pendingCount,
                            sessionId,
                            dcsResultState,
                            requestId,
                            "-1",
                            params,
                            104,
                            subError,
                            sns,
                            asrRetry == 1 ? 1 : 0,
                            1,
                            StopVoiceRequestReason.SPEECH_SDK.toString(),
                            "" + subError,
                            VoiceRequest.initiatorType);
                }
            } else {
                if (!errorReported) {
                    errorReported = true;
                    DCSStatisticsImpl.getInstance().reportError(
                            followUp ? "5207" : "301",
                            pendingCount,
                            sessionId,
                            dcsResultState,
                            requestId,
                            "-1",
                            params,
                            104,
                            subError,
                            sns,
                            asrRetry == 1 ? 1 : 0,
                            1,
                            "",
                            "",
                            VoiceRequest.initiatorType);
                }
            }
        } else {
            if (!receiveDcsResult) {
                if (!errorReported) {
                    errorReported = true;
                    DCSStatisticsImpl.getInstance().reportError(
                            followUp ? "5207" : "301",
                            pendingCount,
                            sessionId,
                            dcsResultState,
                            requestId,
                            "-1",
                            params,
                            104,
                            0,
                            sns,
                            asrRetry == 1 ? 1 : 0,
                            1,
                            "",
                            "",
                            VoiceRequest.initiatorType);
                }
            }
        }
    }

    /**
     * Splits engine results by type. Partial and final results set the received flag and, during
     * speech, the shared text. A final result also records timing and, for segment 1, goes to the
     * client. Third-party results carry binary payloads. Any exception is logged and the event
     * dropped.
     */
    private void handlePartialResult(final String params, byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            final String resultType = jsonObject.optString("result_type");
            String sns = jsonObject.optString("");
            if ("partial_result".equals(resultType)) {
                DcsGlobalConfig.isReceivedAsrResult = true;
                if (inSpeech) {
                    DcsGlobalConfig.asrString = jsonObject.optString("best_result");
                }
            } else if ("final_result".equals(resultType)) {
                DcsGlobalConfig.isReceivedAsrResult = true;
                if (inSpeech) {
                    DcsGlobalConfig.asrString = jsonObject.optString("best_result");
                }
                long timeMillis = System.currentTimeMillis();
                DCSStatisticsImpl.getInstance().setVoiceObjectAsrFinalResultT(
                        timeMillis, jsonObject.optString("best_result"));
                SpeedInfoUtil.getInstance().addMessage("asr_final_result", timeMillis);
                int snIndex = jsonObject.optInt("snIndex");
                // Only the first segment's final text is sent to the client.
                if (snIndex == 1) {
                    notifyFinalResult(params);
                }
            } else if ("third_result".equals(resultType)) {
                handleThirdResult( jsonObject,  data,  sns);
            } else {
                LogUtil.wc("", "no match  resultType ignore," + " resultType:" + resultType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.ec("", "handlePartial-error,", e);
        }
    }

    /**
     * Accepts only payloads longer than 12 bytes. Bytes 4 through 11 are read as an 8-character
     * header in the platform charset, and if the header check passes the first 12 bytes are
     * stripped before dispatch. Example: a 100-byte payload dispatches 88 bytes.
     */
    private void handleThirdResult(JSONObject jsonObject, byte[] data, String sns) {
        if( !(data == null || data.length <= 12) ) {
            try {
                String headStr = new String(data, 4, 8);
                if (headStr.contains("")) {
                    // Marks for statistics that a DCS result arrived and clears the serial from
                    // pending.
                    dcsResultState = 1;
                    pendingSns.remove(sns);
                    data = Arrays.copyOfRange(data, 12, data.length);
                    int snIndex = jsonObject.optInt("snIndex");
                    if (snIndex == 1) {
                        // Lets stopAsrOnFirstError see that segment 1 produced a result.
                        firstResultReceived = true;
                    }
                    receiveDcsResult = true;
                    SpeedInfoUtil.getInstance().addMessage("dcs_result", System.currentTimeMillis());
                    dispatchDirective(jsonObject, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides whether the first segment's finish ends the session. It never does in follow-up mode
     * or when multiExit is 1. On success it stops if segment 1 got no DCS result; on error it
     * stops unless the sub-error is 7001 and closeAsrOnError is false. Example: error 3, sub-error
     * 7001 with closeAsrOnError false keeps listening.
     */
    private boolean stopAsrOnFirstError(int error, int subError, JSONObject jsonObject) {
        LogUtil.ic("", "onFirstFinishErrorStopASR() isFollowUp:" + followUp +
                " multiExit:" + multiExit +
                " error:" + error +
                " subError:" + subError +
                " DcsGlobalConfig.closeAsrOnError:" + DcsGlobalConfig.closeAsrOnError +
                " isFirstAsrReceiveDcsResult:" + firstResultReceived);
        if (followUp) {
            return false;
        }
        if (multiExit == 1) {
            return false;
        }

        boolean isStopAsr = false;
        isStopAsr = (error == 0 ?
                !firstResultReceived :
                !(subError == 7001 && !DcsGlobalConfig.closeAsrOnError));

        LogUtil.ic("", "onFirstFinishErrorStopASR() isStopAsr:" + isStopAsr);

        if (isStopAsr) {
            // The timer is cancelled so it cannot issue a second stop.
            cancelTimeout();
            SpeechEventManager.stopASR();

            // Error 7 with sub-error 7002 leaves the global reason unchanged. Every error other
            // than 7, including 0, also fires the ASR-end handler with error 10000.
            switch (error) {
                case 7:
                    if (subError != 7002) {
                        DcsGlobalConfig.ecStopVoiceRequestReason = StopVoiceRequestReason.CLOSED_BY_ASR_ERROR;
                    }
                    break;
                default:
                    DcsGlobalConfig.ecStopVoiceRequestReason = StopVoiceRequestReason.CLOSED_BY_ASR_ERROR;
                    AsrEndHandler.getInstance().firOnAsrEnd(firstAudioReceived, new DcsErrorCode(10000, subError, ""));
                    break;
            }
            return true;
        }

        return false;
    }

    /**
     * Routes a TTS audio chunk by serial, like dispatchDirective. Empty serials drop the chunk, a
     * retry flag first discards the old handler, and the first segment-1 chunk records
     * firstAudioTime.
     */
    @Override
    public void onTtsData(JSONObject response,
                          byte[] data,
                          int packetNumber, int netLevel) {
        super.onTtsData( response,data,packetNumber,netLevel);
        String sns = response.optString("");
        int snIndex = response.optInt("snIndex");
        if (TextUtils.isEmpty(sns)) {
            LogUtil.wc("", "SN isEmpty,Audio data give up!");
            return;
        }
        int asrRetry = response.optInt("asrRetry");
        if (asrRetry == 1) {
            handleRetry(asrRetry, sns);
        }
        if (snIndex == 1) {
            if (!this.firstAudioReceived) {
                firstAudioReceived = true;
                LogUtil.ec("", "spsdk-AsrMultiple-firstAudio");
                firstAudioTime = System.currentTimeMillis();
            }
        }
        AsrResultHandler asrResultHandler = resultHandlerManager.getOrAddHandler(sns,
                snIndex,
                asrRetry,
                sessionId,
                requestId);
        if (asrResultHandler != null) {
            asrResultHandler.appendAudioChunk(response, data, packetNumber, netLevel,firstAudioTime);
        } else {
            LogUtil.ic("", "asrResultHandler is null");
        }
    }

    /**
     * Ends the current session when a new request starts. If active, it cancels the handlers and
     * marks canceled before exiting the engine, so the teardown branch takes the cancel path, then
     * reports pending serials. Otherwise it reports cancel success at once with reported set to
     * true.
     */
    @Override
    public void startRequest(int dcsState, IResponseListener responseListener) {
        super.startRequest(dcsState, responseListener);
        cancelTimeout();
        this.responseListener = responseListener;
        if (asrActive) {
            LogUtil.ic("", "cancelAsr isAsring is true");
            cancel();
            canceled = true;
            SpeechEventManager.exitASR(buildInterruptJson(dcsState));
            reportPendingCancelStatistics();
        } else {
            LogUtil.ic("", "cancelAsr isAsring is false");
            notifyCancelSucceed(200, "", true, dcsResultState, 0, 1, false);
        }
    }

    /**
     * 语音出错回调接口
     */
    private void notifyAsrError(final String errorString, final String sns, final int snIndex) {
        // Posts the failure to the client's handler. The listener gets error 10000 with sub-error,
        // description and original message parsed from errorString. Statistics are sent only for
        // segment 1 and only once. Callers in this class put no asrRetry in errorString, so it
        // reads 0.
        client.getHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                int subError = 0;
                int asrRetry = 0;
                String desc = "";
                String originMsg = "";
                if (listener != null) {
                    DcsErrorCode errorCode = new DcsErrorCode();
                    errorCode.error = 10000;
                    try {
                        LogUtil.ec("", "errorMessage:" + errorString);
                        jsonObject = new JSONObject(errorString);
                        subError = jsonObject.optInt("sub_error");
                        desc = jsonObject.optString("desc");
                        originMsg = jsonObject.optString("originMsg");
                        asrRetry = jsonObject.optInt("asrRetry");
                        errorCode.subError = subError;
                        errorCode.errorMsg = desc;
                        errorCode.originMsg = originMsg;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onFailed(errorCode);
                }
                // handleAsrFinish passes the finish's own index or -1, so only a first-segment
                // finish is counted here.
                if (snIndex == 1) {
                    if (subError == 7001 || subError == 3101) {
                        if (!AsrMultipleResultDispatcher.this.errorReported) {
                            AsrMultipleResultDispatcher.this.errorReported = true;
                            DCSStatisticsImpl.getInstance().reportError(
                                    followUp ? "5209" : "304",
                                    pendingCount,
                                    sessionId,
                                    dcsResultState,
                                    requestId,
                                    "-1",
                                    originMsg,
                                    104,
                                    subError,
                                    sns,
                                    asrRetry == 1 ? 1 : 0,
                                    1,
                                    StopVoiceRequestReason.SPEECH_SDK.toString(),
                                    "" + subError,
                                    VoiceRequest.initiatorType
                            );
                        }
                    } else {
                        if (!AsrMultipleResultDispatcher.this.errorReported) {
                            AsrMultipleResultDispatcher.this.errorReported = true;
                            DCSStatisticsImpl.getInstance().reportError(
                                    followUp ? "5207" : "301",
                                    pendingCount,
                                    sessionId,
                                    dcsResultState,
                                    requestId,
                                    "-1",
                                    originMsg,
                                    104,
                                    subError,
                                    sns,
                                    asrRetry == 1 ? 1 : 0,
                                    1,
                                    "",
                                    "",
                                    VoiceRequest.initiatorType);
                        }
                    }
                }
            }
        });
    }

    /**
     * 通知进入思考状态，已收到DCS结果时跳过
     */
    /**
     * The first segment's final recognition result goes to the client as a HandleAsrResult
     * directive.
     */
    private void notifyFinalResult(String params) {
        // Malformed params are logged and the result is not sent.
        try {
            client.parseAsrResult(new JSONObject(params), body);
        } catch (JSONException e) {
            LogUtil.wc("", "notifyFinalResult params not json", e);
        }
    }

    /**
     * Shows thinking only while no DCS result has arrived.
     */
    private void notifyThinking(boolean receiveDcsResult) {
        if (receiveDcsResult) {
            LogUtil.ec("", "isReceiveDcsResult return!");
            return;
        }
        LogUtil.ec("", "ThinkState THINKING");
        client.fireOnThinkState(IFollowupStateListener.ThinkState.THINKING);
    }

    /**
     * asr语音识别成功接口回调
     */
    private void notifySucceed2() {
        // The listener is nulled after onSucceed, so one listener hears success at most once.
        client.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSucceed(200);
                    listener = null;
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        // Only delegates to the base class.
        super.unregisterListener();
    }

    /**
     * Drops a pending follow-up initiator update; the session itself is untouched.
     */
    public void cancelFollowUpInitiator() {
        mainHandler.removeCallbacks(followUpInitiatorRunnable);
    }


}
