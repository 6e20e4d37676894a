/*
 * Runs one speech recognition session through the speech SDK and turns its event callbacks into
 * StopListen directives, statistics, and a final success or failure report to the response
 * listener. onParams starts recognition, and onResponse receives the SDK events by name and keeps
 * eventStatus current. Partial results tagged "dcs" and TTS audio chunks are fed into the current
 * AsrResultHandler, which is replaced whenever a higher asrRetry index shows up. The session
 * completes only when two flags are set: isExit, set on an error-free exit, and isParseFinish, set
 * when the handler reports its HTTP response. Whichever of these arrives second triggers the
 * report, and every listener callback is posted to the client's handler thread.
 */
package com.baidu.duer.dcs.link.puffer.dispatcher;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.devicemodule.voiceinput.VoiceInputDeviceModule;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.StopListenPayload;
import com.baidu.duer.dcs.framework.DcsFramework;
import com.baidu.duer.dcs.framework.StopVoiceRequestReason;
import com.baidu.duer.dcs.framework.VoiceRequest;
import com.baidu.duer.dcs.link.puffer.framework.PufferDcsClient;
import com.baidu.duer.dcs.util.AsrEventStatus;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.RecordAsrPointHelper;
import com.baidu.duer.dcs.util.StaticUtil;
import com.baidu.duer.dcs.util.asrerror.AsrEndHandler;
import com.baidu.duer.dcs.util.http.HttpResponse;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.micdetect.MicDetect;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.AppLogManager;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SpeedInfoUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.speech.SpeechEventManager;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单次识别分发,从asr的third_result中提取dcs数据
 */
public class AsrSingleDispatcher extends AsrEngine {
    /**
     * Time the first TTS chunk arrived; it is set once per instance and passed along with every
     * later chunk.
     */
    private long firstAudioTime;
    /**
     * One half of the completion condition: set once asr.exit was handled without an error.
     */
    private AtomicBoolean isExit = new AtomicBoolean(false);
    /**
     * Other half of the completion condition: set when the handler reports an HTTP response,
     * whether it succeeded or not, and cleared when the handler is replaced.
     */
    private AtomicBoolean isParseFinish = new AtomicBoolean(false);
    /**
     * Recognition serial; empty until the first partial or finish event supplies one.
     */
    private volatile String sn = "";
    private volatile AsrEventStatus eventStatus = AsrEventStatus.EXIT;
    /**
     * The "error" field of the last asr.finish, or -1 before any finish or when the field is
     * absent.
     */
    private volatile int asrError = -1;
    /**
     * Highest retry index seen so far; it starts at -1 so the constructor's restart with 0 always
     * creates a handler, and statistics report it as 1 only when it equals 1.
     */
    private int asrRetry = -1;
    /**
     * True from construction until asr.exit; startRequest uses it to decide whether the SDK must
     * be asked to exit.
     */
    private volatile boolean isAsring = true;
    /**
     * Set by startRequest during recognition; asr.exit consumes it to report a cancel instead of
     * finishing, and asr.end skips the StopListen while it is set.
     */
    private volatile boolean isCanceled = false;
    /**
     * Params of the last asr.finish, handed again to the handler and to handleAsrFinish on
     * asr.exit.
     */
    private String finishMessage = null;
    /**
     * Failure JSON stored by onHttpResponse; when it is set at completion, handleError runs
     * instead of the success path.
     */
    private volatile String responseFailJson;
    private volatile boolean firstAudioReceived;
    /**
     * True once a "dcs"-tagged third_result has arrived; without it, any asr.finish is turned into
     * an error, and it is reset after each exit.
     */
    private volatile boolean isReceiveDcsResult = false;
    public volatile int dcsResultFlag;// 0:没有收到dcs返回;1:dcs返回
    /**
     * Current result handler; restartAsrRequest replaces it and detaches the old one.
     */
    private AsrResultHandler asrRequest;

    /**
     * Hands every argument to the base engine, then creates the first result handler with retry
     * index 0.
     */
    public AsrSingleDispatcher(Handler reqHandler,
                               final PufferDcsClient client, DcsRequestBody dcsRequestBody,
                               String initialDialogId, String initialDialogSessionId,
                               String tag, IResponseListener listener,
                               ExecutorService singleThreadExecutor, ExecutorService reqExecutor, FileOutputStream fstr, Handler handler) {
        super(reqHandler, client, dcsRequestBody, initialDialogId, initialDialogSessionId,
                tag,
                listener, singleThreadExecutor, reqExecutor, fstr, handler);
        restartAsrRequest(0, false);
    }

    /**
     * 创建stoplisten 指令
     *
     * @return Directive
     */
    private Directive buildStopListenDirective() {
        // The header uses tag as the dialog request id, and sendMessageId carries sessionId.
        DialogRequestIdHeader dialogRequestIdHeader = new
                DialogRequestIdHeader("ai.evnonex.device_interface.voice_input", "StopListen", tag);
        StopListenPayload payload = new StopListenPayload();
        Directive directive = new Directive();
        directive.header = dialogRequestIdHeader;
        directive.payload = payload;
        directive.sendMessageId = sessionId;
        directive.rawPayload = FastJsonTools.serialize(payload);
        try {
            // The directive is serialized and parsed back, so noHeaderRawMessage holds only
            // {"directive":{"payload":...}}; on a JSONException the directive is still returned
            // without these fields.
            directive.jsonObjectDirective = new JSONObject(FastJsonTools.serialize(directive));
            JSONObject jsonMessage = new JSONObject();
            JSONObject jsonDirective = new JSONObject();
            jsonDirective.put("payload", directive.jsonObjectDirective.optJSONObject("payload"));
            jsonMessage.put("directive", jsonDirective);
            directive.noHeaderRawMessage = jsonMessage.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return directive;
    }

    /**
     * Called from both the exit path and the HTTP path, so the call that finds both flags set
     * reports the result. On success it posts to the client handler and calls onSucceed only if
     * tag still equals client.currDialogRequestId. It then nulls the listener so onSucceed fires
     * at most once.
     */
    private void finishIfParsed() {
        LogUtil.dc("DcsAsrEngine", "isExit = " + isExit + ", isParseFinish " + isParseFinish +
                " responseFailJson:" + responseFailJson);
        if (isExit.get() && isParseFinish.get()) {
            if (responseFailJson == null) {
                DCSStatisticsImpl.getInstance().reportSuccess(sessionId, requestId, sn,
                        asrRetry == 1 ? 1 : 0, 0);
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && client.currDialogRequestId != null && client
                                .currDialogRequestId.equals(tag)) {
                            listener.onSucceed(200);
                            listener = null;
                            LogUtil.dc("DcsAsrEngine", "onSucceed ok");
                        } else {
                            LogUtil.dc("DcsAsrEngine", "Listener is null or not the activeDialogId.");
                        }
                    }

                });
            } else {
                handleError(responseFailJson);
            }
        }
    }

    private void markExitAndFinish() {
        isExit.set(true);
        LogUtil.dc("DcsAsrEngine", "onFinalJudgment isExit ok");
        finishIfParsed();
    }

    @Override
    public void release() {
        super.release();
        asrRequest.reset();
    }

    /**
     * Decides on a non-cancelled asr.exit whether the session failed. An empty message or one
     * without a dcs result is an error. With a dcs result, a nonzero "error" is an error, and
     * error 0 or an empty message completes the exit. Example: {"error":3,"sub_error":3101} after
     * a dcs result gives desc "error:3,sn:…" with sub_error 3101, which handleError reports under
     * "304".
     */
    private void handleAsrFinish(String message) {
        LogUtil.ic("DcsAsrEngine", "handleAsrFinish");
        if (TextUtils.isEmpty(message)) {
            LogUtil.ic("DcsAsrEngine", "asr.finish params empty,isReceiveDcsResult:" +
                    isReceiveDcsResult);
            if (!isReceiveDcsResult) {
                //单个错误码
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sub_error", 0);
                    jsonObject.put("desc", "no receiveDcsResult and asr.finish params is null ,sn:" +
                            sn);
                    jsonObject.put("originMsg", message);
                    handleError(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.ic("DcsAsrEngine", "asr.finish params empty onFinalJudgment");
                markExitAndFinish();
            }
            return;
        }
        try {
            LogUtil.ic("DcsAsrEngine", "asr.finish params not empty,isReceiveDcsResult:" +
                    isReceiveDcsResult);
            if (!isReceiveDcsResult) {
                //单个错误码
                JSONObject jsonError = new JSONObject(message);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sub_error", jsonError.optInt("sub_error"));
                jsonObject.put("desc", "no receiveDcsResult,sn:" + sn);
                jsonObject.put("originMsg", message);
                LogUtil.ic("DcsAsrEngine", "!isReceiveDcsResult onError");
                handleError(jsonObject.toString());
            } else {
                JSONObject jsonError = new JSONObject(message);
                int error = jsonError.optInt("error");
                if (error != 0) {
                    //asr 错误码
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sub_error", jsonError.optInt("sub_error"));
                    jsonObject.put("desc", "error:" + error + ",sn:" + sn);
                    jsonObject.put("originMsg", message);
                    handleError(jsonObject.toString());
                } else {
                    LogUtil.ic("DcsAsrEngine", "asr.finish params not empty onFinalJudgment");
                    markExitAndFinish();
                }
            }
        } catch (JSONException e) {
            LogUtil.ic("DcsAsrEngine", "JSONException ", e);
            e.printStackTrace();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sub_error", 0);
                jsonObject.put("desc", "params JSONException" + message + "," +
                        "sn:" + sn);
                jsonObject.put("originMsg", message);
                handleError(jsonObject.toString());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 取消识别
     */
    @Override
    public void cancel() {
        if (!eventExecutor.isShutdown()) {
            final AsrResultHandler request = asrRequest;
            eventExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    request.cancel();
                }
            });
        }
    }


    /**
     * @return AsrEventStatus
     */
    @Override
    public AsrEventStatus getStatus() {
        return eventStatus;
    }

    /**
     * Moves forward only: a retry index not above the stored one returns at once. Example: stored
     * 0 with an incoming 1 detaches the old handler's listener so its late callbacks are dropped.
     * It then cancels that handler, clears isParseFinish and builds a new one. Because asr.finish
     * also raises asrRetry, an index first seen there prevents a later restart for that same
     * index.
     */
    private void restartAsrRequest(int asrRetry, boolean canceled) {
        // The compare-and-set is locked so that two threads carrying the same new index create
        // only one handler.
        synchronized (this) {
            if (this.asrRetry >= asrRetry) {
                return;
            } else {
                this.asrRetry = asrRetry;
            }
        }
        AsrResultHandler oldRequest = asrRequest;
        if (oldRequest != null) {
            oldRequest.setResponseListener(null);
            // Only the TTS path passes true, discarding the dcs result that belonged to the
            // abandoned attempt.
            if (canceled) {
                isReceiveDcsResult = false;
            }
            isParseFinish.set(false);
            asrRequest.cancel();
        }
        // 创建新的请求处理器,asr重试的时候调用
        asrRequest = new AsrResultHandler(client, new AsrResultHandler.ResponseListener() {

            @Override
            public void onHttpResponse(HttpResponse httpResponse, AsrParseResult parseResult) {
                AsrSingleDispatcher.this.onHttpResponse(httpResponse, parseResult);
            }

            @Override
            public void onResponseBody(DcsResponseBody result) {

            }

            @Override
            public void onError(String errorMessage) {
                AsrSingleDispatcher.this.handleError(errorMessage);
            }
        }, System.currentTimeMillis(), sessionId, requestId,
                sn, true, 1, 0);
    }

    /**
     * Runs on the client handler. The listener gets code 10000 with the sub_error, desc and
     * originMsg read from the message; if the message is not JSON, it gets a bare 10000. The
     * message is parsed only when a listener exists, otherwise subError stays 0.
     */
    private void handleError(final String message) {
        client.getHandler().post(new Runnable() {
            @Override
            public void run() {
                int subError = 0;
                String originMsg = "";
                if (listener != null) {
                    DcsErrorCode error = new DcsErrorCode();
                    error.error = 10000;
                    try {
                        AppLogManager.getInstance().e("DcsAsrEngine", "errorMessage:" + message);
                        JSONObject jsonObject = new JSONObject(message);
                        subError = jsonObject.optInt("sub_error");
                        String desc = jsonObject.optString("desc");
                        originMsg = jsonObject.optString("originMsg", message);
                        error = new DcsErrorCode(10000, subError, desc,
                                originMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onFailed(error);
                    AsrEndHandler.getInstance().firOnAsrEnd(firstAudioReceived, error);
                }
                // sub_error 10004 combined with a real SDK error (neither 0 nor -1) is only
                // logged. 7001 and 3101 are reported as "304" with the SPEECH_SDK reason, and
                // everything else as "301".
                if (subError == 10004 && asrError != 0 && asrError != -1) {
                    AppLogManager.getInstance().e("DcsAsrEngine", "READ_STREAM_ERROR");
                } else if (subError == 7001
                        || subError == 3101) {
                    DCSStatisticsImpl.getInstance().reportError("304",
                            pendingCount, sessionId, dcsResultFlag, requestId,
                            String.valueOf(-1), originMsg,
                            104, subError, sn, asrRetry == 1 ? 1 : 0,
                            0, StopVoiceRequestReason.SPEECH_SDK.toString(), subError + "",
                            VoiceRequest.initiatorType);
                } else {
                    DCSStatisticsImpl.getInstance().reportError("301",
                            pendingCount, sessionId, dcsResultFlag, requestId,
                            String.valueOf(-1), originMsg,
                            104, subError, sn, asrRetry == 1 ? 1 : 0, 0,
                            "", "", VoiceRequest.initiatorType);
                }
            }
        });
    }

    @Override
    public void onParams(HashMap<String, Object> speechSdkParams, boolean isTtsPlayer, long timeout) {
        super.onParams(speechSdkParams, isTtsPlayer, timeout);
        speechSdkParams.put("asr.enable-mutiply-speech", 0);
        speechSdkParams.put("vad.no-speech-size", 6200);
        pendingCount = 0;
        eventStatus = AsrEventStatus.PREPARE;
        dcsResultFlag = 0;
        isAsring = true;
        DcsGlobalConfig.isAsring = true;

        // The params are logged with the token hidden, then passed to the SDK with the base
        // asrListener.
        JSONObject jsonParaMap = new JSONObject(speechSdkParams);
        AppLogManager.getInstance().d("DcsAsrEngine",
                "startAsr() AsrSingleResultDisPatcher params:" + CommonUtil.hideToken(jsonParaMap
                        .toString()));
        SpeechEventManager.startAsr(SystemServiceManager.getAppContext(), jsonParaMap, asrListener);
    }

    @Override
    public void onResponse(String eventStr, String paramsStr, byte[] bytes) {
        AppLogManager.getInstance().d("DcsAsrEngine", "handleEvent:: name: " + eventStr + " params: " +
                paramsStr);
        if ("asr.ready".equals(eventStr)) {
            eventStatus = AsrEventStatus.READY;
        } else if ("asr.begin".equals(eventStr)) {
            eventStatus = AsrEventStatus.BEGIN;
            recordAsrBegin();
            RecordAsrPointHelper.getInstance().fireAsrEventBeginListener(System.currentTimeMillis
                    (), paramsStr, 0);
        } else if ("asr.volume".equals(eventStr)) {
            onVolume(paramsStr);
        } else if ("asr.end".equals(eventStr)) {
            eventStatus = AsrEventStatus.END;
            recordAsrEnd(paramsStr, 0);
            RecordAsrPointHelper.getInstance().fireAsrEventEndListener(System.currentTimeMillis
                    (), paramsStr, 0);
            handleVadEnd(isCanceled);
        } else if ("asr.partial".equals(eventStr)) {
            eventStatus = AsrEventStatus.PARTIAL;
            handlePartial(paramsStr, bytes);
        } else if ("asr.cancel".equals(eventStr)) {
            eventStatus = AsrEventStatus.CANCEL;
        } else if ("asr.finish".equals(eventStr)) {
            eventStatus = AsrEventStatus.FINISH;
            this.finishMessage = paramsStr;
            try {
                JSONObject jsonObject = new JSONObject(paramsStr);
                sn = jsonObject.optString("sn");
                asrError = jsonObject.optInt("error", -1);
                int subError = jsonObject.optInt("sub_error", -1);
                synchronized (this) {
                    // The retry index never decreases, even if a finish event carries a lower or
                    // missing one.
                    asrRetry = Math.max(asrRetry, jsonObject.optInt("asrRetry", -1));
                }
                SpeedInfoUtil.getInstance().addMessage("sn", sn);
                // A real error other than sub_error 7002 sends the voice-input module a
                // listen-stopped event, with the sub_error as its code.
                if (asrError != 0 && subError != 7002) {
                    notifyListenStopped(StopVoiceRequestReason.CLOSED_BY_ASR_ERROR, "" + subError);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.ec("DcsAsrEngine", "JSONException,", e);
            }
            asrRequest.finish(paramsStr);
        } else if ("asr.exit".equals(eventStr)) {
            eventStatus = AsrEventStatus.EXIT;
            asrRequest.finish(finishMessage);
            notifySucceed();
            isAsring = false;
            // A pending cancel is reported instead of evaluating the finish message, and the flag
            // is cleared for the next session.
            if (isCanceled) {
                notifyCancelSucceed(200, sn, true, dcsResultFlag, asrRetry == 1
                        ? 1 : 0, 0, false);
                isCanceled = false;
            } else {
                handleAsrFinish(finishMessage);
            }
            // Cleared only after handleAsrFinish has read it.
            isReceiveDcsResult = false;
            DcsGlobalConfig.isAsring = false;
        } else if ("asr.eof".equals(eventStr)) {
            // Marks end of input; handleError passes pendingCount into its statistics.
            pendingCount = 1;
        } else if ("msg.concect".equals(eventStr)) {
            MicDetect.getInstance().startMicDetect();
            MicDetect.getInstance().startMicChange();
            MicDetect.getInstance().getMicUsing();
        }

    }

    /**
     * Looks up the voice-input module by name and does nothing when it is absent.
     */
    private void notifyListenStopped(StopVoiceRequestReason reason, String errorCode) {
        VoiceInputDeviceModule
                voiceInputDeviceModule = (VoiceInputDeviceModule)
                StaticUtil.dcsFrameWork.getDeviceModule("ai.evnonex.device_interface.voice_input");
        if (voiceInputDeviceModule != null) {
            voiceInputDeviceModule.sendListenStoppedEvent(reason, errorCode);
        }
    }

    /**
     * Takes sn from the first partial that carries one and pushes it to the handler. A
     * final_result records its time and best_result, and a third_result goes to handleThirdResult.
     * Any exception is logged and swallowed so one bad partial cannot stop event handling.
     */
    private void handlePartial(String paramsStr, byte[] bytes) {
        try {
            JSONObject jsonObject = new JSONObject(paramsStr);
            if (TextUtils.isEmpty(sn)) {
                sn = jsonObject.optString("sn");
                if (asrRequest != null) {
                    asrRequest.setSn2(sn);
                }
            }
            String resultType = jsonObject.optString("result_type");
            if ("final_result".equals(resultType)) {
                long asrFinalResultT = System.currentTimeMillis();
                DCSStatisticsImpl.getInstance().setVoiceObjectAsrFinalResultT
                        (asrFinalResultT, jsonObject.optString("best_result"));
                SpeedInfoUtil.getInstance().addMessage("asr_final_result",
                        asrFinalResultT);
                writeLog(paramsStr);
            } else if ("third_result".equals(resultType)) {
                handleThirdResult(jsonObject, bytes);
            } else {
                LogUtil.wc("DcsAsrEngine", "no match  resultType ignore, " +
                        "resultType:" + resultType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.ec("DcsAsrEngine", "handlePartial-error,", e);
        }
    }

    /**
     * Frames must exceed 12 bytes. Bytes 4–11 are decoded with the platform charset and checked
     * for "dcs", and bytes 12 to the end are the payload. Example: a 20-byte tagged frame yields
     * an 8-byte payload, while untagged frames are ignored.
     */
    private void handleThirdResult(JSONObject jsonObject, byte[] bytes) {
        if (bytes != null && bytes.length > 12) {
            try {
                String flag = new String(bytes, 4, 8);
                if (flag.contains("dcs")) {
                    dcsResultFlag = 1;
                    byte[] dcsBytes = Arrays.copyOfRange(bytes, 12, bytes.length);
                    isReceiveDcsResult = true;
                    SpeedInfoUtil.getInstance().addMessage("dcs_result",
                            System.currentTimeMillis());
                    forwardThirdResultAudio(dcsBytes, jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag is set even after release, but no data is appended then. This path restarts without
     * clearing the flag, and a missing asrRetry counts as 0.
     */
    private void forwardThirdResultAudio(byte[] dcsBytes, JSONObject jsonObject) {
        isReceiveDcsResult = true;
        if (released) {
            return;
        }
        restartAsrRequest(jsonObject.optInt("asrRetry"), false);
        asrRequest.appendData(dcsBytes);
    }

    @Override
    public void onTtsData(JSONObject jsonObject, byte[] bytes, int prglen,
                             int sampleRate) {
        super.onTtsData(jsonObject, bytes, prglen, sampleRate);
        if (released) {
            return;
        }
        if (!firstAudioReceived) {
            firstAudioReceived = true;
            LogUtil.ec("DcsAsrEngine", "spsdk-AsrSingle-firstAudio");
            firstAudioTime = System.currentTimeMillis();
        }
        restartAsrRequest(jsonObject.optInt("asrRetry"), true);
        asrRequest.appendAudioChunk(jsonObject, bytes, prglen, sampleRate, firstAudioTime);
    }

    @Override
    public void startRequest(int reason, IResponseListener responseListener) {
        super.startRequest(reason, responseListener);
        this.responseListener = responseListener;
        if (isAsring) {
            isCanceled = true;
            AppLogManager.getInstance().d("DcsAsrEngine", "cancelAsr isAsring is true");
            cancel();
            SpeechEventManager.exitASR(buildInterruptJson(reason));
        } else {
            AppLogManager.getInstance().d("DcsAsrEngine", "cancelAsr isAsring is false");
            notifyCancelSucceed(200, "", true, dcsResultFlag, asrRetry == 1 ? 1 : 0, 0,
                    false);
        }
    }

    @Override
    public void setCallback(AsrStopCallback stopCallback) {
        super.setCallback(stopCallback);
        AppLogManager.getInstance().d("DcsAsrEngine", "stopAsr() eventStatus: " + eventStatus);
        if (eventStatus == AsrEventStatus.EXIT) {
            if (stopCallback != null) {
                stopCallback.onSucceed();
            }
        } else {
            this.successCallback = stopCallback;
            SpeechEventManager.stopASR(buildInterruptJson(0));
        }
    }

    @Override
    public void unregisterListener() {
        super.unregisterListener();
    }

    /**
     * Feeds the StopListen directive to the response dispatcher as if it had come from the server.
     * The client is told the voice ended even when no dispatcher is set.
     */
    public void handleVadEnd(boolean isCanceled) {
        if (isCanceled) {
            LogUtil.dc("DcsAsrEngine", "canceled asr.end return !");
            return;
        }
        LogUtil.dc("DcsAsrEngine", "speed_asr_vad_end");
        if (client.dcsResponseDispatcher != null) {
            DcsResponseBody responseBody = new DcsResponseBody();
            responseBody.setDirective(buildStopListenDirective());
            client.dcsResponseDispatcher.onResponseBody(responseBody);
        }
        client.fireVoiceEnd();
    }

    /**
     * Success needs status 200 or 204 plus a successful parse. In every case isParseFinish is set,
     * so completion still waits for isExit. A failure stores a sub_error 10004 JSON with the
     * status code, and it is reported at completion.
     */
    public void onHttpResponse(HttpResponse httpResponse, AsrParseResult result) {
        int code = httpResponse.statusLine.code;
        if ((code == 204 || code == 200) && result != null && result.isAsrParseSuccess()) {
            LogUtil.dc("DcsAsrEngine", "isAsrParseSuccess,finishErrorCode:" + asrError);
            isParseFinish.set(true);
            finishIfParsed();
        } else {
            LogUtil.ic("DcsAsrEngine", "isAsrParseSuccess,else");
            isParseFinish.set(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("desc", "Parser failed,status code=" + httpResponse.statusLine
                        .code);
                jsonObject.put("sub_error", 10004);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            responseFailJson = jsonObject.toString();
            finishIfParsed();
        }
    }
}
