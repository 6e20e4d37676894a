/*
 * Wraps the DCS voice SDK behind the app's DialogClient interface, so the rest of the app drives
 * voice dialogs, wake-up, recording, speech output and device modules through one object.
 * initWithListener builds the SDK, registers device modules and listeners, starts local TTS on a
 * worker thread, sets up wake-up and finally calls sdkRun, which logs in and runs the SDK. A
 * wake-up (or its warning-tone error) flows into beginVoiceRequest2, then restartVoiceRequest,
 * then beginVoiceRequestInternal, which starts the recorder and the SDK voice request. Incoming
 * "Play" directives are reposted on EventBus as RenderEvent, and dialog-state and wake-up
 * callbacks are fanned out to listener lists that callers register here. Login, logout and
 * account-info EventBus events rerun sdkRun or sdkLogout. Almost every method dereferences dcsSdk,
 * so initSdk must have run before they are called.
 */
package app.evnonex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IConnectionStatusListener;
import com.baidu.duer.dcs.api.IDcsRequestBodySentListener;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.api.IFinishedDirectiveListener;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.IUserDeviceListener;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.OnInitListener;
import com.baidu.duer.dcs.api.config.DefaultSdkConfigProvider;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.BaseWakeup;
import com.baidu.duer.dcs.api.wakeup.IStopWakeupListener;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.api.wakeup.IWakeupProvider;
import com.baidu.duer.dcs.api.wakeup.KittWakeUpImpl;
import com.baidu.duer.dcs.api.wakeup.WakeUpConfig;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.framework.AdjustVolumeStrategyMultiChannel;
import com.baidu.duer.dcs.framework.DcsSdkBuilder;
import com.baidu.duer.dcs.framework.DcsSdkImpl;
import com.baidu.duer.dcs.framework.DefaultInteractionStrategy;
import com.baidu.duer.dcs.framework.ILoginListener;
import com.baidu.duer.dcs.framework.MediaChannel;
import com.baidu.duer.dcs.framework.StopVoiceRequestInfo;
import com.baidu.duer.dcs.framework.StopVoiceRequestReason;
import com.baidu.duer.dcs.framework.internalapi.IDirectiveReceivedListener;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.framework.internalapi.IInteractionStrategy;
import com.baidu.duer.dcs.framework.location.Location;
import com.baidu.duer.dcs.framework.upload.contact.IUpload;
import com.baidu.duer.dcs.tts.TtsImpl;
import com.baidu.duer.dcs.tts.TtsParam;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.util.PreferenceUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.DeviceModuleManager;
import com.baidu.duer.superapp.core.dcs.PassportLoginImpl;
import com.baidu.duer.superapp.core.dcs.UploadImpl2;
import com.baidu.duer.superapp.core.dcs.audiorecord.RecordLifecycleHelper;
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.CustomUserInteractionDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.SuperAppAudioPlayerModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.ScreenNavigationDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ExtendedCardDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller.SpeakerControllerDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller.SpeakerControllerUtils;
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.VideoPlayerDeviceModule;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.dcs.framework.mediaplayer.LogicMediaPlayerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import account.AccountService;
import com.baidu.duer.superapp.service.user.GetDumiInfoEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import audio.music.DeepLinkHandler;
import dialog.DialogCallback;
import dialog.DialogClient;
import event.AsrStartEvent;
import event.InitWakeUpSucceedEvent;
import event.PreAsrStartEvent;
import event.SdkInitEvent;
import logging.Logger2;
import app.util5.PrefsUtils;
import audio.prompt.PromptPlayer;
import render.RenderEvent;
import request.EventRequest;

/**
 * Receives LoginSuccessEvent, GetDumiInfoEvent and LogoutEvent once initWithListener registers it
 * on EventBus, and stops receiving them in release.
 */
public class DuerSdkManager implements DialogClient {
    /**
     * Set by initWithListener before anything else runs; initSdk, initLocalTts,
     * getNativeLibraryDir and sdkRun all read it.
     */
    public Context context;

    /**
     * Handed to the SDK through the config provider's getStreamTimeout.
     */
    public static final int STREAM_TIMEOUT_MS = 5000;

    /**
     * Fallback app key: appKey returns it when no device is selected, or the selected one has no
     * ASR key and is not online.
     */
    public static final String ZHIJIA_APP_KEY = "YOUR_ZHIJIA_APP_KEY";
    public static final String EARPHONE_APP_KEY = "YOUR_EARPHONE_APP_KEY";

    /**
     * PIDs chosen by the config provider's pid when the selected device reports pid 0 or none is
     * selected: 1430 if that device is online, otherwise 1431.
     */
    public static final int EARPHONE_PID = 1430;
    public static final int ZHIJIA_PID = 1431;

    public static final String COMMON_RES_PATH = "assets://snowboy/common.res";
    public static final String JALVOZO_MODEL_PATH = "assets://snowboy/xiaodu_l12r10_sen_35_35_32_highsen_40_40_39_0104_kuanyang.umdl";
    /**
     * Three comma-separated values, matching the three wake-up word entries that
     * createDefaultWakeUpConfig builds.
     */
    public static final String JALVOZO_SENSITIVITY = "0.37,0.37,0.36";
    public static final String JALVOZO_HIGH_SENSITIVITY = "0.42,0.42,0.41";

    /**
     * Replaced on every sdkRun call; the connection listener calls it once CONNECTED arrives, and
     * a null here (sdkRun(null)) means no init callback fires.
     */
    public OnInitListener initListener;
    /**
     * Created once and reused on each sdkRun; it removes itself from the SDK after delivering
     * onInit.
     */
    public IConnectionStatusListener connectionStatusListener;
    /**
     * Copy-on-write, so a listener that adds or removes listeners while being notified does not
     * break the dispatch loop.
     */
    public List<IDialogStateListener> dialogStateListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until initWithListener creates it, so addWakeupAgentListener and the notify loops need
     * init to have run first.
     */
    public List<IWakeupAgent.IWakeupAgentListener> wakeupAgentListeners;
    /**
     * Receives SDK volume reports; it may be null, in which case they are dropped.
     */
    public DialogCallback callback;
    // 录音机操作锁
    public final Object audioLock = new Object();

    /**
     * Last state delivered by the SDK's dialog-state listener; null before the first change.
     * isListening and getDialogState read it.
     */
    public IDialogStateListener.DialogState dialogState;

    /**
     * Wraps the same recorder instance as audioRecorder; the interaction strategy starts and stops
     * it around each voice request.
     */
    public RecordLifecycleHelper audioRecorderWrapper;

    public IUpload upload;

    /**
     * Read by the config provider's enableVad each time the SDK asks, so setVadEnabled changes
     * what later reads return.
     */
    public boolean vadEnabled = false;

    /**
     * Set by cancelVoiceRequest2 and cleared by restartVoiceRequest; beginVoiceRequestInternal
     * reads it in an SDK callback, possibly on another thread, hence volatile.
     */
    public volatile boolean voiceRequestCanceled;
    public AccountService loginManager;
    public DeviceManager deviceHelper;


    // sdk运行过程的各种错误
    public CallSessionHub errorListener;
    public static final String BEE_MODEL_PATH =
            "assets://snowboy/xiaoduxiaodu-bee-20181115-8d1d4f6cc2619492573a7fab034a8fd4.umdl";
    /**
     * Four values, matching the four wake-up word entries in createBumblebeeWakeUpConfig.
     */
    public static final String BEE_SENSITIVITY = "0.47,0.47,0.47,0.47";
    public static final String BEE_HIGH_SENSITIVITY = "0.52,0.52,0.52,0.52";
    /**
     * 0 selects the default wake-up config; 1 and 2 select the bumblebee config and make
     * wakeAlways true. Only 1 switches the warning tone, and only 2 keeps the built-in recorder
     * running after a voice request ends.
     */
    public volatile int wakeUpType = 0;
    /**
     * Lazily built caches: the create methods build each config on first call and return the same
     * instance after that.
     */
    public WakeUpConfig defaultWakeUpConfig;
    public WakeUpConfig bumblebeeWakeUpConfig;

    // sdk模块
    public DcsSdkImpl dcsSdk;
    public BaseAudioRecorder audioRecorder;
    public IOauth oauth;

    public DeviceModuleManager deviceModuleManager;
    public static final String LOG_TAG = "DuerSdk";

    /**
     * Set true right after the SDK is built in initSdk, before login or connection, so isSdkReady
     * means "built", not "connected".
     */
    public AtomicBoolean sdkReady = new AtomicBoolean(false);

    /**
     * Last step of a voice request, run from the cancel callback in restartVoiceRequest. If
     * cancelVoiceRequest2 ran in between, the flag is true and nothing starts. Otherwise it starts
     * the recorder first, then posts AsrStartEvent and starts the SDK request.
     */
    private void beginVoiceRequestInternal(boolean isFromWakeUp, String query, String asrText, String requestSource) {
        Logger2.tag(LOG_TAG).debug("cancelVoiceRequest::" + voiceRequestCanceled);
        if (voiceRequestCanceled) {
            return;
        }

        startRecord();
        EventBus.getDefault().post(new AsrStartEvent(isFromWakeUp, query, asrText, requestSource));
        Logger2.tag(LOG_TAG).debug("real beginVoiceRequest");
        dcsSdk.getVoiceRequest().beginVoiceRequest(null, true,
                query, null, requestSource);
    }

    /**
     * Runs synchronously; initWithListener is the one that puts it on a new thread so TTS setup
     * does not delay startup.
     */
    private void initLocalTtsAsync(final Context context) {
        initLocalTts(context);
        Logger2.tag(LOG_TAG).debug("initLocalTts end");
    }

    @Override
    public void sendQuery2(String query) {
        Logger2.tag(LOG_TAG).debug("sendQuery:: " + query);
        dcsSdk.getInternalApi().sendQuery(query);
    }


    /**
     * Logs every directive, but acts only on one named "Play". Its payload is posted as a
     * RenderEvent with the dialog request id when the header is a DialogRequestIdHeader; otherwise
     * the id is null.
     */
    public final void handleDirective(Directive directive) {

        if (directive != null && directive.header != null) {
            Logger2.tag(LOG_TAG).error("handleDirective:: " + directive.getName());
        }
        Logger2.tag(LOG_TAG).error("handleDirective:: noHeaderRawMessage::" + directive);
        if (directive != null && "Play".equals(directive.getName())) {
            String dialogRequestId = null;
            Header header = directive.header;
            if (header != null && header instanceof DialogRequestIdHeader) {
                dialogRequestId = ((DialogRequestIdHeader) header).getDialogRequestId();
            }
            EventBus.getDefault().post(new RenderEvent(directive.payload, dialogRequestId));
        }
    }

    @Override
    public void cancelVoiceRequest2(IVoiceRequestListener listener) {
        Logger2.tag(LOG_TAG).debug("cancelVoiceRequest");
        // Raising the flag before cancelling means a beginVoiceRequestInternal still waiting in a
        // restart callback returns without recording.
        voiceRequestCanceled = true;
        dcsSdk.getVoiceRequest().cancelVoiceRequest(buildStopRequestInfo(StopVoiceRequestReason.CLOSED_BY_CLICK), listener);
    }

    /**
     * Each module goes through putDeviceModule, so it can be found both by class in
     * deviceModuleManager and by namespace in the SDK. The screen and custom-interaction modules
     * also share the SDK's dialog request id handler.
     */
    public final void registerDeviceModules() {
        putDeviceModule(new ScreenNavigationDeviceModule(getMessageSender()));
        putDeviceModule(new ExtendedCardDeviceModule(getMessageSender()));
        putDeviceModule(new ScreenDeviceModule(getMessageSender(),
                dcsSdk.getInternalApi().getDcsInternalProvider().getDialogRequestIdHandler()));
        putDeviceModule(new SpeakerControllerDeviceModule(getMessageSender(), context, new SpeakerControllerUtils(context)));
        putDeviceModule(new CustomUserInteractionDeviceModule(getMessageSender(), dcsSdk.getInternalApi().getDcsInternalProvider().getDialogRequestIdHandler()));
    }

    public final void initErrorListener() {
        errorListener = new CallSessionHub(context, dcsSdk);
        dcsSdk.getInternalApi().addErrorListener(errorListener);
    }

    @Override
    public void beginVoiceRequest2(final EventRequest request) {
        Logger2.tag(LOG_TAG).debug("beginVoiceRequest::voiceRequestContext=" + request);
        if (request.playWarning) {
            stopSpeaker2();
            PromptPlayer.getInstance().playDing(context, new PromptPlayer.PlaybackListener() {
                @Override
                public void onCompletion() {
                    Logger2.tag(LOG_TAG).debug("playWarning::onCompletion");
                    restartVoiceRequest(request.fromWakeUp, request.query, request.asrText, request.source);
                }

                @Override
                public void onError() {
                    Logger2.tag(LOG_TAG).debug("playWarning::onError");
                    restartVoiceRequest(request.fromWakeUp, request.query, request.asrText, request.source);
                }
            });
        } else {
            restartVoiceRequest(request.fromWakeUp, request.query, request.asrText, request.source);
        }
    }


    public final void registerListeners() {
        // Null directives are filtered here, so handleDirective only sees non-null ones from this
        // path.
        dcsSdk.getInternalApi().addDirectiveReceivedListener(new IDirectiveReceivedListener() {
            @Override
            public void onDirective(Directive directive) {
                if (directive == null) {
                    return;
                }
                handleDirective(directive);
            }
        });

        dcsSdk.getInternalApi().addErrorListener(new IErrorListener() {
            @Override
            public void onErrorCode(DcsErrorCode code) {
                // This one error/sub-error pair triggers a fresh login and run through
                // sdkRun(null), which passes no init callback.
                if (code.error == 10000 && code.subError == 10002) {
                    sdkRun(null);
                }
            }
        });

        dcsSdk.getInternalApi().getDcsClient().addVolumeListener(new AbsDcsClient.IVolumeListener() {
            @Override
            public void onVolume(int respVolume, int respMuted) {
                if (callback != null) {
                    callback.onVolume(respVolume, respMuted);
                }
            }
        });

        dcsSdk.getInternalApi().addRequestBodySentListener(new IDcsRequestBodySentListener() {
            @Override
            public void onDcsRequestBody(DcsRequestBody dcsRequestBody) {
                Logger2.tag(LOG_TAG).error("onDcsRequestBody:: " + dcsRequestBody.getEventName());

                String requestBodyStr = dcsRequestBody.toJsonBody();
                // Bodies over 3900 characters are logged in two parts. For a 5000-character body
                // the head holds characters 0 to 3899 and the tail the remaining 1100; the tail
                // itself is never split further.
                if (requestBodyStr.length() > 3900) {
                    Logger2.tag(LOG_TAG).debug("onDcsRequestBody:: head:" + requestBodyStr.substring(0, 3900));
                    Logger2.tag(LOG_TAG).debug("onDcsRequestBody:: tail:" + requestBodyStr.substring(3900));
                } else {
                    Logger2.tag(LOG_TAG).debug("onDcsRequestBody:: " + requestBodyStr);
                }

            }
        });

        // The SDK's dialog-state changes reach this manager only through this listener, which
        // updates dialogState and forwards to dialogStateListeners.
        dcsSdk.getVoiceRequest().addDialogStateListener(createDialogStateListener());
    }

    public final void initLocalTts(Context context) {

        // Configures the shared TtsImpl singleton; because it runs on a background thread, local
        // speech may not be ready immediately after initWithListener returns.
        TtsImpl tts = TtsImpl.getInstance();
        TtsParam ttsParam = new TtsParam();
        ttsParam.setPid("YOUR_TTS_PID");
        ttsParam.setKey("YOUR_TTS_KEY");
        ttsParam.setAppId("YOUR_TTS_APP_ID");

        ttsParam.setLicenseFile("assets://bd_etts_license.txt");
        ttsParam.setMixmode(2);
        ttsParam.setSpeaker(100);// 设置发音人
        ttsParam.setRate(5);
        ttsParam.setAue(1);

        ttsParam.setPitch(6);

        ttsParam.setVolume(9);


        // The speech model is loaded from the directory getNativeLibraryDir picks; for an ordinary
        // app that is the app's own native library directory followed by
        // "/libbd_etts_speech_gezi.dat.so".
        ttsParam.setSpeechModelFile(String.format("%s/%s", getNativeLibraryDir(), "libbd_etts_speech_gezi.dat.so"));
        tts.init(context, ttsParam);
    }


    /**
     * Creates the recorder, auth, upload and media player before building the SDK, because the
     * builder takes them. initAudioPlayer runs last because it needs the built framework.
     */
    public final void initSdk() {


        SuperAudioRecorderImpl recorder = new SuperAudioRecorderImpl(SuperAudioRecorderImpl.AudioRecorderType.BUILD_IN, context);
        audioRecorder = recorder;
        audioRecorderWrapper = new RecordLifecycleHelper(recorder);

        deviceModuleManager = new DeviceModuleManager();
        oauth = new PassportLoginImpl("YOUR_CLIENT_ID"); // 设置设备鉴权
        upload = new UploadImpl2(context, "YOUR_CLIENT_ID");
        LogicMediaPlayerImpl mediaPlayer = new LogicMediaPlayerImpl(context);

        // A non-empty "mock_cuid" preference overrides the account service's CUID as the device
        // id; only an empty or missing value falls back to the account service.
        String cuid = PrefsUtils.getDefaultPref(context, "mock_cuid", "");
        if (TextUtils.isEmpty(cuid)) {
            AccountService accountService = Skeleton.getInstance().generateServiceInstance(AccountService.class);
            cuid = accountService.getCUID();
        }
        dcsSdk = (DcsSdkImpl) new DcsSdkBuilder()
                .withSdkConfig(createSdkConfigProvider())
                .withProductVersion("264")
                .withOauth(oauth)
                .withDeviceId(cuid)
                .withAudioRecorder(audioRecorder)
                .withWakeupProvider(createWakeupProvider())
                .withMediaPlayer(mediaPlayer)
                .withoutLongConnection()
                .withAppLogger(new DbManager())
                .withAppServerStatistics(new DebugHelper2())
                .build();

        // Marked ready right after construction; the SDK settings below are applied after the flag
        // is already true.
        sdkReady.set(true);
        dcsSdk.getInternalApi().setAsrMode(1);

        dcsSdk.getInternalApi().setSupportOneshot(false);

        dcsSdk.getInternalApi().getDcsInternalProvider().getVoiceOutputMediaPlayer(null).setVolume(1.0f);
        // Sets the voice-output player's volume to 1.0 and installs a multi-channel volume
        // strategy with parameter 0.2f.
        dcsSdk.getInternalApi().setMultiChannelStrategy(new AdjustVolumeStrategyMultiChannel(0.2f));

        initAudioPlayer(mediaPlayer);

    }

    public final IDialogStateListener createDialogStateListener() {
        return new IDialogStateListener() {
            @Override
            public void onDialogStateChanged(DialogState dialogState) {

                Logger2.tag(LOG_TAG).debug("onDialogStateChanged:: " + dialogState);
                // Stored before listeners run, so a listener calling isListening or getDialogState
                // sees the new state.
                DuerSdkManager.this.dialogState = dialogState;
                for (IDialogStateListener listener : dialogStateListeners) {
                    if (listener != null) {
                        listener.onDialogStateChanged(dialogState);
                    }
                }
            }
        };
    }

    /**
     * Initialises the SDK's wake-up and installs the interaction strategy. When a wake-up agent
     * exists, it also attaches a listener that starts a voice request on wake-up and forwards
     * every agent callback to wakeupAgentListeners. Each call adds a new listener to the agent it
     * finds at that moment.
     */
    public final void initWakeUp2() {
        dcsSdk.getInternalApi().initWakeUp();
        dcsSdk.getInternalApi().setInteractionStrategy(createInteractionStrategy());
        if (dcsSdk.getInternalApi().getWakeupAgent() != null) {
            dcsSdk.getInternalApi().getWakeupAgent().addWakeupAgentListener(new IWakeupAgent.IWakeupAgentListener() {
                @Override
                public void onStartWakeupSuccess(List<WakeUpWord> wakeUpWords, boolean isUseEnAsr, boolean isUseHighSen,
                                                 String resourceDirectory) {

                }

                @Override
                public void onWakeupFailed(DcsErrorCode error, HashMap<String, Object> payload) {

                }

                @Override
                public void onWakeupSucceed(WakeUpWord wakeUpWord) {
                    Logger2.tag(LOG_TAG).debug("onWakeupSucceed");
                    // Builds a request tagged as coming from the wake word; beginVoiceRequest2
                    // decides from its playWarning whether a ding precedes listening.
                    EventRequest request = new EventRequest.Builder().source("WAKEWORD").type("SCENE_QUERY").build();
                    beginVoiceRequest2(request);
                    notifyWakeupSucceed(wakeUpWord);
                    // Sticky, so a subscriber registering after this wake-up still receives the
                    // latest PreAsrStartEvent.
                    EventBus.getDefault().postSticky(new PreAsrStartEvent(false));
                }

                @Override
                public void onInitWakeUpFailed(String error) {
                    Logger2.tag(LOG_TAG).debug("onInitWakeUpFailed");
                    notifyInitWakeUpFailed(error);
                }

                @Override
                public void onInitWakeUpSucceed() {
                    Logger2.tag(LOG_TAG).debug("onInitWakeUpSucceed");
                    EventBus.getDefault().post(new InitWakeUpSucceedEvent());
                    notifyInitWakeUpSucceed();
                }

                @Override
                public void onWarningCompleted() {
                    Logger2.tag(LOG_TAG).debug("onWarningCompleted");
                    notifyWarningCompleted();
                }

                @Override
                public void onWarningError(String s, IMediaPlayer.ErrorType errorType) {
                    Logger2.tag(LOG_TAG).debug("onWarningError:: " + s);
                    // If the warning tone fails, listening still starts, the same as after a
                    // successful wake-up.
                    EventRequest request = new EventRequest.Builder().source("WAKEWORD").type("SCENE_QUERY").build();
                    beginVoiceRequest2(request);
                    notifyWarningError(s, errorType);
                }

                // The notify helpers below skip null entries and iterate the copy-on-write list,
                // so listeners may unregister themselves during a callback.
                public final void notifyWakeupSucceed(WakeUpWord wakeUpWord) {
                    for (IWakeupAgent.IWakeupAgentListener listener : wakeupAgentListeners) {
                        if (listener != null) {
                            listener.onWakeupSucceed(wakeUpWord);
                        }
                    }
                }

                public final void notifyInitWakeUpFailed(String error) {
                    for (IWakeupAgent.IWakeupAgentListener listener : wakeupAgentListeners) {
                        if (listener != null) {
                            listener.onInitWakeUpFailed(error);
                        }
                    }
                }

                public final void notifyInitWakeUpSucceed() {
                    for (IWakeupAgent.IWakeupAgentListener listener : wakeupAgentListeners) {
                        if (listener != null) {
                            listener.onInitWakeUpSucceed();
                        }
                    }
                }

                public final void notifyWarningCompleted() {
                    for (IWakeupAgent.IWakeupAgentListener listener : wakeupAgentListeners) {
                        if (listener != null) {
                            listener.onWarningCompleted();
                        }
                    }
                }

                public final void notifyWarningError(String s, IMediaPlayer.ErrorType errorType) {
                    for (IWakeupAgent.IWakeupAgentListener listener : wakeupAgentListeners) {
                        if (listener != null) {
                            listener.onWarningError(s, errorType);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void speakLocalRequest(String requestText) {
        Logger2.tag(LOG_TAG).debug("speakLocalRequest: " + requestText);
        if (isListening()) {
            Logger2.tag(LOG_TAG).debug("speakLocalRequest:: isAsrListening, return");
            return;
        }

        if (dcsSdk != null && dcsSdk.getInternalApi() != null) {
            dcsSdk.getInternalApi().speakOfflineRequest(requestText, false);
        } else {
            Logger2.tag(LOG_TAG).debug("speakLocalRequest:: dcs init not finish yet, return");
        }

    }

    /**
     * Chooses where the TTS speech model file is looked up: system apps, including updated system
     * apps, read "/system/lib"; others use the package's nativeLibraryDir.
     */
    public final String getNativeLibraryDir() {
        ApplicationInfo ai = context.getApplicationInfo();
        if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            // 系统应用允许读取系统so目录
            return "/system/lib";
        } else {
            return ai.nativeLibraryDir;
        }
    }

    /**
     * The audio player module is bound to the SDK's AUDIO channel player and given a
     * DeepLinkHandler from the service locator. It is put straight into the SDK, bypassing
     * deviceModuleManager.
     */
    public final void initAudioPlayer(IMediaPlayer logicMediaPlayerImpl) {
        dcsSdk.getProvider().getAudioMediaPlayer(logicMediaPlayerImpl);
        DeepLinkHandler handler = Skeleton.getInstance().generateServiceInstance(DeepLinkHandler.class);
        SuperAppAudioPlayerModule audioPlayerModule = new SuperAppAudioPlayerModule(
                this.dcsSdk.getFramework().multiChannelMediaPlayer.getChannelMediaPlayer(MediaChannel.AUDIO),
                this.dcsSdk.internal.getMessageSender(), this.dcsSdk.getFramework(), handler);
        this.dcsSdk.putDeviceModule(audioPlayerModule);
    }

    /**
     * Like the audio module, it goes into the SDK directly, not through putDeviceModule.
     */
    public final void initVideoPlayerModule() {

        VideoPlayerDeviceModule videoPlayerModule = new VideoPlayerDeviceModule(
                this.dcsSdk.internal.getMessageSender());
        this.dcsSdk.putDeviceModule(videoPlayerModule);
    }


    /**
     * Ends the SDK connection only if the SDK was built, but always clears the access token and
     * the "oauth_config" preferences.
     */
    public final void sdkLogout() {
        Logger2.tag(LOG_TAG).warn("duersdkimpl:: sdkLogout");
        if (dcsSdk != null) {
            dcsSdk.getInternalApi().getDcsClient().endConnect();
        }
        HttpConfig.setAccessToken("");
        PreferenceUtil.clear(BaseApplication.Companion.getAppContext(), "oauth_config");

    }

    /**
     * Logs in and runs the SDK, but only for a logged-in account; otherwise it returns before
     * touching initListener or the SDK. It stores the BDUSS in preferences and HttpConfig, swaps
     * in the new init callback, and attaches the reused connection listener. After a successful
     * login it calls run.
     */
    public final void sdkRun(OnInitListener listener) {
        Logger2.tag(LOG_TAG).debug("sdkRun:: BdussIsEmpty=" + TextUtils.isEmpty(loginManager.getBduss()));

        if (!loginManager.isLogin()) {
            Logger2.tag(LOG_TAG).warn("sdkRun:: not login, perhaps first run");
            return;
        }
        PreferenceUtil.put(context, "evnonex_bduss", loginManager.getBduss());
        HttpConfig.setBDUSS(loginManager.getBduss());

        initListener = listener;
        if (connectionStatusListener == null) {
            connectionStatusListener = new IConnectionStatusListener() {
                @Override
                public void onConnectStatus(ConnectionStatus connectionStatus) {
                    // Only CONNECTED with a non-null initListener fires onInit and detaches the
                    // listener; with a null initListener it stays attached for the next sdkRun.
                    if (connectionStatus == ConnectionStatus.CONNECTED) {
                        if (initListener != null) {
                            Logger2.tag(LOG_TAG).debug("DcsSdk long connection ready");
                            initListener.onInit();
                            dcsSdk.removeConnectionStatusListener(connectionStatusListener);
                        }
                    }
                }
            };
        }
        // The same listener instance is attached on every call, so repeated sdkRun calls rely on
        // the SDK's add for handling a repeat.
        dcsSdk.addConnectionStatusListener(connectionStatusListener);

        dcsSdk.login(new ILoginListener() {
            @Override
            public void onSucceed(String successMessage) {
                Logger2.tag("mDcsSdk login onSucceed");
                dcsSdk.run(null);
            }

            @Override
            public void onFailed(String failedMessage) {
                Logger2.tag(LOG_TAG).warn("mDcsSdk login onFailed:: " + failedMessage);
            }

            @Override
            public void onCancel() {
            }
        });
    }


    @Override
    public String getActiveDialogRequestId2() {
        return dcsSdk.getInternalApi().getDcsInternalProvider().
                getDialogRequestIdHandler().getActiveDialogRequestId();
    }

    @Override
    public void addWakeupAgentListener(IWakeupAgent.IWakeupAgentListener listener) {
        // Duplicates are ignored, so a listener registered twice is still notified once per
        // wake-up event.
        if (!wakeupAgentListeners.contains(listener)) {
            wakeupAgentListeners.add(listener);
        }
    }

    @Override
    public void sendEvent(Event event, IResponseListener responseListener) {
        if (dcsSdk != null && dcsSdk.getFramework() != null) {
            dcsSdk.getFramework().sentEventAndAttachClientContext(event, responseListener);
        }
    }

    @Override
    public void addDialogStateListener(IDialogStateListener listener) {
        if (!dialogStateListeners.contains(listener)) {
            dialogStateListeners.add(listener);
        }
    }

    @Override
    public void setRecordPaused(boolean isPaused) {
        // Pausing and resuming apply only to SuperAudioRecorderImpl; any other recorder type
        // leaves this a no-op. Resuming goes through startRecordIfAllowed(true) rather than
        // startRecord.
        if (audioRecorder instanceof SuperAudioRecorderImpl) {
            synchronized (audioLock) {
                if (isPaused) {
                    audioRecorder.stopRecord();
                } else {
                    ((SuperAudioRecorderImpl) audioRecorder).startRecordIfAllowed(true);
                }
            }
        }
    }

    @Override
    public void sendLinkClickedEvent(String url, String type, String title, IResponseListener listener, boolean hasExtraFavoriteToken) {
        Logger2.tag(LOG_TAG).debug("sendLinkClickedEvent:: " + url);
        // Looks the screen module up by its namespace; if it is not registered, no event is sent
        // and the listener is never called.
        ScreenDeviceModule module = (ScreenDeviceModule)
                dcsSdk.getInternalApi().getDeviceModule("ai.evnonex.device_interface.screen");
        if (module != null) {
            module.sendLinkClicked(url, type, title, listener, hasExtraFavoriteToken);
        }
    }


    @Override
    public void endVoiceRequest2() {
        Logger2.tag(LOG_TAG).debug("endVoiceRequest");
        dcsSdk.getVoiceRequest().endVoiceRequest(null);
    }

    @Override
    public void getUserDeviceStatus2(List<String> deviceIds, IUserDeviceListener listener) {
        // Only an ArrayList is passed through; any other List implementation is dropped without
        // calling the listener.
        if (deviceIds instanceof ArrayList) {
            dcsSdk.getInternalApi().getUserDeviceStatus((ArrayList<String>) deviceIds, listener);
        }
    }

    @Override
    public WakeUpConfig getWakeUpConfig() {
        WakeUpConfig wakeUpConfig;
        // Types 1 and 2 both select the bumblebee config; any other value, including 0, selects
        // the default config.
        if (wakeUpType == 1 || wakeUpType == 2) {
            wakeUpConfig = createBumblebeeWakeUpConfig();
        } else {
            wakeUpConfig = createDefaultWakeUpConfig();
        }
        Logger2.log("current WakeUpConfig is : " + (wakeUpType == 1 ? "bumblebee" : "default"));
        return wakeUpConfig;
    }

    @Override
    public void setUserDeviceEnabled2(Map<String, Boolean> deviceStateMap, IUserDeviceListener listener) {

        // Only a HashMap is forwarded to the SDK; other Map types are dropped without calling the
        // listener.
        if (deviceStateMap instanceof HashMap) {
            dcsSdk.getInternalApi().setUserDeviceEnabled((HashMap<String, Boolean>) deviceStateMap, listener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDumiInfoEvent(GetDumiInfoEvent event) {
        Logger2.tag(LOG_TAG).debug("onGetDumiInfoEvent,sdkRun");
        sdkRun(createOnInitListener());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        sdkRun(createOnInitListener());
    }

    public final StopVoiceRequestInfo buildStopRequestInfo(StopVoiceRequestReason reason) {
        return new StopVoiceRequestInfo(reason, LOG_TAG);
    }

    /**
     * Clears the cancel flag, then cancels any running request for a re-wake-up reason and begins
     * the new one from the cancel callback. A cancelVoiceRequest2 arriving before that callback
     * still stops it. The SDK receives the inverse of isFromWakeUp.
     */
    public final void restartVoiceRequest(
            boolean isFromWakeUp, String query, String asrText, String requestSource) {

        voiceRequestCanceled = false;
        dcsSdk.getVoiceRequest().cancelVoiceRequest(
                buildStopRequestInfo(StopVoiceRequestReason.CLOSED_BY_REWAKE_UP),
                !isFromWakeUp,
                () -> beginVoiceRequestInternal(isFromWakeUp, query, asrText, requestSource)
        );
    }

    @Override
    public void release() {
        // Unregistering first stops login or logout events from reaching an SDK that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        deviceModuleManager.release();
        audioRecorderWrapper.release();
        dcsSdk.release();
    }

    /**
     * The KittWakeUpImpl is created once and wraps the same recorder as the SDK. The config,
     * warning tone and wakeAlways are read from wakeUpType each time the SDK asks, so
     * applyWakeUpConfigAndReinitWakeUp changes them.
     */
    public final IWakeupProvider createWakeupProvider() {
        final BaseWakeup wakeup = new KittWakeUpImpl(audioRecorder);
        return new IWakeupProvider() {
            @Override
            public WakeUpConfig wakeUpConfig() {
                return getWakeUpConfig();
            }

            @Override
            public String warningSource() {
                // Only type 1 uses the bumblebee ding; types 0 and 2 use the default tone.
                if (wakeUpType == 1) {
                    return "assets://ding_bumblebee.wav";
                }
                return "assets://ding.wav";
            }

            @Override
            public boolean enableWarning() {
                return true;
            }

            @Override
            public int audioType() {
                return AudioManager.STREAM_MUSIC;
            }

            @Override
            public boolean wakeAlways() {
                return wakeUpType == 1 || wakeUpType == 2;
            }

            @Override
            public float volume() {
                return 0.8f;
            }

            @Override
            public BaseWakeup wakeupImpl() {
                return wakeup;
            }
        };
    }


    @Override
    public void startRecord() {
        synchronized (audioLock) {
            audioRecorder.startRecord();
        }
    }

    @Override
    public void stopRecord() {
        synchronized (audioLock) {
            audioRecorder.stopRecord();
        }
    }

    /**
     * A wake-up heard outside the SDK's own wake-up engine (the Bluetooth headset's, BluetoothService):
     * true fires the SDK's simulated wake-up, so the dialog starts as after the wake-up word (a guess from the name).
     */
    public void setWakeupTriggered(boolean triggered) {
        // A false argument, or a call before the SDK is built, does nothing.
        if (triggered && dcsSdk != null) {
            dcsSdk.getInternalApi().startFireWakeupSucceed();
        }
    }

    @Override
    public void initWithListener(Context context, OnInitListener listener) {
        Logger2.tag(LOG_TAG).debug("init start");
        this.context = context;
        // Created before initWakeUp2, whose agent listener iterates this list on every callback.
        wakeupAgentListeners = new CopyOnWriteArrayList<>();

        // Both services must be in place before sdkRun and before the config provider reads
        // deviceHelper.
        loginManager = Skeleton.getInstance().generateServiceInstance(AccountService.class);
        deviceHelper = Skeleton.getInstance().generateServiceInstance(DeviceManager.class);
        EventBus.getDefault().register(this);

        // initSdk must come first, because every later step dereferences dcsSdk.
        initSdk();
        registerDeviceModules();
        registerListeners();
        new Thread(() -> initLocalTtsAsync(context)).start();
        initErrorListener();
        initWakeUp2();

        sdkRun(listener);
        Logger2.tag(LOG_TAG).debug("init end");
    }

    /**
     * Four word entries share the same wake-up text with ids 1 to 4, paired with the bee model and
     * the four-value sensitivities. Built once, then served from the cache.
     */
    public final WakeUpConfig createBumblebeeWakeUpConfig() {

        if (bumblebeeWakeUpConfig != null) {
            return bumblebeeWakeUpConfig;
        }
        List<WakeUpWord> wakeUpWords = new ArrayList<>();
        wakeUpWords.add(new WakeUpWord(1, "小度小度"));
        wakeUpWords.add(new WakeUpWord(2, "小度小度"));
        wakeUpWords.add(new WakeUpWord(3, "小度小度"));
        wakeUpWords.add(new WakeUpWord(4, "小度小度"));

        List<String> umdlPaths = new ArrayList<>();
        umdlPaths.add(BEE_MODEL_PATH);

        bumblebeeWakeUpConfig = new WakeUpConfig.Builder()
                .wakeUpWords(wakeUpWords)
                .resPath(COMMON_RES_PATH)
                .umdlPath(umdlPaths)
                .sensitivity(BEE_SENSITIVITY)
                .highSensitivity(BEE_HIGH_SENSITIVITY)
                .build();

        return bumblebeeWakeUpConfig;
    }

    @Override
    public void speakRequest(String speakText) {
        Logger2.tag(LOG_TAG).debug("speakRequest: " + speakText);
        // Returns silently while the dialog is LISTENING; otherwise it hands the text to the
        // custom-interaction module found by class in deviceModuleManager.
        if (isListening()) {
            return;
        }
        CustomUserInteractionDeviceModule module = getDeviceModuleByClass(CustomUserInteractionDeviceModule.class);
        module.speakRequested(speakText);
    }

    @Override
    public void applyWakeUpConfigAndReinitWakeUp(int wakeUpType) {
        Logger2.tag(LOG_TAG).debug("applyWakeUpConfigAndReinitWakeUp:: type=" + wakeUpType);
        // Stored before re-initialising, so the provider's config, tone and wakeAlways answers
        // during the new init already use this type.
        this.wakeUpType = wakeUpType;
        // Without an agent, wake-up is initialised at once; with one, it is uninitialised first
        // and initWakeUp2 runs only in the stop callback.
        if (dcsSdk.getInternalApi().getWakeupAgent() == null) {
            Logger2.tag(LOG_TAG).debug("applyWakeUpConfigAndReinitWakeUp:: wakeupAgent null, initWakeUp() run");
            initWakeUp2();
        } else {
            dcsSdk.getInternalApi().uninitWakeUp(new IStopWakeupListener() {
                @Override
                public void onStopWakeup() {
                    Logger2.tag(LOG_TAG).debug("applyWakeUpConfigAndReinitWakeUp:: wakeupAgent not null, initWakeUp() run");
                    initWakeUp2();
                }
            });
        }
    }

    public final WakeUpConfig createDefaultWakeUpConfig() {
        if (defaultWakeUpConfig != null) {
            return defaultWakeUpConfig;
        }
        // Three word entries with ids 1 to 3, paired with the default model and the three-value
        // sensitivities; cached after the first build.
        List<WakeUpWord> wakeUpWords = new ArrayList<>();
        wakeUpWords.add(new WakeUpWord(1, "小度小度"));
        wakeUpWords.add(new WakeUpWord(2, "小度小度"));
        wakeUpWords.add(new WakeUpWord(3, "小度小度"));

        List<String> umdlPaths = new ArrayList<>();
        umdlPaths.add(JALVOZO_MODEL_PATH);

        defaultWakeUpConfig = new WakeUpConfig.Builder()
                .wakeUpWords(wakeUpWords)
                .resPath(COMMON_RES_PATH)
                .umdlPath(umdlPaths)
                .sensitivity(JALVOZO_SENSITIVITY)
                .highSensitivity(JALVOZO_HIGH_SENSITIVITY)
                .build();

        return defaultWakeUpConfig;
    }

    @Override
    public void putDeviceModule(BaseDeviceModule deviceModule) {
        deviceModuleManager.putDeviceModule(deviceModule);
        dcsSdk.putDeviceModule(deviceModule);
    }

    public final void startWakeupIfReady() {
        Logger2.tag(LOG_TAG).debug("doRealStartWakeup");
        // Starts wake-up only when the SDK is built and the account is logged in; otherwise the
        // request is dropped, not queued.
        if (dcsSdk != null && dcsSdk.getInternalApi() != null && loginManager.isLogin()) {
            Logger2.tag(LOG_TAG).debug("doRealStartWakeup enter");
            dcsSdk.getInternalApi().startWakeup();
        }
    }

    public final boolean isListening() {
        // True only for LISTENING; the null test also makes it false before the first state
        // change.
        return dialogState != null && dialogState == IDialogStateListener.DialogState.LISTENING;
    }

    public final IInteractionStrategy createInteractionStrategy() {
        return new DefaultInteractionStrategy(dcsSdk) {
            @Override
            public void onVoiceRequestStart() {
                // The start and stop calls act only on a built-in recorder, as their names state.
                // Type 2 leaves it running after a request, matching its wakeAlways.
                audioRecorderWrapper.startIfBuiltIn();
            }

            @Override
            public void onVoiceRequestFinished() {
                if (wakeUpType != 2) {
                    audioRecorderWrapper.stopIfBuiltIn();
                }
            }

            @Override
            public void onWakeUpFinished(WakeUpWord wakeUpWord) {

            }

            @Override
            public void onInitWakeUpFinished() {

            }
        };
    }

    /**
     * Every answer is computed when the SDK asks, from the device selected at that moment, not
     * fixed when the SDK is built.
     */
    public final SdkConfigProvider createSdkConfigProvider() {
        return new DefaultSdkConfigProvider() {
            @Override
            public String appKey() {
                BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                // Selection order: the selected device's non-empty ASR key, then the earphone key
                // if the selected device is online, then the fallback key.
                if (selectedDevice != null && !TextUtils.isEmpty(selectedDevice.getAsrKey())) {
                    Logger2.tag(LOG_TAG).debug("#getAsrKey=" + selectedDevice.getAsrKey());
                    return selectedDevice.getAsrKey();
                }
                if (selectedDevice != null && Skeleton.getInstance().generateServiceInstance(DeviceManager.class).isDeviceOnline(selectedDevice)) {
                    return EARPHONE_APP_KEY;
                }
                return ZHIJIA_APP_KEY;
            }

            @Override
            public String clientId() {
                return "YOUR_CLIENT_ID";
            }

            @Override
            public String productId() {
                BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                if (selectedDevice != null) {
                    return selectedDevice.getProductId();
                } else {
                    return super.productId();
                }
            }

            @Override
            public int pid() {
                BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                // Example: a selected device reporting pid 0 that is online yields 1430; with no
                // device selected the result is 1431.
                if (selectedDevice == null || selectedDevice.getPid() == 0) {
                    Logger2.tag(LOG_TAG).warn("selectedDevice mybe NULL, mybe device has not init completed..."
                            + "selectedDevice=" + selectedDevice);
                    if (selectedDevice != null && Skeleton.getInstance().generateServiceInstance(DeviceManager.class).isDeviceOnline(selectedDevice)) {
                        return EARPHONE_PID;
                    }
                    return ZHIJIA_PID;
                }
                Logger2.tag(LOG_TAG).debug("#getPid=" + selectedDevice.getPid());

                return selectedDevice.getPid();
            }

            @Override
            public String firmwareVersion() {
                BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                // The selected device may be null here; it is passed on to deviceHelper unchanged,
                // as it is in the two methods below.
                return deviceHelper.getDeviceAlias(selectedDevice);
            }

            @Override
            public String firmwareAuthId() {
                BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                return deviceHelper.getDeviceType(selectedDevice);
            }

            @Override
            public String firmwareAuthToken() {
                BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                return deviceHelper.getDeviceId(selectedDevice);
            }

            @Override
            public boolean enableVad() {
                return vadEnabled;
            }

            @Override
            public int getStreamTimeout() {
                return STREAM_TIMEOUT_MS;
            }
        };
    }

    /**
     * Each call returns a new listener whose only job is posting SdkInitEvent.
     */
    public final OnInitListener createOnInitListener() {
        return new OnInitListener() {
            @Override
            public void onInit() {
                EventBus.getDefault().post(new SdkInitEvent());
            }
        };
    }

    @Override
    public void postEvent4(Event event, IResponseListener listener) {
        dcsSdk.getInternalApi().postEvent(event, listener);
    }

    @Override
    public void addErrorListener(IErrorListener listener) {
        dcsSdk.getInternalApi().addErrorListener(listener);
    }

    @Override
    public IDialogStateListener.DialogState getDialogState() {
        return dialogState;
    }

    @Override
    public BaseDeviceModule getDeviceModule(String namespace) {
        return dcsSdk.getInternalApi().getDeviceModule(namespace);
    }

    /**
     * The manager the application created and handed to the component holder; before the services start, one whose
     * SDK is not built (its getDuerSdk() answers null).
     */
    public static DuerSdkManager getInstance() {
        // Goes through the application's component holder each time.
        return component.AppComponentHolder.getInstance().getSdkManager();
    }

    /** This manager once its SDK is built, else null (the ui-control handlers' name for it). */
    public DuerSdkManager getDuerSdk() {
        return dcsSdk == null ? null : this;
    }

    /** A module put through putDeviceModule, found by its class. */
    public <T extends BaseDeviceModule> T getDeviceModule(Class<T> deviceModuleType) {
        return deviceModuleManager.getDeviceModule(deviceModuleType);
    }

    @Override
    public void interruptSpeaker() {
        dcsSdk.getInternalApi().interruptSpeaker();
    }

    @Override
    public Location.LocationHandler getLocationHandler() {
        return dcsSdk.getInternalApi().getLocationHandler();
    }

    @Override
    public void sendLinkClick(String url, String type, String title, IResponseListener listener) {
        // Plain link clicks send hasExtraFavoriteToken as false.
        sendLinkClickedEvent(url, type, title, listener, false);
    }

    @Override
    public void addAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        dcsSdk.getInternalApi().addAudioPlayListener(listener);
    }

    @Override
    public void removeErrorListener(IErrorListener listener) {
        dcsSdk.getInternalApi().removeErrorListener(listener);
    }

    @Override
    public void sendUrlClickedEvent(String url, IResponseListener listener, boolean hasExtraFavoriteToken) {
        // URL clicks reuse the link-click path with null type and title.
        sendLinkClickedEvent(url, null, null, listener, hasExtraFavoriteToken);
    }

    @Override
    public boolean isSdkReady() {
        // True once initSdk has built the SDK, even before login or connection.
        return sdkReady.get();
    }

    @Override
    public void sendUrlClicked(String url, IResponseListener listener) {
        sendUrlClickedEvent(url, listener, false);
    }

    @Override
    public void addFinishedDirectiveListener(IFinishedDirectiveListener listener) {
        // Null listeners are ignored here and in removal, unlike addDirectiveReceivedListener,
        // which passes its argument through.
        if (listener != null) {
            dcsSdk.getInternalApi().addFinishedDirectiveListener(listener);
        }
    }

    @Override
    public void setLocationHandler(Location.LocationHandler handler) {
        dcsSdk.getInternalApi().setLocationHandler(handler);
    }

    @Override
    public void setVadEnabled(boolean vadEnabled) {
        this.vadEnabled = vadEnabled;
    }

    @Override
    public void pauseSpeaker() {
        dcsSdk.getInternalApi().pauseSpeaker();
    }

    @Override
    public void resumeSpeaker() {
        dcsSdk.getInternalApi().resumeSpeaker();
    }

    @Override
    public IChannelMediaPlayer getAudioChannelMediaPlayer() {
        return dcsSdk.getFramework().multiChannelMediaPlayer.getChannelMediaPlayer(MediaChannel.AUDIO);
    }

    @Override
    public void startWakeup() {
        // Same login and readiness guards as startWakeupIfReady.
        startWakeupIfReady();
    }

    @Override
    public void addConnectionStatusListener(IConnectionStatusListener listener) {
        if (listener != null) {
            dcsSdk.addConnectionStatusListener(listener);
        }
    }

    @Override
    public void stopWakeup() {
        dcsSdk.getInternalApi().stopWakeup(null);
    }

    @Override
    public void removeWakeupAgentListener(IWakeupAgent.IWakeupAgentListener listener) {
        wakeupAgentListeners.remove(listener);
    }

    @Override
    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public IMessageSender getMessageSender() {
        return dcsSdk.getInternalApi().getMessageSender();
    }

    @Override
    public void removeDirectiveReceivedListener(IDirectiveReceivedListener listener) {
        dcsSdk.getInternalApi().removeDirectiveReceivedListener(listener);
    }

    @Override
    public void init(Context context) {
        // The default init reports readiness by posting SdkInitEvent once connected.
        initWithListener(context, createOnInitListener());
    }

    @Override
    public void stopSpeakChannel() {
        dcsSdk.getInternalApi().stopChannelMediaPlayer(MediaChannel.SPEAK);
    }

    @Override
    public IUpload getUpload() {
        return upload;
    }

    @Override
    public <T extends BaseDeviceModule> T getDeviceModuleByClass(Class<T> moduleClass) {
        // Same lookup as getDeviceModule(Class): only modules that went through putDeviceModule
        // are in deviceModuleManager.
        return deviceModuleManager.getDeviceModule(moduleClass);
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return dcsSdk.getBuilder().getMediaPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Runs on the main thread, as set on the subscription.
        sdkLogout();
    }

    @Override
    public void removeFinishedDirectiveListener(IFinishedDirectiveListener listener) {
        if (listener != null) {
            dcsSdk.getInternalApi().removeFinishedDirectiveListener(listener);
        }
    }

    @Override
    public void removeAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        dcsSdk.getInternalApi().removeAudioPlayListener(listener);
    }

    @Override
    public void addDirectiveReceivedListener(IDirectiveReceivedListener listener) {
        dcsSdk.getInternalApi().addDirectiveReceivedListener(listener);
    }

    @Override
    public void removeConnectionStatusListener(IConnectionStatusListener listener) {
        if (listener != null) {
            dcsSdk.removeConnectionStatusListener(listener);
        }
    }

    @Override
    public void removeDialogStateListener(IDialogStateListener listener) {
        // The copy-on-write list lets removal happen during a dialog-state dispatch.
        dialogStateListeners.remove(listener);
    }

    @Override
    public void setDebugBot(String botId) {
        dcsSdk.getInternalApi().setDebugBot(botId);
    }

    @Override
    public void stopSpeaker2() {
        dcsSdk.getInternalApi().stopSpeaker();
    }

    @Override
    public BaseAudioRecorder getAudioRecorder() {
        return audioRecorder;
    }

    @Override
    public void exitMultiScene() {
        dcsSdk.getInternalApi().exitMultiScene(null);
    }
}
