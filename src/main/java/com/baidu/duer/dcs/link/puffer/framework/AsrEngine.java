/*
 * Starts and steers speech-recognition sessions for a voice client and builds what each session
 * sends to the server. startAsr picks a dispatcher per session, fills a parameter map (including a
 * JSON "pam" of auth and device headers plus the ListenStarted event) and hands it to that
 * dispatcher. Later calls such as stopAsr, cancelAsr and setTimeoutStopAsr go to the same
 * dispatcher. Static fields hold the latest engine, the request stream and the audio input stream;
 * static getters reach them, and '#'-prefixed strings in the map name two of those getters. getPam
 * builds the event on the main handler while the calling thread blocks, and release tears
 * everything down.
 */
package com.baidu.duer.dcs.link.puffer.framework;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.devicemodule.voiceinput.VoiceInputDeviceModule;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.Initiator;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.ListenStartedPayload;
import com.baidu.duer.dcs.devicemodule.voiceprint.VoiceRecordedPayload;
import com.baidu.duer.dcs.framework.DcsFramework;
import com.baidu.duer.dcs.link.puffer.dispatcher.AsrMultipleResultDispatcher;
import com.baidu.duer.dcs.link.puffer.dispatcher.AsrSingleDispatcher;
import com.baidu.duer.dcs.link.puffer.dispatcher.AsrStopCallback;
import com.baidu.duer.dcs.link.puffer.util.AsrMultipleRecordUtil;
import com.baidu.duer.dcs.link.puffer.util.SpeechResManager;
import com.baidu.duer.dcs.link.puffer.wakeup.WakeupDefaults;
import com.baidu.duer.dcs.util.AsrEventStatus;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.StaticUtil;
import com.baidu.duer.dcs.util.async.ThreadPoolManager;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.http.Http1Codec;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.util.AppLogManager;
import com.baidu.duer.dcs.util.util.AudioCompressConfig;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DateUtil;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.DeviceUtil;
import com.baidu.duer.dcs.util.util.FileUtil;
import com.baidu.duer.dcs.util.util.IOUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.speech.SpeechEventManager;
import com.baidu.speech.process.ProcessAudioManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrEngine {
    public static final String TAG = "DcsAsrEngine";
    /**
     * One-shot initiator: getDcsRequestBody and startAsrNow both clear it, so a value set through
     * setNextInitiator applies to at most one ListenStarted body.
     */
    public Initiator nextInitiator;
    /**
     * Set by each constructor call, so the most recently built engine wins; release sets it back
     * to null, which makes the static builders skip engine-dependent steps.
     */
    private static volatile AsrEngine asrEngine;

    private PufferDcsClient pufferDcsClient;
    /**
     * Replaced on every startAsrNow and read from static code running on the main handler, hence
     * volatile; null until the first session starts.
     */
    public volatile com.baidu.duer.dcs.link.puffer.dispatcher.AsrEngine asrResultDispatcher;
    /**
     * Single-thread executors handed to every dispatcher, so tasks on each one run in submission
     * order.
     */
    private ExecutorService asrResultExecutor = ThreadPoolManager.getInstance().getSingleAsyncCaller
            ("AsrResult");

    private ExecutorService asrSpCbExecutor = ThreadPoolManager.getInstance().getSingleAsyncCaller("AsrSpCb");
    /**
     * Starts as EXIT; startAsrNow refuses a new session unless the previous dispatcher reports
     * EXIT.
     */
    private volatile AsrEventStatus eventStatus = AsrEventStatus.EXIT;
    private SdkConfigProvider sdkConfigProvider;
    private Handler mainHandler;
    /**
     * 19 * 1024 = 19456, the same figure addCommonPam writes as max_data_len.
     */
    private static final int DCS_MAX_DATA_LEN = 19 * 1024;
    public HandlerThread mWorkerThreadForFinalResult;
    private Handler handlerForFinalResult;
    /**
     * Final-result output file; stays null unless the constructor finds the marker path and the
     * open succeeds.
     */
    private FileOutputStream fos;

    public AsrEngine(PufferDcsClient pufferDcsClient, Handler mainHandler,
                     SdkConfigProvider sdkConfigProvider) {
        this.pufferDcsClient = pufferDcsClient;
        this.mainHandler = mainHandler;
        this.sdkConfigProvider = sdkConfigProvider;
        // Publishes this instance for the static methods; a second engine replaces the first
        // without releasing it.
        asrEngine = this;
        // This branch only logs; the same map lookup later decides multi_asr and the VAD resource
        // paths in startAsrNow.
        if (DcsGlobalConfig.SINK_WAKEUP_PRODUCT_MAP.get("puffertws") != null) {
            LogUtil.ic(TAG, "setSinkRom");
        }
        // Final-result recording is turned on only when a "final_result" entry exists at the root
        // of external storage.
        String externalFinalresPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/final_result";
        File externalFinalresPathFile = new File(externalFinalresPath);
        if (externalFinalresPathFile.exists()) {
            try {
                // The file name starts with the current time, so each engine instance writes its
                // own file under the app's files directory.
                File externalFileFinalresPath = new File(
                        SystemServiceManager.getAppContext().getFilesDir().getAbsolutePath() + File.separator +
                                DateUtil.format(System.currentTimeMillis())+"-final_result.txt");
                // On FileNotFoundException fos stays null, but the worker thread below is still
                // created, so dispatchers may get a handler with no stream.
                fos = new FileOutputStream(externalFileFinalresPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Dispatchers receive this thread's handler together with fos, so writes to the
            // final-result file run off the main thread.
            mWorkerThreadForFinalResult = new HandlerThread("FinalResult");
            mWorkerThreadForFinalResult.start();
            handlerForFinalResult = new Handler(mWorkerThreadForFinalResult.getLooper());
        }
    }

    /**
     * Returns without change for null. A JSONException stops filling, but keys already put stay.
     * With the sky header enabled, evnonex-device-id carries the standby id and the unique id moves
     * to chuangwei-origin-device-id. max_data_len is 19 * 1024 = 19456.
     */
    private static void addCommonPam(JSONObject dcsParam) {
        // Both getPam and startAsrNow call this before adding the request body, so the header keys
        // always come first.
        if (dcsParam == null) {
            return;
        }
        try {
            if (DcsGlobalConfig.enableSkyHttpHeader) {
                if (!TextUtils.isEmpty(CommonUtil.getStandbyIdCrTime())) {
                    dcsParam.put("StandbyDeviceIdCreateT",
                            CommonUtil.getStandbyIdCrTime());
                }

                dcsParam.put("evnonex-device-id", CommonUtil.getStandbyId());
                dcsParam.put("chuangwei-origin-device-id",
                        CommonUtil.getDeviceUniqueID());
            } else {
                dcsParam.put("evnonex-device-id", CommonUtil.getDeviceUniqueID());
            }
            dcsParam.put("StandbyDeviceId", CommonUtil.getStandbyId());
            dcsParam.put("authorization",
                    "Bearer " + HttpConfig.getAccessToken());
            dcsParam.put("user-agent", HttpConfig.getUserAgent());
            dcsParam.put("LinkVersion", 3);
            dcsParam.put("SupportFastTLV", 2);
            // Same value as DCS_MAX_DATA_LEN, written as a literal.
            dcsParam.put("max_data_len", 19 * 1024);
            String cookie = HttpConfig.getRealCookie();
            // Empty or null cookie and client id are left out rather than sent as empty strings.
            if (!TextUtils.isEmpty(cookie)) {
                dcsParam.put("cookie", cookie);
            }
            String clientId = HttpConfig.getClientId();
            if (!TextUtils.isEmpty(clientId)) {
                dcsParam.put("client_id", clientId);
            }
            dcsParam.put("device-tag", HttpConfig.DEVICE_TAG);
            dcsParam.put("submodel", DeviceUtil.getSubmodel());
            dcsParam.put("Accept-Encoding", "gzip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static InputStream getAndRemoveAsrInputStream() {
        return asrInputStream;
    }

    private static void addDcsRequestBody(@NonNull JSONObject dcsParam, @NonNull DcsRequestBody
            dcsRequestBody) {
        try {
            // This mutates the caller's body: the removed contexts are gone from
            // dcsRequestBody.clientContext for every later use.
            final ArrayList<ClientContext> contexts = dcsRequestBody.clientContext;
            if (contexts != null) {
                final Iterator<ClientContext> it = contexts.iterator();
                while (it.hasNext()) {
                    ClientContext context  = it.next();
                    // Only contexts in the alerts and custom_user_interaction namespaces are
                    // dropped; entries with a null header are kept.
                    if (context != null && context.getHeader() != null &&
                        ("ai.evnonex.device_interface.alerts".equals(context.getHeader().getNamespace()) ||
                                "ai.evnonex.device_interface.extensions.custom_user_interaction"
                                        .equals(context.getHeader().getNamespace()))) {
                        it.remove();
                        LogUtil.wc(TAG, "remove context:" + context.getHeader().getNamespace());
                    }
                }
            }
            // toJsonBody is called after the removal, so "value" lacks those contexts, while
            // callers that serialized the body earlier (getPam, startAsrNow) still hold them in
            // dcsData.
            dcsParam.put("value", dcsRequestBody.toJsonBody());
            int length = dcsParam.toString().length();
            // The limit is on the whole serialized pam, headers included: 15 * 1024 = 15360
            // characters. A pam of 16000 characters loses its value key, and the event then
            // travels only through the request stream.
            if (length >= 15 * 1024) {
                dcsParam.remove("value");
                LogUtil.ic(TAG, "dcsParam length >= 15k,remove value,length:" + length);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static request-stream slot shared by getPam and startAsrNow; each call overwrites the
     * previous stream without closing it.
     */
    private static InputStream requestStream;

    /**
     * Returns the current stream and leaves the field set, so repeated calls return the same
     * object until setRequestStream or release.
     */
    public static InputStream getAndRemoveRequestStream() {
        LogUtil.dc(TAG, "start invoke getAndRemoveRequestStream");
        return requestStream;
    }

    /**
     * Returns null when no framework is registered in StaticUtil, in which case no dialog id is
     * created and nothing is recorded.
     */
    public static DcsRequestBody getDcsRequestBody() {
        Initiator initiator = null;
        DcsRequestBody body = null;
        if (StaticUtil.dcsFrameWork != null) {
            // Each call advances the active dialog request id, and the new ListenStarted message
            // id is timestamped in AsrMultipleRecordUtil.
            String dialogRequestId =
                    DialogRequestIdHandler.getInstance().createNextActiveDialogRequestId();
            MessageIdHeader header = new DialogRequestIdHeader("ai.evnonex.device_interface.voice_input",
                    "ListenStarted",
                    dialogRequestId);
            AsrMultipleRecordUtil.getInstance().addRecord(header.getMessageId(), System.currentTimeMillis());
            ListenStartedPayload payload = new ListenStartedPayload(AudioCompressConfig.CURRENT_AUDIO_COMPRESS_TYPE);
            DcsFramework dcsFrameWork = StaticUtil.dcsFrameWork;
            VoiceInputDeviceModule module = (VoiceInputDeviceModule) dcsFrameWork
                    .getDeviceModule("ai.evnonex.device_interface.voice_input");
            // A pending nextInitiator is used as given (its type is not overwritten) and consumed
            // here.
            if (asrEngine != null && asrEngine.nextInitiator != null) {
                initiator = asrEngine.nextInitiator;
                asrEngine.nextInitiator = null;
            } else {
                // Without a pending initiator, a FOLLOW_UP initiator is built that inherits the
                // payload of the module's current initiator. If the voice-input module is missing,
                // the initiator stays null.
                if (module != null) {
                    if (asrEngine != null && asrEngine.asrResultDispatcher instanceof AsrMultipleResultDispatcher) {
                        ((AsrMultipleResultDispatcher) asrEngine.asrResultDispatcher).cancelFollowUpInitiator();
                    }
                    initiator = new Initiator();
                    Initiator lastInitiator = module.getCurrentInitiator();
                    if (lastInitiator != null) {
                        initiator.payload = lastInitiator.payload;
                    }
                }
                if (initiator != null) {
                    initiator.type = "FOLLOW_UP";
                }
            }

            payload.initiator = initiator;
            Event event = new Event(header, payload);
            body = new DcsRequestBody(event);
            if (!TextUtils.isEmpty(HttpConfig.globalDebugBotId)) {
                body.setDebugBot(HttpConfig.globalDebugBotId);
            }
            body.setClientContext(StaticUtil.dcsFrameWork.clientContexts());
            ArrayList<String> contextJsonList = StaticUtil.dcsFrameWork.clientContextJson();
            if (contextJsonList != null && contextJsonList.size() > 0) {
                body.clientContextJsonList = contextJsonList;
            }
            // The module's current initiator is replaced only when the module exists; for example,
            // a consumed nextInitiator becomes the module's current one, and the next follow-up
            // copies its payload.
            if (module != null) {
                if (asrEngine != null && asrEngine.asrResultDispatcher instanceof AsrMultipleResultDispatcher) {
                    ((AsrMultipleResultDispatcher) asrEngine.asrResultDispatcher).cancelFollowUpInitiator();
                }
                module.setCurrentInitiator(initiator);
            }
        }
        return body;
    }

    public static String getPam() {
        // dcsParam is both the output and the lock that pairs the wait below with the notify on
        // the main thread.
        JSONObject dcsParam = new JSONObject();
        long startTime = System.currentTimeMillis();
        LogUtil.ic(TAG, "getPam() start invoke : " + startTime);
        addCommonPam(dcsParam);
        final DcsRequestBody[] holder = new DcsRequestBody[1];
        // The caller takes the lock before posting, and wait releases it. The main-thread runnable
        // therefore cannot reach notify until this thread is waiting, so the notification is not
        // lost.
        synchronized (dcsParam) {
            AsrEngine engine = asrEngine;
            // With no engine registered, nothing is posted, holder stays null, and the pam carries
            // only the common headers.
            if (engine != null) {
                engine.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (dcsParam) {
                            // Rechecked on the main thread because release may have cleared
                            // asrEngine between posting and running; notify still runs so the
                            // waiter is released.
                            if (asrEngine != null) {
                                holder[0] = getDcsRequestBody();
                            }
                            dcsParam.notify();
                        }
                    }
                });
                try {
                    dcsParam.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        DcsRequestBody dcsRequestBody = holder[0];
        if (dcsRequestBody != null) {
            // Serialized before addDcsRequestBody strips the alerts and custom-interaction
            // contexts, so the request stream keeps them while the pam value does not.
            String dcsData = dcsRequestBody.toJsonBody();
            addDcsRequestBody(dcsParam, dcsRequestBody);
            // Unlike startAsrNow, this uses a fresh Http1Codec and the fixed name "ListenStarted"
            // as the last argument.
            InputStream requestStreamIfBigToGzip = new Http1Codec().createRequestStreamIfBigToGzip("post", "https",
                    "/dcs/puffer2/asr", dcsData, "ListenStarted");
            setRequestStream(requestStreamIfBigToGzip);
        }

        String pam = dcsParam.toString();
        LogUtil.ic(TAG, "getPam() end invoke return time: " + (System.currentTimeMillis() - startTime)
                + " pam:" + CommonUtil.hideToken(pam));
        return pam;
    }

    private static InputStream asrInputStream;

    public static void setAsrInputStream(InputStream inputStream) {
        asrInputStream = inputStream;
    }

    public static void setRequestStream(InputStream requestStream) {
        LogUtil.dc(TAG, "setRequestStream");
        AsrEngine.requestStream = requestStream;
    }

    /**
     * Returns the reference string for getAndRemoveRequestStream, the same text startAsrNow puts
     * under dcs_data, instead of the data itself.
     */
    public static String getDcsData() {
        LogUtil.ic(TAG, "getDcsData()");
        return "#com.baidu.duer.dcs.link.puffer.framework.AsrEngine.getAndRemoveRequestStream()";
    }

    /**
     * Defers to the active dispatcher; with no session ever started it answers true.
     */
    public boolean isCanStopDuplex() {
        if (asrResultDispatcher != null) {
            return asrResultDispatcher.isAvailable();
        }
        return true;
    }

    /**
     * Ends the current dispatcher, then clears the per-message timestamps kept by
     * AsrMultipleRecordUtil, even when no dispatcher exists.
     */
    public void cancelFirstQuery() {
        if (asrResultDispatcher != null) {
            asrResultDispatcher.onEnd();
        }
        AsrMultipleRecordUtil.getInstance().reset();
    }

    public void startAsr(@NonNull final DcsRequestBody dcsRequestBody, InputStream inputStream,
                         final HashMap<String, Object> extraParams,
                         final String initiatorType, final long voiceRecordedTime, final boolean isEnablePartialReport,
                         final String utterance, final String wakeupWord, final String awakeReason,
                         final IResponseListener listener) {
        // If speech resources need no copy step, the session starts on the calling thread.
        // Otherwise it starts from the prepare callback, on whatever thread SpeechResManager
        // invokes it.
        if (SpeechResManager.getInstance().isNoCopy()) {
            startAsrNow(dcsRequestBody, inputStream, extraParams, initiatorType, voiceRecordedTime, isEnablePartialReport,
                    utterance, wakeupWord, awakeReason, listener);
        } else {
            SpeechResManager.getInstance().prepare(new SpeechResManager.CopyCallback() {
                @Override
                public void onSucceed() {
                    startAsrNow(dcsRequestBody, inputStream, extraParams, initiatorType, voiceRecordedTime, isEnablePartialReport,
                            utterance, wakeupWord, awakeReason, listener);
                }

                @Override
                public void onFailed(String msg) {
                    // Only logs and sets ERROR; the listener is not called here. If no dispatcher
                    // exists yet, the next startAsrNow keeps ERROR, fails that request through its
                    // listener and resets to EXIT. With a dispatcher, its status overwrites ERROR.
                    LogUtil.ecf(TAG, msg);
                    eventStatus = AsrEventStatus.ERROR;
                }
            });
        }
    }

    private void startAsrNow(@NonNull DcsRequestBody dcsRequestBody, InputStream inputStream,
                             HashMap<String, Object> extraParams,
                             String initiatorType, long voiceRecordedTime, boolean isEnablePartialReport,
                             String utterance, String wakeupWord, String awakeReason,
                             IResponseListener listener) {
        // Initiator type maps to the engine flags: PRESS_AND_HOLD gives triggerMode 3 and reverse
        // press; FOLLOW_UP and FOLLOW_UP_ASK give 0 with follow-up; TAP gives 1; WAKEWORD gives 2.
        // Any other type, null included, keeps 0 and is not treated as follow-up.
        int triggerMode = 0;
        int isPeversePress = 0;
        boolean isFollowUp = false;
        if ("PRESS_AND_HOLD".equals(initiatorType)) {
            isPeversePress = 1;
            isFollowUp = false;
            triggerMode = 3;
        } else if ("FOLLOW_UP".equals(initiatorType) || "FOLLOW_UP_ASK".equals(initiatorType)) {
            isFollowUp = true;
            isPeversePress = 0;
            triggerMode = 0;
        } else if ("TAP".equals(initiatorType)) {
            isFollowUp = false;
            isPeversePress = 0;
            triggerMode = 1;
        } else if ("WAKEWORD".equals(initiatorType)) {
            isFollowUp = false;
            isPeversePress = 0;
            triggerMode = 2;
        }
        // The old dispatcher's status is read before it is cancelled, so a session still running
        // at this point blocks the new one.
        if (asrResultDispatcher != null) {
            eventStatus = asrResultDispatcher.getStatus();
            asrResultDispatcher.cancel();
        }
        // A null listener skips this check, and the new session starts even if the old one had not
        // exited.
        if (eventStatus != AsrEventStatus.EXIT && listener != null) {
            DcsErrorCode errorCode = new DcsErrorCode();
            try {
                // The error detail is parsed from a constant literal; if parsing fails, the
                // default DcsErrorCode built above is reported.
                JSONObject jsonObject = new JSONObject("{\n" +
                        "\"sub_error\": 1,\n" +
                        "\"desc\": \"asr event Status is not AsrEventStatus.EXIT\"\n" +
                        "}");
                int sub_error = jsonObject.optInt("sub_error");
                String desc = jsonObject.optString("desc", "");
                errorCode = new DcsErrorCode(10000, sub_error, desc,
                        "{\n" +
                                "\"sub_error\": 1,\n" +
                                "\"desc\": \"asr event Status is not AsrEventStatus.EXIT\"\n" +
                                "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.onFailed(errorCode);
            LogUtil.wc(TAG, "puffer not exit return !!,current eventStatus:" + eventStatus);
            JSONObject dcsParam = new JSONObject();
            try {
                dcsParam.put("asr_interrupt_waked", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Asks the speech library to exit the running recognition and forces the local status
            // back to EXIT, so the next startAsr call can proceed.
            SpeechEventManager.exitASR(dcsParam);
            eventStatus = AsrEventStatus.EXIT;
            return;
        }
        // The old dispatcher stops receiving callbacks before it is replaced below.
        if (asrResultDispatcher != null) {
            asrResultDispatcher.unregisterListener();
        }
        LogUtil.ic(TAG, "DCSSDK-versionName:3.10.0.1-5459");

        LogUtil.ic(TAG, "startAsr isECMode: " + DcsGlobalConfig.isECMode);

        LogUtil.ic(TAG, "Speech SV:" + SpeechEventManager.getSdkVersion());
        LogUtil.ic(TAG, "Speech SVQA:" + SpeechEventManager.getSdkVersionQA());

        // Any pending initiator is dropped once a session actually starts, so it cannot leak into
        // a later getDcsRequestBody.
        nextInitiator = null;
        // In EC mode the multiple-result dispatcher is used and the ListenStarted timestamps from
        // earlier queries are cleared; otherwise a single-result dispatcher handles one query.
        if (DcsGlobalConfig.isECMode) {
            asrResultDispatcher = new AsrMultipleResultDispatcher(mainHandler,
                    pufferDcsClient, dcsRequestBody, utterance, wakeupWord,
                    awakeReason, listener, asrResultExecutor, asrSpCbExecutor, fos,handlerForFinalResult);
            AsrMultipleRecordUtil.getInstance().reset();
        } else {
            asrResultDispatcher = new AsrSingleDispatcher(mainHandler,
                    pufferDcsClient, dcsRequestBody, utterance, wakeupWord, awakeReason, listener,
                    asrResultExecutor, asrSpCbExecutor, fos,handlerForFinalResult);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("trigger-mode", triggerMode);
        // Serialized before addDcsRequestBody removes contexts, so the request stream built from
        // dcsData still carries them.
        String dcsData = dcsRequestBody.toJsonBody();
        JSONObject dcsParam = new JSONObject();
        addCommonPam(dcsParam);
        addDcsRequestBody(dcsParam, dcsRequestBody);
        if (dcsRequestBody.getEvent() != null && dcsRequestBody.getEvent().getPayload()
                instanceof VoiceRecordedPayload) {
            params.put("vp_reg", 1);
        }
        // The pam is put as a JSON string, after the size check in addDcsRequestBody may have
        // dropped its value key.
        params.put("decoder-server.pam", dcsParam.toString());
        params.put("decoder-server.uid", CommonUtil.getDeviceUniqueID());
        params.put("accept-audio-data", isEnablePartialReport);
        // Saving audio also forces accept-audio-data to true, overriding isEnablePartialReport.
        if (sdkConfigProvider.saveAudioData() || LogUtil.isSaveAudio()) {
            String path = FileUtil.getPcmDir() + File.separator + "AudioAsr.pcm";
            params.put("outfile", path);
            params.put("accept-audio-data", true);
            LogUtil.ic(TAG, "save asr audio data");
        }

        if (DcsGlobalConfig.isOneshot) {
            params.put("wpIsOneshot", WakeupDefaults.wakeupMode);
            params.put("wpBacktrackFrameLen", WakeupDefaults.audioSource);
            params.put("wpWords", WakeupDefaults.wakeupWord);
        }

        if (!TextUtils.isEmpty(WakeupDefaults.wakeupWord)) {
            params.put("wakeup_words", WakeupDefaults.wakeupWord);
        }
        params.put("wakeupTime", WakeupDefaults.startTime);
        // 3100 * 2 = 6200.
        params.put("vad.no-speech-size", 3100 * 2);
        params.put("wakeup_fnoise", WakeupDefaults.volumeScale);
        // The wake-up values are consumed by this session and reset to their defaults (mode 0,
        // source -1, time -1, scale 1.0), so a later session does not reuse them. wakeupWord is
        // not reset.
        WakeupDefaults.wakeupMode = 0;
        WakeupDefaults.audioSource = -1;
        WakeupDefaults.startTime = -1L;
        WakeupDefaults.volumeScale = 1.0F;
        InputStream requestStream = pufferDcsClient.http1Codec.createRequestStreamIfBigToGzip
                ("post", "https", "/dcs/puffer2/asr", dcsData, utterance);
        setRequestStream(requestStream);
        // The map carries a reference string naming getAndRemoveRequestStream rather than the
        // stream stored just above.
        params.put("dcs_data", "#com.baidu.duer.dcs.link.puffer.framework.AsrEngine.getAndRemoveRequestStream()");
        // infile is set only when the caller passes audio; otherwise the key is absent, and the
        // stale static asrInputStream from an earlier session stays in place.
        if (inputStream != null) {
            setAsrInputStream(inputStream);
            params.put("infile", "#com.baidu.duer.dcs.link.puffer.framework.AsrEngine.getAndRemoveAsrInputStream()");
        }
        // Press-and-hold always uses touch VAD with no early return. Other triggers use dnn VAD
        // when enabled, else touch, and always enable early return.
        if (isPeversePress != 0) {
            params.put("vad", "touch");
        } else {
            params.put("vad", sdkConfigProvider.enableVad() ? "dnn" : "touch");
            params.put("enable-early-return", true);
        }
        // -1 means no configured source, so audio.source is left to the library default; a
        // positive stream timeout is also passed to ProcessAudioManager.
        if (sdkConfigProvider.asrAudioSource() != -1) {
            params.put("audio.source", sdkConfigProvider.asrAudioSource());
        }
        if (sdkConfigProvider.getStreamTimeout() > 0) {
            params.put("asr.stream.timeout", sdkConfigProvider.getStreamTimeout());
            ProcessAudioManager.getInstance().setWaitStreamTimeout(sdkConfigProvider.getStreamTimeout());
        }
        params.put("decoder-server.url", HttpConfig.getPufferAsrUrl());
        params.put("pid", sdkConfigProvider.pid());
        params.put("key", sdkConfigProvider.appKey());
        if (sdkConfigProvider.regionId() > 0) {
            params.put("decoder-server.rgn-id", sdkConfigProvider.regionId());
        }
        params.put("sockettype", sdkConfigProvider.socketType());
        params.put("contact", true);
        if (DcsGlobalConfig.SINK_WAKEUP_PRODUCT_MAP.get("puffertws") != null) {
            params.put("multi_asr", true);
        }
        // VAD resource paths are set only for products without the puffertws entry, and only when
        // resources are used in place and a VAD path exists.
        if (DcsGlobalConfig.SINK_WAKEUP_PRODUCT_MAP.get("puffertws") == null) {
            if (SpeechResManager.getInstance().isNoCopy() && !TextUtils.isEmpty(SpeechResManager.getInstance().getVadPath())) {
                params.put("vad.res-path", SpeechResManager.getCacheDir());
                params.put("lstm-vad.res-path", SpeechResManager.getInstance().getVadPath());
            }
        }
        params.put("accept-audio-volume", true);
        if (!TextUtils.isEmpty(sdkConfigProvider.modelAndMic())) {
            params.put("realtime-data", sdkConfigProvider.modelAndMic());
        }
        if (!TextUtils.isEmpty(DcsGlobalConfig.wpWakeupSn)) {
            params.put("decoder-server.wakeup-sn", DcsGlobalConfig.wpWakeupSn);
        }
        // Caller extras override any key set above, except log_level and audio_compression_type,
        // which are written after this merge and win.
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }
        if (LogUtil.isOpened(3)) {
            params.put("log_level", 6);
            // 日志打印输出
            com.baidu.speech.utils.LogUtil.setLogLevel(0);
        }
        params.put("audio_compression_type", 6);

        // The dispatcher owns the start of recognition from here on, using the params together
        // with isFollowUp and voiceRecordedTime.
        if (asrResultDispatcher != null) {
            AppLogManager.getInstance().d(TAG, "startAsr:: params:: " + CommonUtil.hideToken(params.toString()));
            asrResultDispatcher.onParams(params, isFollowUp, voiceRecordedTime);
        }
        // 每次只发送一次呼叫者
        DcsGlobalConfig.wpWakeupSn = "";
        // Pending dci parameters are uploaded once and then dropped, so the next session sends
        // none unless someone sets them again.
        if (null != DcsGlobalConfig.dciParams && null != DcsGlobalConfig.dciParams.get("decoder-server.dci")) {
            SpeechEventManager.asrUpload(SystemServiceManager.getAppContext(), new JSONObject(DcsGlobalConfig.dciParams));
            DcsGlobalConfig.dciParams.clear();
            DcsGlobalConfig.dciParams = null;
        }
    }

    /**
     * These control methods are no-ops before the first startAsr, since they all forward to the
     * current dispatcher.
     */
    public void startSendListenReportIntervalElapsed() {
        if (asrResultDispatcher != null) {
            asrResultDispatcher.onReset();
        }
    }

    /**
     * Registering the callback on the dispatcher is the whole stop action here; the dispatcher
     * decides when to call it.
     */
    public void stopAsr(AsrStopCallback asrStopCallback) {
        if (asrResultDispatcher != null) {
            asrResultDispatcher.setCallback(asrStopCallback);
        }
    }

    /**
     * Forwards the cancel code and listener to the dispatcher's startRequest.
     */
    public void cancelAsr(int code, IResponseListener listener) {
        if (asrResultDispatcher != null) {
            asrResultDispatcher.startRequest(code, listener);
        }
    }

    /**
     * Forwards the recorded time and the enable flag to the dispatcher's timeout handling.
     */
    public void setTimeoutStopAsr(long recordedTime, boolean timeoutEnable) {
        if (asrResultDispatcher != null) {
            asrResultDispatcher.onTimeout(recordedTime, timeoutEnable);
        }
    }

    /**
     * Consumed by the next getDcsRequestBody, or discarded by the next startAsrNow, whichever
     * comes first.
     */
    public void setNextInitiator(Initiator initiator) {
        nextInitiator = initiator;
    }

    public void release() {
        // The final-result handler is cleared and its thread quit before the stream is flushed and
        // closed, so no queued write runs against a closed file.
        try {
            if (this.handlerForFinalResult!=null) {
                this.handlerForFinalResult.removeCallbacksAndMessages(null);
            }
            if (this.mWorkerThreadForFinalResult != null) {
                this.mWorkerThreadForFinalResult.quit();
            }
            if (this.fos != null){
                this.fos.flush();
            }
            IOUtil.closeQuietly(this.fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Executors are shut down after the dispatcher is released; they are final to this
        // instance, so later sessions on the same engine would get shut-down executors.
        if (asrResultDispatcher != null) {
            asrResultDispatcher.release();
        }
        if (!asrResultExecutor.isShutdown()) {
            asrResultExecutor.shutdown();
        }
        if (!asrSpCbExecutor.isShutdown()) {
            asrSpCbExecutor.shutdown();
        }
        // Clearing the static reference makes getPam skip the main-thread step and
        // getDcsRequestBody ignore initiators from this engine.
        asrEngine = null;
        // Closes whatever request and audio streams are still held statically, including ones a
        // future engine could otherwise have found there.
        IOUtil.closeQuietly(requestStream, asrInputStream);
        AsrMultipleRecordUtil.getInstance().reset();
    }
}
