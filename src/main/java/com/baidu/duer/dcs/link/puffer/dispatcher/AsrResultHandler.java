/*
 * Collects the HTTP response bytes for one speech request (identified by sn) into a
 * DataToInputStream, whose callback parses them with Http1Codec and passes the result to an
 * AsrParseResult parser. Parser callbacks forward audio, attachments and directives to the
 * client's response dispatcher and to the ResponseListener. Recognition results and audio chunks
 * go to handleResult. finish and cancel close the HTTP input, end the result stream, drop pending
 * TTS sessions and progress calculations, and release the parser. When snIndex is 2 or more, four
 * atomic flags coordinate the HTTP outcome, the final params and cancellation so that a success
 * report is sent at most once and a report already made stops later report paths.
 */
package com.baidu.duer.dcs.link.puffer.dispatcher;

import android.text.TextUtils;

import com.baidu.duer.dcs.devicemodule.voiceinput.VoiceInputDeviceModule;
import com.baidu.duer.dcs.framework.StopVoiceRequestReason;
import com.baidu.duer.dcs.link.puffer.framework.PufferDcsClient;
import com.baidu.duer.dcs.link.puffer.util.AudioDataToInputStream;
import com.baidu.duer.dcs.link.puffer.util.DataToInputStream;
import com.baidu.duer.dcs.parser.MultipartParser;
import com.baidu.duer.dcs.util.dispatcher.AudioData;
import com.baidu.duer.dcs.util.http.Http1Codec;
import com.baidu.duer.dcs.util.http.HttpResponse;
import com.baidu.duer.dcs.util.mediaplayer.DcsStream;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrResultHandler extends BaseResultHandler {
    /**
     * Set when the HTTP input is closed, either by handleData's end marker or by a stream read
     * error; from then on handleData drops every call, including a second end marker.
     */
    public volatile boolean httpResponseEnd = false;
    private ResponseListener responseListener;
    private String sn;
    /**
     * True when snIndex is 2 or more; only then do finish, cancel, parseHttpStream and the HTTP
     * status check send statistics from this class.
     */
    private boolean multiRecord;
    /**
     * Created lazily and guarded by listLock; cancel interrupts each session before clearing,
     * while finish clears without interrupting.
     */
    private List<AudioDataToInputStream> pendingTasks;
    /**
     * Becomes true on the first non-null audio chunk and is never reset here.
     */
    public boolean hasAudio;
    private volatile DataToInputStream httpDataReceiver;
    /**
     * Created lazily and guarded by calculationLock; cancel stops each entry, finish only clears
     * the list.
     */
    private List<SpeechProgressCalculation> progressCalculations;
    private final Object listLock = new Object();
    private final Object calculationLock = new Object();
    /**
     * Set in handleJsonError's finally block, whatever the params contained; a success report
     * needs it together with httpSucceeded.
     */
    private AtomicBoolean parseDone = new AtomicBoolean(false);
    private AtomicBoolean httpSucceeded = new AtomicBoolean(false);
    /**
     * Any true value blocks reportSuccessStatistics for good.
     */
    private AtomicBoolean errorReported = new AtomicBoolean(false);
    /**
     * Each report path checks or sets this first, so once any report is made the other paths
     * return early; reportSuccessStatistics claims it with compareAndSet.
     */
    private AtomicBoolean statisticsReported = new AtomicBoolean(false);

    public AsrResultHandler(PufferDcsClient client, ResponseListener responseListener, long sendTime, String messageId,
            String eventName, String sn, boolean isFirst, int snIndex, int fullDuplex) {
        // For example, snIndex 1 leaves multiRecord false, while snIndex 2 turns on the statistics
        // paths.
        if (snIndex >= 2) {
            multiRecord = true;
        }

        this.sn = sn;
        this.client = client;
        httpDataReceiver = new DataToInputStream(new DataToInputStream.OnResponseListener() {
            @Override
            public void onResponse(final InputStream inputStream) {
                LogUtil.ic("AsrResultHandler", "httpDataToInputStream onResponse");
                parseHttpStream(inputStream, messageId, eventName, AsrResultHandler.this.sn);
            }
        });
        // isFirst becomes the parser's isVip flag; the parser also carries the request's
        // identifiers and send time for later use.
        eventParser = createParser(isFirst);
        eventParser.setSn(sn);
        eventParser.snIndex = snIndex;
        eventParser.fullDuplex = fullDuplex;
        eventParser.eventName = eventName;
        eventParser.messageId = messageId;
        eventParser.sendTimeMs = sendTime;
        this.responseListener = responseListener;
    }

    /**
     * Keeps the handler and its parser on the same sn; the statistics methods read this.sn at
     * report time.
     */
    public void setSn2(String sn) {
        this.sn = sn;
        eventParser.setSn(sn);
    }

    /**
     * Final params are checked before the input is closed, so statistics can be sent while the
     * HTTP result may still be pending. For example, params {"error":0} set parseDone and try a
     * success report, which goes out only if checkHttpStatus has already set httpSucceeded;
     * otherwise checkHttpStatus sends it later.
     */
    public void finish(String params) {
        if (multiRecord) {
            handleJsonError(params);
        }

        // The end marker closes HTTP input; handleResult receives null data with the end flag to
        // end the result stream.
        handleData(null, true);
        handleResult(null, null, true, 0);

        synchronized (listLock) {
            if (pendingTasks != null) {
                pendingTasks.clear();
            }
        }

        synchronized (calculationLock) {
            if (progressCalculations != null) {
                progressCalculations.clear();
            }
        }

        // Released last, after both lists are cleared.
        eventParser.release();
    }

    public void setResponseListener(final ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Cancel statistics are sent before anything is closed; the parser's ASR is cancelled before
     * input ends, then the HTTP receiver and each pending TTS session are interrupted and each
     * progress calculation is stopped.
     */
    public void cancel() {
        if (multiRecord) {
            cancelAsrStatistics();
        }

        eventParser.cancelAsr();

        handleData(null, true);
        handleResult(null, null, true, 0);

        if (httpDataReceiver != null) {
            httpDataReceiver.sendInterrupt();
        }

        synchronized (listLock) {
            if (pendingTasks != null) {
                for (AudioDataToInputStream pendingTask : pendingTasks) {
                    if (pendingTask != null) {
                        pendingTask.sendInterrupt();
                    }
                }
                pendingTasks.clear();
            }
        }

        synchronized (calculationLock) {
            if (progressCalculations != null) {
                for (SpeechProgressCalculation calculation : progressCalculations) {
                    if (calculation != null) {
                        calculation.stop();
                    }
                }

                progressCalculations.clear();
            }
        }
        eventParser.release();
    }

    private AsrParseResult createParser(boolean isVip) {
        AsrParseResult parser = new AsrParseResult(client.mDecoder, isVip, new MultipartParser.IMultipartParserListener() {

            @Override
            public void onAudioData(final AudioData audioData) {
                client.dcsResponseDispatcher.onAudioData(audioData);
            }

            @Override
            public void onAttachment(String contentId, String directiveName) {
                client.dcsResponseDispatcher.onAttachment(contentId, directiveName);
            }

            @Override
            public void onResponseBody(final DcsResponseBody responseBody) {
                // Bodies without a directive are dropped before any listener sees them.
                if (responseBody.getDirective() == null) {
                    return;
                }

                // Once the client has requested a cancel, directives are logged and discarded, so
                // neither the listener nor the dispatcher receives them.
                if (client.isCancelRequested) {
                    LogUtil.dc("AsrResultHandler",
                            "asr isCancelRequested give up:" + responseBody.getDirective().getName());
                    return;
                }

                // Read once into a local so the null check and the call use the same listener even
                // if setResponseListener replaces it meanwhile.
                ResponseListener responseListener = AsrResultHandler.this.responseListener;
                if (responseListener != null) {
                    responseListener.onResponseBody(responseBody);
                }

                // Order of delivery: this handler's listener, then the client's directive
                // listeners, then the response dispatcher.
                client.fireDlpOnAsrAndEventDirectiveReceivedListener(responseBody.getDirective());

                client.dcsResponseDispatcher.onResponseBody(responseBody);
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onParseFailed(String errorResponseBody) {
                client.dcsResponseDispatcher.onParseFailed(errorResponseBody);
            }

            @Override
            public void onAudioException(String error) {
                client.fireOnAudioException(error);
            }

        });

        parser.setDirectiveInterceptor(client.interceptor);

        return parser;
    }

    public void appendData(final byte[] data) {
        handleData(data, false);
    }

    /**
     * Non-end calls with null data do nothing. Each non-null chunk is queued and processDcsData is
     * called at once.
     */
    private void handleData(byte[] data, boolean isEnd) {
        if (httpResponseEnd) {
            LogUtil.ic("AsrResultHandler", "isHttpResponseEnd return");
            return;
        }

        if (!isEnd) {
            if (data != null) {
                httpDataReceiver.state.queue.add(data);
                httpDataReceiver.processDcsData();
            }
        } else {
            httpDataReceiver.state.inputDone = true;
            httpResponseEnd = true;
            LogUtil.ic("AsrResultHandler", "handleHttpResponse isEnd");
        }
    }

    /**
     * offset and length are not used here; the whole array goes to handleResult with the
     * timestamp.
     */
    public void appendAudioChunk(final JSONObject result, final byte[] data, int offset, int length, long timestamp) {
        if (data != null) {
            hasAudio = true;
        }

        handleResult(result, data, false, timestamp);
    }

    @Override
    public void setTtsSession(final AudioDataToInputStream session) {
        // Null sessions are ignored, so the list never holds one added here.
        if (session == null) {
            return;
        }

        synchronized (listLock) {
            if (pendingTasks == null) {
                pendingTasks = new ArrayList<AudioDataToInputStream>();
            }

            pendingTasks.add(session);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Interrupts the HTTP receiver after the base reset.
        httpDataReceiver.interrupt();
    }

    @Override
    public void setProgressCalculation(final SpeechProgressCalculation calculation) {
        if (calculation == null) {
            return;
        }

        synchronized (calculationLock) {
            if (progressCalculations == null) {
                progressCalculations = new ArrayList<SpeechProgressCalculation>();
            }

            progressCalculations.add(calculation);
        }
    }

    @Override
    public AudioDataToInputStream createTtsSession() {
        return new AudioDataToInputStream();
    }

    /**
     * origin_result holds a JSON string that is parsed a second time. For example, origin_result
     * '{"err":0,"sn":"a1","idx":2,"tts_total_time":1500}' gives error 0, contentId "a1", index 2
     * and totalTime 1500. A missing or empty origin_result returns the default param unchanged.
     */
    @Override
    public BaseResultHandler.TtsParam2 parseTtsParam(final JSONObject result) {
        BaseResultHandler.TtsParam2 param = new BaseResultHandler.TtsParam2();
        if (result == null) {
            return param;
        }

        try {
            String origin = result.optString("origin_result", "");
            if (TextUtils.isEmpty(origin)) {
                LogUtil.ecf("AsrResultHandler", "handleAudioResponse origin_result JSONException：" + result.toString());
                return param;
            }

            final JSONObject jsonObject = new JSONObject(origin);
            // err is read before the sn check, so a param returned early for a missing sn still
            // carries the error value, defaulting to -1.
            param.error = jsonObject.optInt("err", -1);

            final String contentId = jsonObject.optString("sn", "");
            if (TextUtils.isEmpty(contentId)) {
                LogUtil.ecf("AsrResultHandler", "handleAudioResponse sn JSONException：" + result.toString());
                return param;
            }

            param.contentId = contentId;
            param.index = jsonObject.optInt("idx", 0);
            param.totalTime = jsonObject.optLong("tts_total_time", 0);
        } catch (final JSONException e) {
            e.printStackTrace();
            LogUtil.ecf("AsrResultHandler", "DcsEventListener handleEvent JSONException,", e);
            // Any JSON failure resets all four fields to the same fallback values.
            param.contentId = "";
            param.index = 0;
            param.error = -1;
            param.totalTime = 0;
        }

        return param;
    }

    @Override
    public void onAudioData2(final DcsStream dcsStream, final String contentId, final InputStream stream) {
        eventParser.handleAudioStream(dcsStream, contentId, stream);
    }

    /**
     * Runs on the receiver's callback and blocks while Http1Codec reads the stream. The parser
     * sees the response before the listener does, and the status check runs after both.
     */
    private void parseHttpStream(InputStream inputStream, String messageId, String eventName, String sn) {
        try {
            Http1Codec http1Codec = new Http1Codec();
            HttpResponse httpResponse = http1Codec.parseResponse(inputStream);
            eventParser.parseUpLinkResponse(httpResponse, true, messageId, eventName, sn);
            ResponseListener rl = responseListener;
            if(rl != null) {
                rl.onHttpResponse(httpResponse, eventParser);
            }
            if (multiRecord) {
                checkHttpStatus(httpResponse);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.ec("AsrResultHandler", "READ_STREAM_ERROR IOException,", e);
            // The error JSON carries desc and sub_error 10004; the onError listener and
            // reportAsrError both receive it.
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put("desc", "cancel or something IOException:" + e.getMessage());
                errorJson.put("sub_error", 10004);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Closing input here makes later appendData and finish calls no-ops for HTTP data.
            httpResponseEnd = true;
            httpDataReceiver.state.inputDone = true;
            if (httpDataReceiver != null) {
                httpDataReceiver.sendInterrupt();
            }

            ResponseListener rl = responseListener;
            if (rl != null) {
                rl.onError(errorJson.toString());
            }

            if (multiRecord) {
                // All three flags are set before reporting, so handleJsonError, checkHttpStatus,
                // cancelAsrStatistics and reportSuccessStatistics all skip afterwards.
                statisticsReported.set(true);
                httpSucceeded.set(true);
                errorReported.set(true);
                reportAsrError(errorJson, 10004);
            }
        }
    }

    /**
     * Expects params as JSON with error and sub_error. For example {"error":2,"sub_error":3101}
     * sends a 5209 report with the raw params, {"error":2,"sub_error":5} goes through
     * reportAsrError as 5207, and non-JSON params report sub_error 0. Only error 0 reaches the
     * success attempt.
     */
    private void handleJsonError(String params) {
        if(statisticsReported.get()) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            int error = jsonObject.optInt("error");
            int subError = jsonObject.optInt("sub_error");
            if (error != 0) {
                // This branch passes the raw params string, while the other branches pass a built
                // JSON object.
                if (subError == 7001 ||
                        subError == 3101) {
                    DCSStatisticsImpl.getInstance().reportError("5209",
                            removeSnFromDispatcher(), client.asrEngine.asrResultDispatcher.sessionId, 1,
                            client.asrEngine.asrResultDispatcher.requestId, "-1", params,
                            104, subError, sn, 0, 1,
                            StopVoiceRequestReason.SPEECH_SDK.toString(), String.valueOf(subError));
                    errorReported.set(true);
                    statisticsReported.set(true);
                } else {
                    JSONObject exceptionJson = new JSONObject();
                    exceptionJson.put("sub_error", jsonObject.optInt("sub_error"));
                    exceptionJson.put("desc", "error:" + error + ",sn:" + sn);
                    exceptionJson.put("originMsg", params);
                    errorReported.set(true);
                    statisticsReported.set(true);
                    reportAsrError(exceptionJson, jsonObject.optInt("sub_error"));
                }
                return;
            }
        } catch (Exception e) {
            LogUtil.ic("AsrResultHandler", "JSONException ", e);
            e.printStackTrace();
            errorReported.set(true);
            try {
                JSONObject exceptionJson = new JSONObject();
                exceptionJson.put("sub_error", 0);
                exceptionJson.put("desc", "params JSONException" + params + ",sn:" + sn);
                exceptionJson.put("originMsg", params);
                statisticsReported.set(true);
                reportAsrError(exceptionJson, 0);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return;
        } finally {
            parseDone.set(true);
        }
        // Runs after the finally block so that parseDone is already set
        reportSuccessStatistics();
    }

    /**
     * A success needs status 200 or 204 and a successful parse; it still waits for parseDone, so
     * whichever of finish and the HTTP response comes last sends the success report. Any other
     * status sends one error with sub_error 10004.
     */
    private void checkHttpStatus(HttpResponse httpResponse) {
        if(statisticsReported.get()) {
            return;
        }

        if ((httpResponse.statusLine.code == 204
                || httpResponse.statusLine.code == 200) && eventParser.isAsrParseSuccess()) {
            httpSucceeded.set(true);
            reportSuccessStatistics();
        } else {
            statisticsReported.set(true);
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put("desc",  "status code " + httpResponse.statusLine.code);
                errorJson.put("sub_error", 10004);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            errorReported.set(true);
            reportAsrError(errorJson, 10004);
            httpSucceeded.set(true);
        }
    }

    /**
     * Flags are set only when the dispatcher is an AsrMultipleResultDispatcher with a voice input
     * module; otherwise nothing is reported and a later path may still report.
     */
    private void cancelAsrStatistics() {
        if(statisticsReported.get()) {
            return;
        }

        if (client.asrEngine.asrResultDispatcher instanceof AsrMultipleResultDispatcher) {
            AsrMultipleResultDispatcher radPlatformSpeechEventListener =
                    (AsrMultipleResultDispatcher) client.asrEngine.asrResultDispatcher;

            VoiceInputDeviceModule deviceModule = radPlatformSpeechEventListener.getVoiceInputModule();
            if (deviceModule != null) {
                statisticsReported.set(true);
                deviceModule.handCancelAsrStatistics(sn, 1, 0, 1, true);
            } else {
                LogUtil.ic("AsrResultHandler", "deviceModule is null");
            }
        } else {
            LogUtil.ic("AsrResultHandler", "asrResultDispatcher is not  AsrMultipleResultDispatcher");
        }
    }

    private void reportSuccessStatistics() {
        if (parseDone.get() && httpSucceeded.get() && !errorReported.get()
                && statisticsReported.compareAndSet(false, true)) {
            DCSStatisticsImpl.getInstance().reportSuccess("5208",
                    client.asrEngine.asrResultDispatcher.sessionId,
                    client.asrEngine.asrResultDispatcher.requestId, sn, 0, 1);
        }
    }

    /**
     * sub_error 7001 and 3101 are sent as 5209 with the SPEECH_SDK stop reason; every other value
     * goes as 5207 with empty reason strings.
     */
    private void reportAsrError(JSONObject errorJson, int subError) {
        if (subError == 7001 ||
                subError == 3101) {
            DCSStatisticsImpl.getInstance().reportError("5209",
                    removeSnFromDispatcher(), client.asrEngine.asrResultDispatcher.sessionId, 1,
                    client.asrEngine.asrResultDispatcher.requestId, "-1", errorJson.toString(),
                    104, subError, sn, 0, 1,
                    StopVoiceRequestReason.SPEECH_SDK.toString(), String.valueOf(subError));
        } else {
            DCSStatisticsImpl.getInstance().reportError("5207",
                    removeSnFromDispatcher(), client.asrEngine.asrResultDispatcher.sessionId, 1,
                    client.asrEngine.asrResultDispatcher.requestId, "-1", errorJson.toString(),
                    104, subError, sn, 0, 1,
                    "", "");
        }
    }

    /**
     * Removes sn from the dispatcher's retrySns as a side effect and returns 1 if it was there,
     * else 0, so only the first report for an sn can count it. Any other dispatcher type gives 0.
     */
    private int removeSnFromDispatcher() {
        if (!(client.asrEngine.asrResultDispatcher instanceof AsrMultipleResultDispatcher)) {
            return 0;
        }
        AsrMultipleResultDispatcher radPlatformSpeechEventListener =
                (AsrMultipleResultDispatcher) client.asrEngine.asrResultDispatcher;
        if (radPlatformSpeechEventListener.retrySns.remove(sn) == null) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * onHttpResponse follows parsing of each HTTP response. onError receives a JSON string with
     * desc and sub_error when the stream cannot be read.
     */
    public interface ResponseListener {
        void onResponseBody(DcsResponseBody responseBody);

        void onHttpResponse(HttpResponse httpResponse, AsrParseResult eventParser);

        void onError(String errorMessage);
    }
}
