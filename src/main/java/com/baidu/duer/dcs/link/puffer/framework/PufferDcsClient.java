/*
 * Implements a DCS client that speaks the Puffer protocol through the speech SDK's
 * SpeechEventManager and the shared HTTP stack. sendRequest hands ListenStarted and VoiceRecorded
 * payloads to AsrEngine and returns the ASR_REQUEST_ID sentinel; other events go through
 * sendRequestForDlp, which sends them to EventEngine, or to StatisticsEventEngine for ignored
 * statistics events. Responses from uplink events and from the push channel are parsed by an
 * AsrParseResult built in getExMultipartParser, whose listener forwards directives, attachments
 * and audio to the shared dcsResponseDispatcher. Follow-up, no-TTS and raw ASR notifications are
 * posted to getHandler(). The constructor sets up the network configuration, engines and
 * executors, and release tears them down.
 */
package com.baidu.duer.dcs.link.puffer.framework;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.api.ICancelResponseListener;
import com.baidu.duer.dcs.api.IConnectionStatusListener;
import com.baidu.duer.dcs.api.IDcsResponseDispatcher;
import com.baidu.duer.dcs.api.IFollowupEnterExitListener;
import com.baidu.duer.dcs.api.IFollowupStateListener;
import com.baidu.duer.dcs.api.INoTtsListener;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.RequestAttachment;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.devicemodule.asr.message.HandleAsrResultPayload;
import com.baidu.duer.dcs.devicemodule.custominteraction.message.SpeakRequestedPayload;
import com.baidu.duer.dcs.devicemodule.textinput.message.TextInputPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.Initiator;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.ListenStartedPayload;
import com.baidu.duer.dcs.devicemodule.voiceprint.VoiceRecordedPayload;
import com.baidu.duer.dcs.framework.IOnRestartWakeupListener;
import com.baidu.duer.dcs.framework.VoiceRequest;
import com.baidu.duer.dcs.http.HttpAgent;
import com.baidu.duer.dcs.http.HttpManager;
import com.baidu.duer.dcs.link.puffer.dispatcher.AsrParseResult;
import com.baidu.duer.dcs.link.puffer.dispatcher.AsrStopCallback;
import com.baidu.duer.dcs.link.puffer.util.SpeechResManager;
import com.baidu.duer.dcs.parser.MultipartParser;
import com.baidu.duer.dcs.tts.TtsToSpeakDirectiveData;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.StatisticsHelper;
import com.baidu.duer.dcs.util.async.ThreadPoolManager;
import com.baidu.duer.dcs.util.decoder.IDecoder;
import com.baidu.duer.dcs.util.dispatcher.AudioData;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.http.Http1Codec;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.http.HttpResponse;
import com.baidu.duer.dcs.util.mediaplayer.DcsStream;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.micdetect.IMicSpListener;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.DeviceUtil;
import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.speech.IEventListener;
import com.baidu.speech.SpeechEventManager;
import com.baidu.speech.easr.DCIProcessJni;
import com.baidu.speech.sigproc.dci.DciFeatureCompress;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puffer 协议客户端，可扩展
 */
public class PufferDcsClient extends AbsDcsClient {
    /**
     * Fixed message id that sendRequest returns for every ASR request. cancelRequest and
     * endRequest compare incoming ids with it to decide whether to go through asrEngine or answer
     * at once.
     */
    private static final String ASR_REQUEST_ID = "ASR_REQUEST_ID";
    public static final String TAG = "PufferDcsClient";
    private static final int THREAD_POOL_SIZE = 4;
    private static final long THREAD_TIME_OUT = 60L;
    /**
     * Event name given to parsers built for the push channel. getExMultipartParser compares
     * against it to choose the push-directive listener instead of the event-directive listener.
     */
    private static final String DIRECTIVES = "puffer_directives";
    public Http1Codec http1Codec;
    public IDecoder mDecoder;
    /**
     * Both pools come from ThreadPoolManager with THREAD_POOL_SIZE threads and THREAD_TIME_OUT,
     * and release() shuts both of them down.
     */
    public ExecutorService writeExecutor;
    public ExecutorService readExecutor;
    public final IDcsResponseDispatcher dcsResponseDispatcher;
    public AsrEngine asrEngine;
    /**
     * Dialog request id of the ASR session started most recently. sendRequest sets it, falling
     * back to "" so it is never null, and it is volatile so other threads see each write.
     */
    public volatile String currDialogRequestId = "";
    /**
     * Set to true when an ASR cancel starts. It is cleared on the handler after the cancel
     * succeeds, or when a new ASR request starts, or when a non-ASR cancel is answered.
     */
    public volatile boolean isCancelRequested;
    private EventEngine eventEngine;
    private StatisticsEventEngine statistisEventEngine;
    /**
     * Copy-on-write list, so fireOnAllAsrEvent can iterate it on the handler thread while
     * listeners are added or removed from other threads.
     */
    private List<OnAllAsrEventListener> onAllAsrEventListenerListeners;
    private TtsToSpeakDirectiveData mTtsToSpeakDirectiveData;
    private IOnRestartWakeupListener onRestartWakeupListener;
    private SdkConfigProvider sdkConfigProvider;
    private PushEngine pushEngine;
    private IMicSpListener micUseListener;
    private IMicSpListener micChangeListener;
    /**
     * Read only when sendRequest starts ASR and passed on to asrEngine.startAsr, so a change
     * affects only later sessions.
     */
    private boolean isAcceptAudioData;
    private IFollowupEnterExitListener followupEnterExitListener;
    private IFollowupStateListener followupStateListener;
    /**
     * Last states handed to the follow-up listener, used by fireOnAsrState and fireOnThinkState to
     * drop repeated notifications.
     */
    private IFollowupStateListener.AsrState asrState = IFollowupStateListener.AsrState.IDLE;
    private IFollowupStateListener.ThinkState receiverState = IFollowupStateListener.ThinkState.IDLE;
    private INoTtsListener noTtsListener;

    /**
     * Handles HTTP responses from the push channel. Only status 200 is parsed, using a parser
     * tagged with DIRECTIVES and an empty message id; any other status is dropped, and an
     * IOException is only printed.
     */
    public PushEngine.OnPushListener onPushListener = new PushEngine.OnPushListener() {
        @Override
        public void onHttpResponse(HttpResponse httpResponse) {
            if (httpResponse.statusLine.code == 200) {
                try {
                    AsrParseResult parseResult = getExMultipartParser(DIRECTIVES, "");
                    parseResult.parseUpLinkResponse(httpResponse, false, "", DIRECTIVES);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Turns the connect and disconnect callbacks into connection-status changes for the base
     * client's status listeners.
     */
    public final ConnectListener connectListener = new ConnectListener() {
        @Override
        public void onConnected() {
            LogUtil.ic(TAG, "getDirectives onSucceed");
            setConnectionStatus(IConnectionStatusListener.ConnectionStatus.CONNECTED);
        }

        @Override
        public void onDisconnected(String content) {
            LogUtil.ec(TAG, "getDirectives onFailed，" + content);
            setConnectionStatus(IConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    };

    /**
     * One speech-SDK listener shared by startMicChange and getMicUsingInquiry. Events other than
     * "msg.micchanged" are ignored. Each pending listener is called once and then cleared, so one
     * event answers at most one outstanding request of each kind.
     */
    private IEventListener micChangeAndMicUseListener = new IEventListener() {
        @Override
        public void onEvent(String name, String params, byte[] bytes, int start, int length) {
            if (!"msg.micchanged".equals(name)) {
                return;
            }
            if (micChangeListener != null) {
                micChangeListener.onEvent(name, params);
                micChangeListener = null;
            }
            if (micUseListener != null) {
                micUseListener.onEvent(name, params);
                micUseListener = null;
            }
        }
    };

    /**
     * Receives every raw ASR event with its byte slice; fireOnAllAsrEvent delivers these on the
     * handler thread.
     */
    public interface OnAllAsrEventListener {
        void onAllAsrEvent(String event, String context, byte[] data, int offset, int length);
    }

    public interface ConnectListener {
        void onConnected();

        void onDisconnected(String content);
    }

    /**
     * sdkConfigProvider has to be assigned before loadNetworkConfig, which reads clientId for the
     * user agent. SpeechEventManager.initSDK runs with mode 1, 0 or 2 depending on which product
     * map has the key "puffertws", checked in that order, and it is not called when none of the
     * maps has it.
     */
    public PufferDcsClient(
            IDcsResponseDispatcher dcsResponseDispatcher,
            SdkConfigProvider sdkConfigProvider,
            IDecoder decoder,
            TtsToSpeakDirectiveData ttsToSpeakDirectiveData,
            IOnRestartWakeupListener onRestartWakeupListener) {
        this.sdkConfigProvider = sdkConfigProvider;
        loadNetworkConfig();
        this.dcsResponseDispatcher = dcsResponseDispatcher;
        mDecoder = decoder;
        asrEngine = new AsrEngine(this, getHandler(), sdkConfigProvider);
        eventEngine = new EventEngine(this, sdkConfigProvider);
        statistisEventEngine = new StatisticsEventEngine();
        // Publishes the pid into the static HttpConfig, so every later request built from
        // HttpConfig carries it.
        HttpConfig.PUFFER_dcsLCPid = sdkConfigProvider.pid();
        onAllAsrEventListenerListeners = new CopyOnWriteArrayList<>();
        mTtsToSpeakDirectiveData = ttsToSpeakDirectiveData;
        this.onRestartWakeupListener = onRestartWakeupListener;
        LogUtil.ic("DcsSdk", "PUFFER-FLAVOR:puffertws");
        http1Codec = new Http1Codec();
        writeExecutor = ThreadPoolManager.getInstance()
                .getAsyncCaller("EventWrite", THREAD_POOL_SIZE, true,
                        THREAD_TIME_OUT);
        readExecutor = ThreadPoolManager.getInstance()
                .getAsyncCaller("EventRead", THREAD_POOL_SIZE, true,
                        THREAD_TIME_OUT);
        if (DcsGlobalConfig.SINK_WAKEUP_PRODUCT_MAP.get("puffertws") != null) {
            SpeechEventManager.initSDK(context, 1, SpeechResManager.getCacheDir());
            LogUtil.ic("DcsSdk", "SINK_MODE");
        } else if (DcsGlobalConfig.UNSINK_WAKEUP_PRODUCT_MAP
                .get("puffertws") != null) {
            SpeechEventManager.initSDK(context, 0, SpeechResManager.getCacheDir());
            LogUtil.ic("DcsSdk", "UNSINK_MODE");
        } else if (DcsGlobalConfig.LIFT_PRODUCT_MAP.get("puffertws") != null) {
            SpeechEventManager.initSDK(context, 2, SpeechResManager.getCacheDir());
            LogUtil.ic("DcsSdk", "LIFT_MODE");
        }
    }

    /**
     * Reports error code 60000 with the original body appended. Nothing happens when listener is
     * null.
     */
    private void fireJsonParseError(String requestBody, IResponseListener listener) {
        if (listener != null) {
            listener.onFailed(new DcsErrorCode(
                    60000,
                    "json Exception origin json:" + requestBody));
        }
    }

    /**
     * Decides whether the parser for an event collects statistics: true for ListenStarted,
     * TextInput and any event StatisticsHelper counts as a click. eventName must not be null,
     * because equals is called on it.
     */
    private boolean isNeedStatistics(String eventName) {
        if (eventName.equals("ListenStarted")) {
            return true;
        }
        if (eventName.equals("TextInput")) {
            return true;
        }
        if (StatisticsHelper.getInstance().isClickEvent(eventName)) {
            return true;
        }
        return false;
    }

    /**
     * Null and duplicate listeners are ignored, so each listener gets each event only once.
     */
    public void addOnAllAsrEventListener(OnAllAsrEventListener listener) {
        if (listener != null && !onAllAsrEventListenerListeners.contains(listener)) {
            onAllAsrEventListenerListeners.add(listener);
        }
    }

    /**
     * An ASR id marks the cancel as pending and asks asrEngine to cancel; its success reaches the
     * listener on the handler thread. Any other id cancels nothing and reports success with status
     * 200 right away on the caller's thread. An ICancelResponseListener gets the extended
     * onSucceed, with fixed values in the non-ASR case.
     */
    @Override
    public void cancelRequest(int cancelId, String messageId,
                              final IResponseListener listener) {
        if (ASR_REQUEST_ID.equals(messageId)) {
            isCancelRequested = true;
            asrEngine.cancelAsr(cancelId, new ICancelResponseListener.SimpleCancelResponseListener() {
                @Override
                public void onSucceed(
                        final int statusCode,
                        final String messageId,
                        final boolean requestSent,
                        final int asrPartialRetry,
                        final int asrRetry,
                        final int asrEndlessRetry,
                        final boolean willRetry) {
                    super.onSucceed(statusCode, messageId, requestSent);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is cleared on the handler just before the listener runs, so
                            // code on that thread sees the cancel as pending until it completes.
                            isCancelRequested = false;
                            if (listener instanceof ICancelResponseListener) {
                                ((ICancelResponseListener) listener).onSucceed(statusCode,
                                        messageId,
                                        requestSent,
                                        asrPartialRetry,
                                        asrRetry,
                                        asrEndlessRetry,
                                        willRetry);
                            } else if (listener != null) {
                                listener.onSucceed(statusCode);
                            }
                        }
                    });
                }
            });
        } else {
            isCancelRequested = false;
            if (listener != null) {
                if (listener instanceof ICancelResponseListener) {
                    ((ICancelResponseListener) listener)
                            .onSucceed(200, "", true, 0, 0, 1, false);
                } else {
                    listener.onSucceed(200);
                }
            }
        }
    }

    /**
     * Returns the compressed features only when the native call gives back an object with ret ==
     * 0; a null result or any other ret gives null.
     */
    @Override
    public float[][] dciGetLog(float[][] args, int subWinIdx, int config_version) {
        DciFeatureCompress data =
                DCIProcessJni.dciGetLog(args, subWinIdx, config_version);
        if (data != null && data.ret == 0) {
            return data.dciFeatureCompress;
        }
        return null;
    }

    @Override
    public int dciGetConfigVersion() {
        // Returns a fixed -1 without consulting the native library.
        return -1;
    }

    @Override
    public int dciInit(String configPath) {
        // This and the dci wrappers below pass their arguments straight to DCIProcessJni and
        // return its status code unchanged.
        return DCIProcessJni.dciInit(configPath);
    }

    @Override
    public int dciReadConfigFile(String configFile) {
        return DCIProcessJni.dciReadConfigFile(configFile);
    }

    @Override
    public int dciSelectNew(float[][] energy, String[] key_words,
                            int selectSubWin0AtLeastOrNot,
                            int config_version) {
        return DCIProcessJni.dciSelectNew(energy, key_words,
                selectSubWin0AtLeastOrNot,
                config_version);
    }

    @Override
    public int dciUninit() {
        return DCIProcessJni.dciUninit();
    }

    /**
     * Disconnects the push engine when there is one, then reports DISCONNECTED either way.
     */
    @Override
    public void endConnect() {
        LogUtil.ic(TAG, "endConnect");
        if (pushEngine != null) {
            pushEngine.disconnect();
        }
        setConnectionStatus(IConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * An ASR id stops recognition, and the listener gets 200 from AsrStopCallback. Any other id
     * gets 200 at once. Neither path posts to the handler, so the callback runs on whatever thread
     * calls it.
     */
    @Override
    public void endRequest(String messageId, final IResponseListener listener) {
        if (ASR_REQUEST_ID.equals(messageId)) {
            asrEngine.stopAsr(new AsrStopCallback() {
                @Override
                public void onSucceed() {
                    if (listener != null) {
                        listener.onSucceed(200);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onSucceed(200);
            }
        }
    }

    /**
     * Skips the post when no listener is registered. The data array is captured and not copied, so
     * listeners see whatever it holds when the runnable runs on the handler.
     */
    public void fireOnAllAsrEvent(final String event, final String context, final byte[] data,
                                  final int offset, final int length) {
        if (onAllAsrEventListenerListeners != null && onAllAsrEventListenerListeners.size() > 0) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Iterator<OnAllAsrEventListener> iterator = onAllAsrEventListenerListeners.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onAllAsrEvent(event, context, data, offset, length);
                    }
                }
            });
        }
    }

    /**
     * Repeated states are dropped, except LISTENING_FOLLOW_UP, which is always sent again.
     * asrState is updated even when no listener is set. Delivery also depends on
     * DcsGlobalConfig.isECMode, checked when the runnable runs and not when it is posted.
     */
    public void fireOnAsrState(final IFollowupStateListener.AsrState state) {
        if (asrState != state || state == IFollowupStateListener.AsrState.LISTENING_FOLLOW_UP) {
            asrState = state;
            if (followupStateListener != null) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!DcsGlobalConfig.isECMode) {
                            LogUtil.ic(TAG, "isECMode false, return");
                            return;
                        }
                        // Checked again because the listener can be replaced or cleared between
                        // the post and the run.
                        if (followupStateListener != null) {
                            LogUtil.ic(TAG, "asrState:" + state);
                            followupStateListener.onAsrState(state);
                        }
                    }
                });
            }
        }
    }

    /**
     * Always posts, with no check for repeats. In EC mode the enter or exit callback runs on the
     * handler, and only a log line is written when no listener is set.
     */
    public void fireOnEnterOrExit(final boolean enter) {
        LogUtil.ic(TAG, "fireOnEnterOrExit:" + enter);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!DcsGlobalConfig.isECMode) {
                    LogUtil.ic(TAG, "isECMode false, return");
                    return;
                }
                if (followupEnterExitListener != null) {
                    if (enter) {
                        LogUtil.ic(TAG, "followupEnterOrExit:Enter");
                        followupEnterExitListener.onFollowupEnter();
                    } else {
                        LogUtil.ic(TAG, "followupEnterOrExit:Exit");
                        followupEnterExitListener.onFollowupExit();
                    }
                } else {
                    LogUtil.ic(TAG, "followupEnterExitListener is null,enter:" + enter);
                }
            }
        });
    }

    /**
     * Checked before posting and again inside the runnable, since the listener may change in
     * between.
     */
    public void fireOnNoTts() {
        if (noTtsListener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (noTtsListener != null) {
                        noTtsListener.onNoTts();
                    }
                }
            });
        }
    }

    /**
     * Repeated think states are dropped with no exception. As with the ASR state, the stored state
     * changes even when no listener is registered.
     */
    public void fireOnThinkState(final IFollowupStateListener.ThinkState state) {
        if (receiverState != state) {
            receiverState = state;
            if (followupStateListener != null) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!DcsGlobalConfig.isECMode) {
                            LogUtil.ic(TAG, "isECMode false, return");
                            return;
                        }
                        if (followupStateListener != null) {
                            LogUtil.ic(TAG, "thinkState:" + state);
                            followupStateListener.onThinkState(state);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a new parser for one request or push stream. Every non-null directive goes to
     * dcsResponseDispatcher. The Dlp directive listeners are also told, except for
     * FinishHandleDirectives and directives in the device_interface.directive namespace. Push
     * streams and event responses notify different listener sets, chosen by comparing eventName
     * with DIRECTIVES.
     */
    public AsrParseResult getExMultipartParser(final String eventName, final String messageId) {
        boolean needStatistics = isNeedStatistics(eventName);
        AsrParseResult parseResult = new AsrParseResult(mDecoder, needStatistics,
                new MultipartParser.IMultipartParserListener() {
                    @Override
                    public void onResponseBody(DcsResponseBody responseBody) {
                        Directive directive = responseBody.getDirective();
                        // A response body with no directive, such as an attachment-only part, is
                        // dropped here before any listener sees it.
                        if (directive == null) {
                            return;
                        }
                        if (eventName.equals(DIRECTIVES)) {
                            LogUtil.ic(TAG, "push onResponseBody:" + directive.getName());
                        } else {
                            LogUtil.ic(TAG, eventName + "/event onResponseBody:" + directive
                                    .getName());
                        }
                        if (!"FinishHandleDirectives".equals(directive.getName())
                                && !"ai.evnonex.device_interface.directive".equals(directive.header
                                .getNamespace())) {
                            if (eventName.equals(DIRECTIVES)) {
                                fireDlpOnClientPushDirectiveReceivedListener(directive);
                            } else {
                                fireDlpOnAsrAndEventDirectiveReceivedListener(directive);
                            }
                        }
                        // Dispatch happens even for the directives filtered out above, so the
                        // dispatcher still sees FinishHandleDirectives.
                        dcsResponseDispatcher.onResponseBody(responseBody);
                    }

                    @Override
                    public void onAttachment(String content, String attachmentKey) {
                        dcsResponseDispatcher.onAttachment(content, attachmentKey);
                    }

                    @Override
                    public void onAudioData(AudioData audioData) {
                        dcsResponseDispatcher.onAudioData(audioData);
                    }

                    @Override
                    public void onAudioException(String errorContent) {
                        fireOnAudioException(errorContent);
                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onParseFailed(String content) {
                        dcsResponseDispatcher.onParseFailed(content);
                    }
                });
        // The interceptor, event name, message id and send time are set after construction, so
        // they must be in place before parseUpLinkResponse or startEventStreamPost is called on
        // this parser.
        parseResult.setDirectiveInterceptor(interceptor);
        parseResult.eventName = eventName;
        parseResult.messageId = messageId;
        // Stamped when the parser is created; for EventHandle that is before the event is posted.
        parseResult.sendTimeMs = System.currentTimeMillis();
        return parseResult;
    }

    /**
     * Sends pid and device cuid as JSON to the speech SDK. A JSONException is only printed, so the
     * inquiry still goes out with whatever fields were set before it.
     */
    @Override
    public void getMicDetectInquiry() {
        JSONObject micSpDetectObj = new JSONObject();
        try {
            micSpDetectObj.put("pid", sdkConfigProvider.pid());
            micSpDetectObj.put("cuid", CommonUtil.getDeviceUniqueID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SpeechEventManager.getMicDetectInquiry(context, micSpDetectObj.toString());
    }

    /**
     * Stores the listener so the next "msg.micchanged" event answers it, replacing any listener
     * still waiting.
     */
    @Override
    public void getMicUsingInquiry(IMicSpListener listener) {
        super.getMicUsingInquiry(listener);
        micUseListener = listener;
        SpeechEventManager.getMicUsingInquiry(micChangeAndMicUseListener);
    }

    @Override
    public void loadNetworkConfig() {
        SpeechEventManager.useExternalTurbonetEngine(true);
        HttpManager httpManager = HttpManager.getInstance();
        httpManager.setNetworkConfig(SpeechEventManager.getTurbonetParams());
        StringBuilder userAgentBuilder = new StringBuilder();
        if (sdkConfigProvider != null) {
            userAgentBuilder.append("clientId/").append(sdkConfigProvider.clientId()).append(" ");
        }
        String userAgent = userAgentBuilder.append("DcsSdk/3.10.0.1-5459").append(" app/").append(DeviceUtil
                .getVersionName(SystemServiceManager.getAppContext())).toString();
        httpManager
                .init(HttpConfig.getUserAgent(), userAgent,
                        "api-h2.example:443|100|10,api-h2-dbp.example:443|100|10", getBackupIP());
        // Must follow init, since the engine is fetched from HttpManager after init has run.
        SpeechEventManager.setTurbonetEngine(httpManager.getTurbonetEngine());
        LogUtil.dc(TAG, "loadNetworkConfig-end");
    }

    public void onRestartWakeup() {
        if (onRestartWakeupListener != null) {
            onRestartWakeupListener.onRestartWakeup();
        }
    }

    /**
     * Turns a speech-SDK recognition result into a synthetic HandleAsrResult directive and
     * dispatches it locally. Only the first entry of results_recognition is used, and a missing or
     * empty array dispatches nothing. For example,
     * {"results_recognition":["hi"],"result_type":"final_result"} gives payload ("hi", "FINAL")
     * under the request body's dialog request id; "partial_result" maps to "INTERMEDIATE" and any
     * other type to "".
     */
    public void parseAsrResult(JSONObject asrResult, DcsRequestBody requestBody) throws JSONException {
        JSONArray resultArray = asrResult.optJSONArray("results_recognition");
        if (resultArray != null && resultArray.length() > 0) {
            String recognizeResult = resultArray.getString(0);
            String result_type = "";
            if ("partial_result".equals(asrResult.optString("result_type", ""))) {
                result_type = "INTERMEDIATE";
            } else if ("final_result".equals(asrResult.optString("result_type", ""))) {
                result_type = "FINAL";
            }
            Directive directive = new Directive();
            String id = requestBody.getDialogRequestId();
            directive.header = new DialogRequestIdHeader("ai.evnonex.device_interface.extensions.asr", "HandleAsrResult", id);
            directive.payload = new HandleAsrResultPayload(recognizeResult, result_type);
            directive.rawPayload = FastJsonTools.serialize(directive.payload);
            try {
                // noHeaderRawMessage keeps only {"directive":{"payload":...}}, without the header.
                // If this JSON step fails the exception is printed and the directive is still
                // dispatched without these two fields.
                directive.jsonObjectDirective = new JSONObject(FastJsonTools.serialize(directive));
                JSONObject jsonObjectMessage = new JSONObject();
                JSONObject jsonObjectDirective = new JSONObject();
                jsonObjectDirective.put("payload", directive.jsonObjectDirective.optJSONObject("payload"));
                jsonObjectMessage.put("directive", jsonObjectDirective);
                directive.noHeaderRawMessage = jsonObjectMessage.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DcsResponseBody responseBody = new DcsResponseBody();
            responseBody.setDirective(directive);
            dcsResponseDispatcher.onResponseBody(responseBody);
        }
    }

    /**
     * ASR is cancelled before its engine is released. shutdown() on the executors stops new tasks
     * from being accepted but lets tasks already queued finish. The mic listener is removed from
     * the speech SDK last.
     */
    @Override
    public void release() {
        super.release();
        LogUtil.ic(TAG, "release");
        asrEngine.cancelAsr(0, null);
        asrEngine.release();
        if (pushEngine != null) {
            pushEngine.restart();
        }
        eventEngine.destroy();
        mDecoder.release();
        mTtsToSpeakDirectiveData.release();
        onAllAsrEventListenerListeners.clear();
        HttpManager.getInstance().release();
        SpeechResManager.getInstance().release();
        writeExecutor.shutdown();
        readExecutor.shutdown();
        statistisEventEngine.release();
        if (micChangeAndMicUseListener != null) {
            SpeechEventManager.removeMicChangeListener(micChangeAndMicUseListener);
        }
    }

    /**
     * Null listeners and listeners that are not registered are ignored.
     */
    public void removeOnAllAsrEventListener(OnAllAsrEventListener listener) {
        if (listener != null && onAllAsrEventListenerListeners.contains(listener)) {
            onAllAsrEventListenerListeners.remove(listener);
        }
    }

    @Override
    public void resetConnect() {
        // Only stops the push engine. Reconnecting is left to a later startConnect call.
        if (pushEngine != null) {
            pushEngine.stop();
        }
    }

    /**
     * Returns ASR_REQUEST_ID for ASR requests and a new random UUID for other events; that UUID is
     * not the request's messageId. With asrMode 1 and no access token the request fails with
     * 50000/50001. ASR payloads still return the sentinel, so later cancel or end calls still go
     * to asrEngine; other payloads return "".
     */
    @Override
    public String sendRequest(
            final DcsRequestBody requestBody,
            RequestAttachment attachment,
            HashMap<String, Object> configuration,
            final IResponseListener listener) {
        Payload payload = requestBody.getEvent().getPayload();
        if (DcsGlobalConfig.asrMode == 1 && TextUtils.isEmpty(
                HttpConfig.getAccessToken())) {
            LogUtil.wc(TAG, requestBody.getEventName() + " event sendRequest " +
                    "AccessToken is null,return !");
            if (listener != null) {
                listener.onFailed(new DcsErrorCode(50000, 50001, requestBody
                        .getEventName() + "event  AccessToken is null !"));
            }
            if (payload instanceof ListenStartedPayload || payload instanceof VoiceRecordedPayload) {
                return ASR_REQUEST_ID;
            }
            return "";
        }
        // Request-sent listeners are told only after the token check passes.
        fireRequestBodySent(requestBody);
        String messageId = requestBody.getMessageId();
        String eventName = requestBody.getEventName();
        // Interrupting SpeakRequested, ListenStarted, TextInput and VoiceRecorded requests stop
        // TTS, interrupt the decoder and cancel the "speak_url" download. A ListenStarted whose
        // initiator is FOLLOW_UP_ASK or FOLLOW_UP leaves playback running.
        if ((payload instanceof SpeakRequestedPayload && ((SpeakRequestedPayload) payload).isInterrupt)
                || payload instanceof ListenStartedPayload
                || payload instanceof TextInputPayload
                || payload instanceof VoiceRecordedPayload) {
            if (payload instanceof ListenStartedPayload) {
                String initiatorType = null;
                Initiator initiator = ((ListenStartedPayload) payload).initiator;
                if (initiator != null) {
                    initiatorType = initiator.type;
                }
                if (!"FOLLOW_UP_ASK".equals(initiatorType)
                        && !"FOLLOW_UP".equals(initiatorType)) {
                    mTtsToSpeakDirectiveData.stop();
                    mDecoder.interruptDecode();
                    HttpAgent.getInstance().cancelRequest("speak_url");
                } else {
                    LogUtil.ic(TAG, "FOLLOW_UP_ASK FOLLOW_UP don't stop decoder");
                }
            } else {
                mTtsToSpeakDirectiveData.stop();
                mDecoder.interruptDecode();
                HttpAgent.getInstance().cancelRequest("speak_url");
            }
        }
        // The dialog id starts from DialogRequestIdHandler's active id. For ListenStarted the
        // event header's id replaces it, so the header must be a DialogRequestIdHeader. attachment
        // must not be null here, because its stream is passed to startAsr.
        if ((payload instanceof ListenStartedPayload) || (payload instanceof VoiceRecordedPayload)) {
            isCancelRequested = false;
            String dialogRequestId = DialogRequestIdHandler.getInstance().getActiveDialogRequestId();
            currDialogRequestId = (dialogRequestId == null ? "" : dialogRequestId);
            String initiatorType = null;
            // Stays 0 when there is no initiator or the payload is VoiceRecorded.
            long duplexListenTimeoutInMilliseconds = 0;
            if ((payload instanceof ListenStartedPayload)) {
                Initiator initiator = ((ListenStartedPayload) payload).initiator;
                if (initiator != null) {
                    initiatorType = initiator.type;
                    duplexListenTimeoutInMilliseconds = initiator.duplexListenTimeoutInMilliseconds;
                }
                dialogRequestId = ((DialogRequestIdHeader) requestBody.getEvent().getHeader()).getDialogRequestId();
                currDialogRequestId = (dialogRequestId == null ? "" : dialogRequestId);
            }
            asrEngine.startAsr(
                    requestBody,
                    attachment.stream,
                    configuration,
                    initiatorType,
                    duplexListenTimeoutInMilliseconds,
                    isAcceptAudioData,
                    eventName,
                    messageId,
                    currDialogRequestId,
                    listener);
            return ASR_REQUEST_ID;
        }
        // Every other event is serialised to JSON and sent as a normal, non-report event.
        sendRequestForDlp(false, eventName, messageId, requestBody.toJsonBody(), listener);
        return UUID.randomUUID().toString();
    }

    /**
     * An empty body fails with 60000 and an access-token failure with 50000/50001, before anything
     * is sent. Report events skip the event-send listeners. Events listed in
     * StatisticsEventEngine.ignoredEvents are posted as UTF-8 JSON through the statistics engine;
     * the rest go through EventEngine, with an EventHandle parsing the response.
     */
    @Override
    public void sendRequestForDlp(boolean isReportEvent, String eventName, String messageId,
                                  String requestBody,
                                  final IResponseListener listener) {
        if (TextUtils.isEmpty(requestBody)) {
            LogUtil.ec(TAG, "sendRequestForDlp event isEmpty!");
            if (listener != null) {
                fireJsonParseError(requestBody, listener);
            }
            return;
        }
        if (DcsGlobalConfig.asrMode == 1 && TextUtils.isEmpty(
                HttpConfig.getAccessToken())) {
            LogUtil.wc(TAG, "event sendRequest " +
                    "AccessToken is null,return !");
            if (listener != null) {
                listener.onFailed(new DcsErrorCode(50000, 50001,
                        "event sendRequest " +
                                "AccessToken is null !"));
            }
            return;
        }
        if (!isReportEvent) {
            fireEventSendListener(requestBody);
        }
        if (StatisticsEventEngine.ignoredEvents.contains(eventName)) {
            LogUtil.ic(TAG, "postEvent [" + eventName + "] is statistic event, post h2 link");
            statistisEventEngine.postEvent3(requestBody.getBytes(), eventName,
                    "application/json; charset=UTF-8", listener);
        } else {
            EventEngine.EventResponseListener eventResponseListener = new EventHandle(
                    eventName, messageId, listener);
            eventEngine.postEvent2(requestBody, eventName, eventResponseListener);
        }
    }

    /**
     * Protobuf form of sendRequestForDlp. It has no empty-body check and does not notify
     * event-send listeners. Statistics events are posted with content type application/pb.
     */
    @Override
    public void sendRequestForPB(byte[] requestBody, String eventName, String messageId, IResponseListener listener) {
        if (DcsGlobalConfig.asrMode == 1 && TextUtils.isEmpty(
                HttpConfig.getAccessToken())) {
            LogUtil.wc(TAG, "event sendRequest " +
                    "AccessToken is null,return !");
            if (listener != null) {
                listener.onFailed(new DcsErrorCode(50000, 50001,
                        "event  AccessToken is null !"));
            }
            return;
        }
        LogUtil.ic(TAG, "sendRequestForPB eventName:" + eventName + " messageId:" + messageId);
        if (StatisticsEventEngine.ignoredEvents.contains(eventName)) {
            statistisEventEngine.postEvent3(requestBody, eventName, "application/pb", listener);
        } else {
            EventEngine.EventResponseListener eventResponseListener = new EventHandle(
                    eventName, messageId, listener);
            eventEngine.postPbEvent(requestBody, eventName, eventResponseListener);
        }
    }

    /**
     * Without an access token it reports DISCONNECTED and returns before touching the push engine.
     */
    @Override
    public void startConnect() {
        if (TextUtils.isEmpty(HttpConfig.getAccessToken())) {
            LogUtil.ec(TAG, "startConnect-accessToken is null");
            setConnectionStatus(IConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            LogUtil.ec(TAG, "startConnect Network not Connected!");
            setConnectionStatus(IConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
        LogUtil.ic(TAG, "startConnect");
        if (pushEngine != null) {
            pushEngine.connect();
        }
    }

    /**
     * Stores the listener so the next "msg.micchanged" event from the SDK answers it, then starts
     * the mic change in the speech SDK.
     */
    @Override
    public void startMicChange(String event, IMicSpListener listener) {
        super.startMicChange(event, listener);
        micChangeListener = listener;
        SpeechEventManager.startMicChange(event, micChangeAndMicUseListener);
    }

    /**
     * Links one posted event to its response. EventEngine calls it back, it feeds the HTTP or
     * streamed response into its own parser, and it notifies the caller's listener.
     */
    public class EventHandle implements EventEngine.EventResponseListener {
        public volatile AsrParseResult eventParser;
        private String eventName;
        private String messageId;
        private IResponseListener listener;

        public EventHandle(String eventName, String messageId, IResponseListener listener) {
            this.eventName = eventName;
            this.messageId = messageId;
            this.listener = listener;
            // The parser is built here, so its statistics flag and send time are fixed when the
            // handle is created.
            eventParser = getExMultipartParser(eventName, messageId);
        }

        /**
         * Reports the failure to statistics with error type "301", the sub-error and its message.
         * The caller's listener is not called from this path.
         */
        @Override
        public void onEventResponseFailed(DcsErrorCode errorCode) {
            DCSStatisticsImpl.getInstance().reportError(
                    "301",
                    0,
                    messageId,
                    0,
                    eventName,
                    errorCode.subError + "",
                    errorCode.errorMsg,
                    104,
                    errorCode.subError,
                    "",
                    0,
                    0,
                    "",
                    "", VoiceRequest.initiatorType);
        }

        /**
         * Calls the listener on the EventEngine callback thread, not on the handler.
         */
        @Override
        public void onParseFailed(DcsErrorCode errorCode) {
            fireOnFailed(listener, errorCode);
        }

        /**
         * The body is parsed whatever the status code. 200 and 204 are only logged, and other
         * codes are reported to statistics with sub-code 3113. The finally block means the
         * listener always receives onSucceed(200) on the handler, even after an IOException.
         */
        @Override
        public void onHttpResponse(HttpResponse httpResponse) {
            try {
                eventParser.parseUpLinkResponse(httpResponse, false, messageId, eventName);
                if (httpResponse.statusLine.code == 200
                        || httpResponse.statusLine.code == 204) {
                    LogUtil.dc(TAG, eventName + " Success");
                } else {
                    DCSStatisticsImpl.getInstance().reportError(
                            "301",
                            0,
                            messageId,
                            0,
                            eventName,
                            httpResponse.statusLine.code + "",
                            "status code is " + httpResponse.statusLine.code,
                            104,
                            3113,
                            "",
                            0,
                            0,
                            "",
                            "", VoiceRequest.initiatorType);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                fireOnSucceed(listener, 200);
            }
        }

        /**
         * Streamed audio responses go to the same parser, which pushes the body into the given
         * DcsStream.
         */
        @Override
        public void onAudioResponse(DcsStream dcsStream, String contentType, InputStream body) {
            eventParser.startEventStreamPost(dcsStream, contentType, body);
        }
    }

    /**
     * Runs the failure callback on the calling thread at once. fireOnSucceed below posts to the
     * handler instead.
     */
    private void fireOnFailed(final IResponseListener listener, final DcsErrorCode errorCode) {
        if (listener != null) {
            listener.onFailed(errorCode);
        }
    }

    private void fireOnSucceed(final IResponseListener listener, final int statusCode) {
        if (listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onSucceed(statusCode);
                }
            });
        }
    }

    /**
     * Reads event.header.name and messageId from the raw JSON, using "" when either is missing,
     * and forwards the unchanged string to sendRequestForDlp. For example,
     * {"event":{"header":{"name":"X","messageId":"m1"}}} becomes sendRequestForDlp(false, "X",
     * "m1", body, listener). A missing event or header, or malformed JSON, fails with 60000.
     */
    @Override
    public void sendRequest(final String requestBody, final IResponseListener listener) {
        try {
            JSONObject requestJson = new JSONObject(requestBody);
            JSONObject eventJson = requestJson.optJSONObject("event");
            if (eventJson == null) {
                LogUtil.ec(TAG, "event sendRequest error:" + requestBody);
                if (listener != null) {
                    fireJsonParseError(requestBody, listener);
                }
                return;
            }
            JSONObject headerJson = eventJson.optJSONObject("header");
            if (headerJson == null) {
                LogUtil.ec(TAG, "sendRequest no header errorJson:" + requestBody);
                if (listener != null) {
                    fireJsonParseError(requestBody, listener);
                }
                return;
            }
            String name = headerJson.optString("name", "");
            String messageId = headerJson.optString("messageId", "");
            sendRequestForDlp(false, name, messageId, requestBody, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.ec(TAG, "sendRequest JSONException," + e);
            // fireJsonParseError checks for a null listener itself, so calling it here without
            // that check is fine.
            fireJsonParseError(requestBody, listener);
        }
    }

    @Override
    public void cancelFirstQuery() {
        asrEngine.cancelFirstQuery();
    }

    @Override
    public String getSpeechSDKVersion() {
        return SpeechEventManager.getSdkVersionQA();
    }

    @Override
    public boolean isCanStopDuplex() {
        return asrEngine.isCanStopDuplex();
    }

    /**
     * Passed straight to asrEngine, which decides when to stop a duplex listen.
     */
    @Override
    public void setDuplexListenTimeout(final long timeout, final boolean disableMicInAdvance) {
        asrEngine.setTimeoutStopAsr(timeout, disableMicInAdvance);
    }

    @Override
    public void setFollowupEnterExitListener(IFollowupEnterExitListener followupEnterExitListener) {
        this.followupEnterExitListener = followupEnterExitListener;
    }

    @Override
    public void setFollowupStateListener(IFollowupStateListener followupStateListener) {
        this.followupStateListener = followupStateListener;
    }

    /**
     * Read only when an ASR request starts, so a session that is already running is not affected.
     */
    public void setIsAcceptAudioData(boolean isAcceptAudioData) {
        this.isAcceptAudioData = isAcceptAudioData;
    }

    @Override
    public void setNextInitiator(Initiator next) {
        // Stored in asrEngine for use by a later recognition start.
        asrEngine.setNextInitiator(next);
    }

    @Override
    public void setNoTtsListener(INoTtsListener listener) {
        noTtsListener = listener;
    }

    @Override
    public int startMicDetect(String event) {
        // Returns the speech SDK's result code from starting mic detection unchanged.
        return SpeechEventManager.startMicDetect(context, event);
    }

    @Override
    public void startSendListenReportIntervalElapsed() {
        // Delegates to asrEngine, which owns the timing of listen reports.
        asrEngine.startSendListenReportIntervalElapsed();
    }

    @Override
    public void stopMicDetect() {
        SpeechEventManager.stopMicDetect(context);
    }
}
