/*
 * Assembles and runs the voice SDK. The constructor chooses a link type, builds the framework,
 * client and built-in device modules, and wires their listeners back into shared state such as
 * voiceRequest, isAsring and wakeupAgent. run() starts the connection, and the first CONNECTED
 * status fires the init listener once. Wake-up is optional and created lazily: a WakeupAgent
 * exists only once initWakeUp, getWakeupAgent or a near-field switch has built one for a provider
 * that wakes always. Voice, login, server and decode errors go through fireOnError to the main
 * thread, where dialog state is reset and error listeners are told.
 */
package com.baidu.duer.dcs.framework;

import static com.baidu.duer.dcs.framework.LinkFactory.LinkType.ACL;
import static com.baidu.duer.dcs.framework.LinkFactory.LinkType.DCS;
import static com.baidu.duer.dcs.framework.LinkFactory.LinkType.PUFFER;
import static com.baidu.duer.dcs.framework.StopVoiceRequestReason.CLOSED_BY_CLICK;
import static com.baidu.duer.dcs.framework.StopVoiceRequestReason.CLOSED_BY_PRESS_AND_HOLD;
import static com.baidu.duer.dcs.framework.StopVoiceRequestReason.CLOSED_BY_REWAKE_UP;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.duer.dcs.BuildConfig;
import com.baidu.duer.dcs.androidsystemimpl.player.AbstractPcmPlayer;
import com.baidu.duer.dcs.androidsystemimpl.player.MediaPlayerImpl;
import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.api.BaseAudioInput;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IConnectionStatusListener;
import com.baidu.duer.dcs.api.IDcsSdk;
import com.baidu.duer.dcs.api.IDialogStateListener.DialogState;
import com.baidu.duer.dcs.api.IFollowupStateListener.SpeakState;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.INearAsrEndListener;
import com.baidu.duer.dcs.api.INoTtsListener;
import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.api.ISwitchAsrNearFarListener;
import com.baidu.duer.dcs.api.IVoiceRequest;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.OnInitListener;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.player.IMediaPlayer.ErrorType;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.BaseWakeup;
import com.baidu.duer.dcs.api.wakeup.IStopWakeupListener;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.api.wakeup.IWakeupProvider;
import com.baidu.duer.dcs.api.wakeup.WakeUpConfig;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.ces.CES;
import com.baidu.duer.dcs.crab.CrabLiteManager;
import com.baidu.duer.dcs.dci.Dci;
import com.baidu.duer.dcs.devicemodule.alerts.AlertsDeviceModule;
import com.baidu.duer.dcs.devicemodule.audioplayer.AudioPlayerDeviceModule;
import com.baidu.duer.dcs.devicemodule.audioplayer.BaseAudioPlayerDeviceModule;
import com.baidu.duer.dcs.devicemodule.ces.CesDeviceModule;
import com.baidu.duer.dcs.devicemodule.crablite.CrabLiteDeviceModule;
import com.baidu.duer.dcs.devicemodule.dci.DciDeviceModule;
import com.baidu.duer.dcs.devicemodule.dci.message.WakeupSuppressedPayload;
import com.baidu.duer.dcs.devicemodule.directive.InterDirectiveDeviceModule;
import com.baidu.duer.dcs.devicemodule.httprequest.HttpRequestDeviceModule;
import com.baidu.duer.dcs.devicemodule.notifications.PushServiceDeviceModule;
import com.baidu.duer.dcs.devicemodule.playbackcontroller.PlaybackControllerDeviceModule;
import com.baidu.duer.dcs.devicemodule.screen.message.WaitRenderFinishPayload;
import com.baidu.duer.dcs.devicemodule.settings.message.SetWakeWordFailedPayload;
import com.baidu.duer.dcs.devicemodule.settings.message.WakeWordChangedPayload;
import com.baidu.duer.dcs.devicemodule.speakcontroller.SpeakerControllerDeviceModule;
import com.baidu.duer.dcs.devicemodule.system.SystemDeviceModule;
import com.baidu.duer.dcs.devicemodule.system.message.ExceptionEncounteredPayload;
import com.baidu.duer.dcs.devicemodule.system.message.SetEndPointPayload;
import com.baidu.duer.dcs.devicemodule.system.message.ThrowExceptionPayload;
import com.baidu.duer.dcs.devicemodule.textinput.TextInputDeviceModule;
import com.baidu.duer.dcs.devicemodule.voiceinput.VoiceInputDeviceModule;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.Initiator;
import com.baidu.duer.dcs.devicemodule.voiceoutput.VoiceOutputDeviceModule;
import com.baidu.duer.dcs.framework.ces.CesEventListener;
import com.baidu.duer.dcs.framework.internalapi.IDcsInternalProvider;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.framework.internalapi.IInteractionStrategy;
import com.baidu.duer.dcs.framework.smarthome.ISmartHomeManager;
import com.baidu.duer.dcs.framework.smarthome.SmartHomeManagerImpl;
import com.baidu.duer.dcs.framework.upload.contact.IUpload;
import com.baidu.duer.dcs.framework.upload.contact.UploadImpl;
import com.baidu.duer.dcs.heartbeat.HeartBeat;
import com.baidu.duer.dcs.http.HttpManager;
import com.baidu.duer.dcs.oauth.api.OauthSPUtil;
import com.baidu.duer.dcs.parser.MultipartParserConfig;
import com.baidu.duer.dcs.tts.SpeakOfflineRequest;
import com.baidu.duer.dcs.tts.TtsToSpeakDirectiveData;
import com.baidu.duer.dcs.tts.TtsWrapper;
import com.baidu.duer.dcs.util.AsrType;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.HttpProxy;
import com.baidu.duer.dcs.util.MultipartDirectiveHeader;
import com.baidu.duer.dcs.util.RecordAsrPointHelper;
import com.baidu.duer.dcs.util.StaticUtil;
import com.baidu.duer.dcs.util.WakeUpUtil;
import com.baidu.duer.dcs.util.asrerror.ASRError;
import com.baidu.duer.dcs.util.backupip.BackupIPUpdater;
import com.baidu.duer.dcs.util.devicetag.DeviceTagSPUtil;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.framework.DcsResponseDispatcher;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.PayloadConfig;
import com.baidu.duer.dcs.util.micdetect.MicDetect;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.AppLogManager;
import com.baidu.duer.dcs.util.util.AudioCompressConfig;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.DeviceUtil;
import com.baidu.duer.dcs.util.util.FileUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.PreferenceUtil;
import com.baidu.duer.dcs.util.util.SpeedInfoUtil;
import com.baidu.duer.dcs.util.util.SpeedLogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.duer.dcs.wakeup.WakeupAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 核心类
 */
@KeepClassAll
public class DcsSdkImpl implements IDcsSdk {
    /**
     * Built in initialize() around this instance, so it is null while buildComponents runs.
     * sendWakeWordChanged and sendSetWakeWordFailed post their events through it.
     */
    public InternalApi internal;
    public PlaybackControllerDeviceModule playbackControllerDeviceModule;
    public SpeakerControllerDeviceModule speakerControllerDeviceModule;
    private static final String TAG = "DcsSdk";
    private DcsSdkBuilder builder;
    /**
     * Left package-private so SwitchAsrNearStopListener can disable wake-up on it during a
     * near-field switch.
     */
    VoiceInputDeviceModule voiceInputDeviceModule;
    private VoiceOutputDeviceModule voiceOutputDeviceModule;
    private TextInputDeviceModule textInputDeviceModule;
    private SystemDeviceModule systemDeviceModule;
    private AudioPlayerDeviceModule audioPlayerDeviceModule;
    /**
     * Created in initialize() only after addBuildInModules. The module listeners registered there
     * read this field when they fire, not when they are registered, so that order still works.
     */
    private VoiceRequest voiceRequest;
    private AudioRecorderManager audioRecorderManager;
    private BaseAudioInput audioInput;
    private TtsWrapper ttsWrapper;
    private TtsToSpeakDirectiveData ttsToSpeakDirectiveData;
    private SpeakOfflineRequest speakOfflineRequest;
    private IUpload upload;
    private DcsFramework dcsFramework;
    private AbsDcsClient dcsClient;
    private WakeUpConfig wakeUpConfig;
    private IWakeupProvider wakeupProvider;
    private ISmartHomeManager smartHomeManager;
    private IInteractionStrategy interactionStrategy;
    private CrabLiteManager crabLiteManager;
    /**
     * Copy-on-write list, so each dispatch loop iterates a snapshot. A listener can add or remove
     * listeners during onErrorCode without disturbing the loop in progress.
     */
    private List<IErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private Handler mainHandler;
    private Context context;
    public DcsInternalProviderImpl internalProvider;
    /**
     * True from a voice request's onBegin until its onEnd or onError. It gates
     * onVoiceRequestFinished and picks the wake-up statistic type in statisticWakeUp.
     */
    private boolean isAsring = false;
    /**
     * Re-entry guard for login(). A second call made while a token request is pending returns at
     * once, and every OAuth callback clears the flag.
     */
    private boolean isLoging;
    /**
     * Holds the callback from the most recent login() call. A voice error with sub-error 10002
     * logs in again with this same callback.
     */
    private ILoginListener loginListener;
    private OnInitListener initListener;

    /**
     * Defaults to 1. run() fires the init listener at once only for modes 2 and 3; every other
     * mode waits for the first CONNECTED status.
     */
    private int asrMode = 1;

    private HeartBeat heartBeat;

    private IChannelMediaPlayer dialogMediaPlayer;
    /**
     * Milliseconds that initDelay waits before setting up file logging and speed logging.
     */
    private static final long INIT_DELAY_TIME = 3000;

    // 无TTS返回
    private INoTtsListener noTtsListener = new INoTtsListener() {
        @Override
        public void onNoTts() {
            voiceRequest.onNotts();
        }
    };

    /**
     * Created in buildComponents. Its link type (ACL, PUFFER or DCS) decides the audio input, the
     * client, heartbeat and DCI setup, and the wake-up callback routing.
     */
    private LinkFactory linkFactory;

    /**
     * 初始化
     * @param builder 构造器
     */
    public DcsSdkImpl(DcsSdkBuilder builder) {
        // The steps below must run in this order. initialize reads dcsFramework, linkFactory,
        // audioInput and dcsClient, and all of these are set only by buildComponents.
        context = SystemServiceManager.getAppContext();
        mainHandler = new Handler(Looper.getMainLooper());
        this.builder = builder;
        // Crash reporting is set up only when the builder enables it, and it is the first step so
        // that it covers the rest of construction.
        if (builder.isCrabEnable()) {
            initCrab();
        }
        // CES is given its event listener before any component exists.
        initCes(builder.getSdkConfigProvider());
        buildComponents();
        initialize();
        // Log setup is deferred so the constructor returns without doing file logging work.
        initDelay();
    }

    private void initDelay() {
        // Posted to the main looper and run 3000 ms later. release() removes all main-handler
        // callbacks, so releasing sooner than that skips this setup.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initLog();
                SpeedInfoUtil.getInstance().init();
                initSpeedLog();
            }
        }, INIT_DELAY_TIME);
    }

    private void initLog() {
        // 10 * 1024 * 1024 is 10485760 bytes, the per-file size given to the log builder along
        // with a count of 10 files.
        LogUtil.init(new LogUtil.Builder()
                .setExtraFilePath(FileUtil.getDcsLogDirAbsolutePath())
                .setFileNum(10)
                .setFlushCount(5)
                .setDefaultTag(TAG)
                .setFileSize(10 * 1024 * 1024)
                .setDebug(false)
                .setLogLevel(DcsGlobalConfig.LOG_LEVEL));
    }

    private void initSpeedLog() {
        // Speed logging is set up only when SpeedInfoUtil.OPEN is true.
        if (!SpeedInfoUtil.OPEN) {
            return;
        }
        SpeedLogUtil.init(new SpeedLogUtil.Builder()
                .setEnableLogToConsole(true)
                .setEnableLogToFile(true)
                .setExtraFilePath(FileUtil.getDcsSpeedLogDirAbsolutePath())
                .setFileNum(10)
                .setFlushCount(0)
                .setDefaultTag(TAG)
                .setLogLevel(2)
                .setFileSize(10 * 1024 * 1024));
    }

    private void initialize() {
        // The provider must exist before addBuildInModules, because that method takes the message
        // sender, media players and response dispatcher from it.
        internalProvider = new DcsInternalProviderImpl(
                dcsFramework.messageSender,
                dcsFramework.multiChannelMediaPlayer,
                dcsFramework.dcsResponseDispatcher);
        internal = new InternalApi(this);

        addBuildInModules();
        // Gets the audio input and recorder manager from buildComponents. The link type is passed
        // so the request can act on the connection kind.
        voiceRequest = new VoiceRequest(audioRecorderManager, dcsFramework, audioInput, asrMode,
                builder.hasLongConnection(), linkFactory.getLinkType());
        voiceRequest.setVoiceRequestListener(new VoiceRequest.VoiceRequestListener() {
            @Override
            public void onBegin() {
                // Wake-up stays enabled during ASR only if an agent exists and reports wake-up as
                // on; without an agent it is turned off.
                if (wakeupAgent != null) {
                    voiceInputDeviceModule.setEnableWakeup(wakeupAgent.getWakeUpStatus());
                } else {
                    voiceInputDeviceModule.setEnableWakeup(false);
                }
                isAsring = true;
                if (interactionStrategy != null) {
                    interactionStrategy.onVoiceRequestStart();
                }
                // Each begin and each error counts as user activity for the system module.
                systemDeviceModule.userActivity();
            }

            @Override
            public void onEnd() {
                // The isAsring check means onVoiceRequestFinished is sent only for a request that
                // really began, so an onEnd after onError does not report twice.
                if (isAsring && interactionStrategy != null) {
                    interactionStrategy.onVoiceRequestFinished();
                }
                isAsring = false;
            }

            @Override
            public void onError(DcsErrorCode code) {
                isAsring = false;
                fireOnError(code);
                // The dialog media player is made inactive for every sub-error except 3101.
                if (code.subError != 3101) {
                    dialogMediaPlayer.setActive(false);
                }
                if (interactionStrategy != null) {
                    interactionStrategy.onVoiceRequestFinished();
                }
                // Sub-error 10002 starts a fresh login with the last stored login listener.
                // login() itself drops the call if one is already pending.
                if (code.subError == 10002) {
                    login(loginListener);
                }
                systemDeviceModule.userActivity();
            }
        });
        upload = new UploadImpl();
        // Offline speak decode errors go through the same handleDecodeError path as the client's
        // audio exceptions. A finished decode needs no action.
        speakOfflineRequest = new SpeakOfflineRequest(ttsToSpeakDirectiveData, internalProvider
                .getResponseDispatcher(), new TtsToSpeakDirectiveData.IDecodeListener() {
                    @Override
                    public void onDecodeError(String errorMessage) {
                        DcsSdkImpl.this.handleDecodeError(errorMessage);
                    }

                    @Override
                    public void onDecodeFinish() {
                    }
        });
        // May be null. Every wake-up path checks it before use, so a null provider leaves wake-up
        // off.
        wakeupProvider = builder.getWakeupProvider();
        smartHomeManager = new SmartHomeManagerImpl();
        // 默认的交互策略
        interactionStrategy = new DefaultInteractionStrategy(this);
        // The module receives voiceRequest only here, after construction, because the module was
        // built in addBuildInModules before voiceRequest existed.
        voiceInputDeviceModule.setVoiceRequest(voiceRequest);
    }

    private void addBuildInModules() {
        // Builds every built-in device module, registers each through putDeviceModule, and
        // attaches the listeners that turn module events into dialog state, speak state, errors
        // and reconnects.
        IMessageSender messageSender = internalProvider.getMessageSender();
        // Kept in a field so the voice-request error path and the delayed deactivation runnable
        // can switch the dialog player off later.
        dialogMediaPlayer = internalProvider.getDialogMediaPlayer();
        // 播放音频或者tts
            IChannelMediaPlayer voiceOutMediaPlayer = internalProvider.getVoiceOutputMediaPlayer(
                    builder.getSpeakerMediaPlayer());
        MultiChannelMediaPlayer multiChannelMediaPlayer = internalProvider.getMultiChannelMediaPlayer();
        final DcsResponseDispatcher responseDispatcher = internalProvider.getResponseDispatcher();
        // Shares the dialog and voice-output players with the text input module built below, and
        // receives the main handler for its delayed tasks.
        voiceInputDeviceModule = new VoiceInputDeviceModule(
                dialogMediaPlayer,
                voiceOutMediaPlayer,
                messageSender, audioInput, responseDispatcher, linkFactory.getLinkType(), mainHandler, dcsFramework);
        putDeviceModule(voiceInputDeviceModule);
        voiceInputDeviceModule.setReceiveListenDirectives(new VoiceInputDeviceModule.IReceiveDirectives() {
            @Override
            public void onReceiveListen() {
                // A listen directive means the dialog continues, so the pending runnables that
                // would deactivate players are cancelled on the voice input, voice output and text
                // input modules.
                LogUtil.dc(TAG, "onReceiveListen...");
                voiceInputDeviceModule.removeActiveRunnable();
                if (voiceOutputDeviceModule != null) {
                    voiceOutputDeviceModule.removeInactiveRunnable();
                }
                if (textInputDeviceModule != null) {
                    textInputDeviceModule.removeActiveRunnable();
                }
            }

            @Override
            public void onReceiveSetDuplexListenTimeout(long duplex, boolean isTimeout) {
                // The client owns the duplex listen timeout and the next follow-up initiator, so
                // the module only passes these on.
                dcsClient.setDuplexListenTimeout(duplex, isTimeout);
            }

            @Override
            public void onSetFollowUpAsrInitiator(Initiator followUpIniTator) {
                dcsClient.setNextInitiator(followUpIniTator);
            }
        });
        // 延时将对话播放器置为非激活
        final Runnable deActiveRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.dc(TAG, "dialogMediaPlayer run in delay");
                dialogMediaPlayer.setActive(false);
            }
        };
        voiceInputDeviceModule.setDialogDeActiveRunnable(deActiveRunnable);

        textInputDeviceModule = new TextInputDeviceModule(dialogMediaPlayer,
                voiceOutMediaPlayer, messageSender, responseDispatcher, internal, mainHandler);
        textInputDeviceModule.setOnTextRequestErrorListener(new TextInputDeviceModule
                .OnTextRequestErrorListener() {
            @Override
            public void onTextRequestError(final DcsErrorCode code) {
                // Text request errors are posted straight to the error listeners and do not go
                // through onError. As a result, they never force the dialog state to IDLE.
                DcsSdkImpl.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IErrorListener listener : errorListeners) {
                            listener.onErrorCode(code);
                        }
                    }
                });
            }
        });
        textInputDeviceModule.setDialogDeActiveRunnable(deActiveRunnable);
        putDeviceModule(textInputDeviceModule);
        // android.push
        PushServiceDeviceModule pushServiceDeviceModule = new PushServiceDeviceModule(messageSender);
        putDeviceModule(pushServiceDeviceModule);

        voiceOutputDeviceModule = new VoiceOutputDeviceModule(voiceOutMediaPlayer, messageSender,
                getBuilder().getDecoder());
        voiceOutputDeviceModule.addVoiceOutputListener(new VoiceOutputDeviceModule.IVoiceOutputListener() {

            @Override
            public void onVoiceOutputStarted() {
                AppLogManager.getInstance().d(TAG, "onVoiceOutputStarted ok ");
                // Blocks the dispatcher's dialog-id thread while speech plays. The finished,
                // no-audio-data and decode-error paths each unblock it, and leaving out any of
                // those would keep later directives waiting.
                responseDispatcher.blockWithDialogIdThread();
                voiceRequest.fireDialogState(DialogState.SPEAKING);
                voiceRequest.fireSpeakState(SpeakState.SPEAKING);
            }

            @Override
            public void onVoiceOutputFinished() {
                AppLogManager.getInstance().d(TAG, "onVoiceOutputFinished ok ");
                DialogRequestIdHandler dialogRequestIdHandler = DialogRequestIdHandler.getInstance();
                // The dialog is closed only when nothing is queued to speak or listen, or when the
                // active dialog request id is no longer active; otherwise a follow-up keeps the
                // dialog open.
                if (!responseDispatcher.hasSpeakOrListen()
                        || !dialogRequestIdHandler.isActiveDialogRequestId(dialogRequestIdHandler.getActiveDialogRequestId())) {
                    AppLogManager.getInstance().d(TAG, "speak or listen or the current dialogRequestId is not active! ");
                    // SPEAKING_IDLE is sent first only when the state is not already IDLE, so
                    // listeners see SPEAKING, then SPEAKING_IDLE, then IDLE instead of a repeated
                    // IDLE.
                    if (DialogState.IDLE != voiceRequest.getCurrentDialogState()) {
                        voiceRequest.fireDialogState(DialogState.SPEAKING_IDLE);
                    }
                    voiceRequest.fireDialogState(DialogState.IDLE);
                }
                // Speak state always ends IDLE, passing through SPEAKING_IDLE unless it was
                // already IDLE.
                if (SpeakState.IDLE != voiceRequest.getFollowupState()) {
                    voiceRequest.fireSpeakState(SpeakState.SPEAKING_IDLE);
                }
                voiceRequest.fireSpeakState(SpeakState.IDLE);
                // 解除TTS语音/音频播放结束的标识
                responseDispatcher.unBlockWithDialogIdThread();
            }

            @Override
            public void onVoiceOutputStop() {
                AppLogManager.getInstance().d(TAG, "onVoiceOutputStop ok ");
                // A stop resets only the speak state. The dialog state is left to whatever stopped
                // playback.
                voiceRequest.fireSpeakState(SpeakState.IDLE);
            }

            @Override
            public void onVoiceOutputResume() {
                AppLogManager.getInstance().d(TAG, "onVoiceOutputResume ok ");
                voiceRequest.fireDialogState(DialogState.SPEAKING);
                voiceRequest.fireSpeakState(SpeakState.SPEAKING);
            }
        });
        voiceOutputDeviceModule.setSpeakErrorListener(new VoiceOutputDeviceModule.ISpeakErrorListener() {
            @Override
            public void onHasSpeakButNoAudioData() {
                // Same closing rule as onVoiceOutputFinished, but it goes straight to IDLE. The
                // dispatcher is unblocked in either case, because speech that never produced audio
                // never reached onVoiceOutputFinished.
                DialogRequestIdHandler dialogRequestIdHandler = DialogRequestIdHandler.getInstance();
                if (!responseDispatcher.hasSpeakOrListen()
                        || !dialogRequestIdHandler.isActiveDialogRequestId(dialogRequestIdHandler.getActiveDialogRequestId())) {
                    LogUtil.dc(TAG, "onHasSpeakButNoAudioData speak or listen or the current dialogRequestId is not active!");
                    voiceRequest.fireDialogState(DialogState.IDLE);
                }
                responseDispatcher.unBlockWithDialogIdThread();
            }

            @Override
            public void onAudioObtainError(String errorMessage, final ErrorType errorType) {
                // Passes the player's error type on so a cancelled AudioTrack play is reported
                // with sub-error 1.
                handleDecodeError(errorMessage, errorType);
            }
        });
        putDeviceModule(voiceOutputDeviceModule);

        // HTTPREQUEST
        HttpRequestDeviceModule httpRequestDeviceModule = new HttpRequestDeviceModule(messageSender);
        putDeviceModule(httpRequestDeviceModule);

        // Receives the configured wake-up words, which for a PUFFER link may already hold words
        // loaded from preferences in buildComponents. With no config it receives null.
        systemDeviceModule = new SystemDeviceModule(messageSender,
                wakeUpConfig == null ? null : wakeUpConfig.getWakeUpWords());
        // The builder's sequence number is handed to the module before any state sync is sent.
        systemDeviceModule.setSynchronizeStateSn(builder.getSynchronizeStateSn());
        systemDeviceModule.addModuleListener(new SystemDeviceModule.IDeviceModuleListener() {
            @Override
            public void onSetEndpoint(SetEndPointPayload payload) {
                // Three cases are handled. A non-empty endpoint replaces the DCS endpoint.
                // Otherwise, a non-empty downParameter configures the PUFFER link. Otherwise,
                // downStream and upStream replace the DCS and ACL endpoints. All three end with a
                // reconnect.
                if (payload != null) {
                    String url = payload.endpoint;
                    if (!TextUtils.isEmpty(url)) {
                        HttpConfig.setDCSEndpoint(url);
                    } else if (!TextUtils.isEmpty(payload.downParameter)) {
                        String paramStr = payload.downParameter;
                        // Both keys below may be absent from the parsed map. Each one updates only
                        // its own setting.
                        HashMap<String, String> param = payload
                                .getParamets(paramStr);
                        String downUrl = payload.downStream;
                        String upUrl = payload.upStream;
                        String pidType = param.get("pidtype");
                        String pufferUrl = param.get("ssl");
                        // For example, a pidtype of "7" sets PUFFER_dcsLCPidType to 7, while "abc"
                        // logs an error and returns.
                        if (null != pidType) {
                            try {
                                HttpConfig.PUFFER_dcsLCPidType = Integer
                                        .parseInt(pidType);
                            } catch (NumberFormatException e) {
                                LogUtil.ec(TAG, "SetEndpoint NumberFormatException, pidtype = "
                                        + pidType);
                                // Returning here also skips the reconnect at the end, so a bad
                                // pidtype leaves the connection on its old endpoint.
                                return;
                            }
                        }
                        // The ssl value is parsed as an integer flag the same way; a value that
                        // does not parse also returns before the reconnect.
                        if (null != pufferUrl) {
                            try {
                                HttpConfig.PUFFER_isSslSocket = Integer
                                        .parseInt(pufferUrl);
                            } catch (NumberFormatException e) {
                                LogUtil.ec(TAG, "SetEndpoint sslsocket NumberFormatException ssl = "
                                        + pufferUrl);
                                return;
                            }
                        }
                        // Empty stream URLs leave the matching PUFFER settings as they were.
                        if (!TextUtils.isEmpty(upUrl)) {
                            HttpConfig.setPufferEndpoint(upUrl);
                        }
                        if (!TextUtils.isEmpty(downUrl)) {
                            HttpConfig.PUFFER_dcsLCUrl = downUrl;
                        }
                    } else {
                        String downUrl = payload.downStream;
                        String upUrl = payload.upStream;
                        // Empty stream URLs leave the matching endpoints as they were.
                        if (!TextUtils.isEmpty(downUrl)) {
                            HttpConfig.setDCSEndpoint(downUrl);
                        }
                        if (!TextUtils.isEmpty(upUrl)) {
                            HttpConfig.setACLEndpoint(upUrl);
                        }
                    }
                    // Ending the connection and then starting it makes the client use the
                    // endpoints just stored in HttpConfig.
                    dcsClient.endConnect();
                    dcsClient.startConnect();
                }
            }

            @Override
            public void onThrowException(ThrowExceptionPayload payload) {
                AppLogManager.getInstance().e(TAG, "onThrowException:" + payload.toString());
                // Each known server exception code becomes a DcsErrorCode with error 40000 and its
                // own sub-error from 40001 to 40005. An unauthorized request also logs out first;
                // unknown codes are only logged.
                if (payload.getCode() == ThrowExceptionPayload.Code.INVALID_REQUEST_EXCEPTION) {
                    DcsErrorCode code = new DcsErrorCode(
                            40000,
                            40001,
                            payload.toString());
                    fireOnError(code);
                } else if (payload.getCode() == ThrowExceptionPayload.Code.UNAUTHORIZED_REQUEST_EXCEPTION) {
                    // 注销
                    logout();
                    // The logout has already cleared the token before this error is reported.
                    DcsErrorCode code = new DcsErrorCode(
                            40000,
                            40002,
                            payload.toString());
                    fireOnError(code);
                } else if (payload.getCode() == ThrowExceptionPayload.Code.THROTTLING_EXCEPTION) {
                    DcsErrorCode code = new DcsErrorCode(
                            40000,
                            40003,
                            payload.toString());
                    fireOnError(code);
                } else if (payload.getCode() == ThrowExceptionPayload.Code.INTERNAL_SERVICE_EXCEPTION) {
                    DcsErrorCode code = new DcsErrorCode(
                            40000,
                            40004,
                            payload.toString());
                    fireOnError(code);
                } else if (payload.getCode() == ThrowExceptionPayload.Code.NA) {
                    DcsErrorCode code = new DcsErrorCode(
                            40000,
                            40005,
                            payload.toString());
                    fireOnError(code);
                } else {
                    // Unmatched codes are logged only, and no error listener is called.
                    LogUtil.wc(TAG, "no match ThrowExceptionPayload Code with " + payload.getCode());
                }
            }

            // Exceptions reported by the server this way need no action here.
            @Override
            public void onExceptionEncountered(ExceptionEncounteredPayload payload) {
            }
        });
        putDeviceModule(systemDeviceModule);

        // audio and alert
        putAudioPlayerAndAlertDeviceModule();

        // PlaybackControl
        playbackControllerDeviceModule = new PlaybackControllerDeviceModule(messageSender);
        putDeviceModule(playbackControllerDeviceModule);

        //SpeakerControl
        MultiChannelMediaPlayer.SpeakerController speakerController = multiChannelMediaPlayer.getSpeakerController();
        // Volume directives act on the multi-channel player's speaker controller.
        speakerControllerDeviceModule = new SpeakerControllerDeviceModule(speakerController, messageSender);
        putDeviceModule(speakerControllerDeviceModule);

        // CrabLite
        CrabLiteDeviceModule crabLiteDeviceModule = new CrabLiteDeviceModule(messageSender, this);
        putDeviceModule(crabLiteDeviceModule);

        // cesDeviceModule
        CesDeviceModule cesDeviceModule = new CesDeviceModule();
        putDeviceModule(cesDeviceModule);
        // screenWaitRenderFinished
        HashMap screenPayloadMaps = new HashMap<>();
        screenPayloadMaps.put("ai.evnonex.device_interface.screenWaitRenderFinished", WaitRenderFinishPayload.class);
        PayloadConfig.getInstance().insertPayload(screenPayloadMaps);
        // 解析结束后若既无speak也无listen指令，停止录音并将dialog状态改成idle
        final InterDirectiveDeviceModule directiveDeviceModule = new InterDirectiveDeviceModule();
        putDeviceModule(directiveDeviceModule);
        directiveDeviceModule.setParseEndListener(new InterDirectiveDeviceModule.IParseEndListener() {
            @Override
            public void onParseEnd(boolean hasSpeakOrListen) {
                LogUtil.ic(TAG, "onParseEnd-hasSpeakOrListen:" + hasSpeakOrListen);
                if (!hasSpeakOrListen) {
                    LogUtil.ic(TAG, "onParseEnd-isECMode:" + DcsGlobalConfig.isECMode);
                    if (!DcsGlobalConfig.isECMode) {
                        LogUtil.ic(TAG, "onParseEnd-getCurrentDialogState:" + voiceRequest.getCurrentDialogState());
                        // Unless the dialog is THINKING, the audio input is stopped first and IDLE
                        // is sent only from the stop callback. In THINKING, IDLE is sent at once.
                        if (DialogState.THINKING != voiceRequest.getCurrentDialogState()) {
                            audioInput.stop(new BaseAudioInput.IResultListener() {
                                @Override
                                public void onFinished() {
                                    voiceRequest.fireDialogState(DialogState.IDLE);
                                }
                            }, true);
                        } else {
                            voiceRequest.fireDialogState(DialogState.IDLE);
                        }
                    }
                }
            }
        });

        // dci
        if (!DcsGlobalConfig.PUFFER_NO_DCI.containsKey("puffertws")) {
            // Registered only when the PUFFER_NO_DCI map lacks the key checked above. Dci is
            // initialised with the module's file path and the client.
            DciDeviceModule dciDeviceModule = new DciDeviceModule(messageSender);
            putDeviceModule(dciDeviceModule);
            Dci.getInstance().init(new Dci.IDciHandleListener() {
                @Override
                public void onWakeupSuppressed(String word) {
                    MessageIdHeader header = new MessageIdHeader("ai.evnonex.device_interface.dci",
                            "WakeupSuppressed");
                    WakeupSuppressedPayload payload = new WakeupSuppressedPayload(word);
                    messageSender.sendEvent(new Event(header, payload), null);
                }
            }, dciDeviceModule.getFilePathName(), dcsClient);
        }
    }

    private void initCes(SdkConfigProvider sdkConfigProvider) {
        // The listener gets this SDK and the config provider, so CES event handling can reach
        // both.
        CesEventListener cesEventListener = new CesEventListener(this,
                sdkConfigProvider);
        CES.init(cesEventListener);
    }

    private void putAudioPlayerAndAlertDeviceModule() {
        // AudioPlayer
        // if Puffer, do not put audio and alert module
        if ("android_sdk_v3_puffer".equals(DcsGlobalConfig.sLinkType)) {
            return;
        }

        IMessageSender messageSender = internalProvider.getMessageSender();
        // Wraps the builder's media player in a channel player from the provider.
        IChannelMediaPlayer mediaPlayer = internalProvider.getAudioMediaPlayer(builder.getMediaPlayer());
        audioPlayerDeviceModule = new AudioPlayerDeviceModule(mediaPlayer, messageSender, dcsFramework);
        // Wake-up uses its playing sensitivity while music plays, and returns to normal
        // sensitivity on pause, stop, completion or error.
        audioPlayerDeviceModule.addAudioPlayListener(new IMediaPlayer.SimpleMediaPlayerListener() {
            @Override
            public void onPlaying() {
                super.onPlaying();
                DcsSdkImpl.this.applyOnPlayingWakeUpSensitivity();
            }

            @Override
            public void onPaused() {
                super.onPaused();
                DcsSdkImpl.this.applyNormalWakeUpSensitivity();
            }

            @Override
            public void onStopped() {
                super.onStopped();
                DcsSdkImpl.this.applyNormalWakeUpSensitivity();
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                DcsSdkImpl.this.applyNormalWakeUpSensitivity();
            }

            @Override
            public void onError(String error, IMediaPlayer.ErrorType errorType) {
                super.onError(error, errorType);
                DcsSdkImpl.this.applyNormalWakeUpSensitivity();
            }
        });
        putDeviceModule(audioPlayerDeviceModule);
        // Alert
        IChannelMediaPlayer alertMediaPlayer = internalProvider.getAlertMediaPlayer();
        // Alerts use their own channel player from the provider.
        AlertsDeviceModule alertsDeviceModule = new AlertsDeviceModule(alertMediaPlayer, messageSender);
        putDeviceModule(alertsDeviceModule);
    }

    private void buildComponents() {
        // Sets up global HTTP, link and audio configuration, then creates the framework and
        // client. The sequence inside must hold: the link type must be known before audioInput,
        // the heartbeat and the client are built.
        wakeUpConfig = builder.wakeUpConfig;
        SdkConfigProvider sdkConfigProvider = builder.getSdkConfigProvider();
        if (sdkConfigProvider != null) {
            // A proxy from the config provider is copied into the static fields of HttpManager.
            HttpConfig.sdkConfigProvider = sdkConfigProvider;
            HttpProxy httpProxy = sdkConfigProvider.httpProxy();
            if (httpProxy != null) {
                HttpManager.proxyIp = httpProxy.proxyIp;
                HttpManager.proxyPort = httpProxy.proxyPort;
                HttpManager.isIgnoreCertificateError = httpProxy.isIgnoreCertificateError;
            }
        }
        // The device tag query string is read from stored preferences once, at build time.
        HttpConfig.DEVICE_TAG = DeviceTagSPUtil.getDeviceTagQueryString(context);
        ttsWrapper = new TtsWrapper();
        ttsToSpeakDirectiveData = new TtsToSpeakDirectiveData(ttsWrapper);
        BaseAudioRecorder recorder = builder.getAudioRecorder();
        linkFactory = new LinkFactory();
        // Records the link type as a global string; putAudioPlayerAndAlertDeviceModule later reads
        // it to skip modules on PUFFER.
        if (linkFactory.getLinkType() == ACL) {
            DcsGlobalConfig.sLinkType = "android_sdk_v3_acl";
        } else if (linkFactory.getLinkType() == PUFFER) {
            DcsGlobalConfig.sLinkType = "android_sdk_v3_puffer";
        } else {
            DcsGlobalConfig.sLinkType = "android_sdk_v3_dcs";
        }
        MultipartParserConfig.get().init();
        LogUtil.ic(TAG, "linkFactory:" + linkFactory.getLinkType());
        // The audio input depends on the link type and wraps the builder's recorder.
        audioInput = linkFactory.getAudioInput(recorder);
        audioRecorderManager = new AudioRecorderManager(recorder);
        // True only for the DCS link.
        AudioCompressConfig.isDcs = (linkFactory.getLinkType() == DCS ? true : false);
        AudioCompressConfig.setCompress(builder.getSdkConfigProvider().compressPCM());
        // 使用长链接才启动 HeartBeat
        boolean needCloseHeart = linkFactory.getLinkType() == PUFFER;
        // A heartbeat is created only for a long connection on a non-PUFFER link. It starts only
        // after a successful login.
        if (!needCloseHeart && builder.hasLongConnection()) {
            heartBeat = new HeartBeat();
        }
        // 从SP中读取唤醒词
        if (linkFactory.getLinkType() == PUFFER) {
            // On PUFFER, saved wake-up words replace those in the config before the system module
            // is built from it.
            setCurrentWakeupWordsFromSp();
        }
        dcsFramework = new DcsFramework(sdkConfigProvider);
        // The dispatcher and message sender must exist before initialize builds the internal
        // provider from them.
        dcsFramework.createResponseDispatcher();
        dcsFramework.createMessageSender();
        // A global reference, so code without access to this SDK can reach the framework.
        StaticUtil.dcsFrameWork = dcsFramework;
        dcsClient = initDcsClient();
        dcsFramework.setDcsClient(dcsClient);
        // Microphone detection is set up only for PUFFER, and it needs the client that was just
        // created.
        if (linkFactory.getLinkType() == PUFFER) {
            MicDetect.getInstance().init(dcsClient);
        }
    }

    private AbsDcsClient initDcsClient() {
        // The link factory picks the client for the current link type. It is given the restart
        // listener so the client can restart wake-up.
        AbsDcsClient dcsClient = linkFactory.getDcsClient(builder, dcsFramework.dcsResponseDispatcher, ttsToSpeakDirectiveData, onRestartWakeupListener);
        if (dcsClient == null) {
            LogUtil.ecf(TAG, "initDcsClient dcsClient is null !");
            // An unsupported link type stops construction here, with an exception.
            throw new RuntimeException("your link type is not correct.");
        }
        // 设置音频异常监听
        dcsClient.addAudioExceptionListener(audioExceptionListener);
        // 设置连接状态监听
        dcsClient.addConnectionStatusListener(connectionStatusListener);
        // 无TTS
        dcsClient.setNoTtsListener(noTtsListener);
        return dcsClient;
    }

    /**
     * Audio exceptions from the client go through the same decode-error path as speech decode
     * failures.
     */
    private final AbsDcsClient.AudioExceptionListener audioExceptionListener = new AbsDcsClient.AudioExceptionListener() {
        @Override
        public void onAudioException(String errorMessage) {
            handleDecodeError(errorMessage);
        }
    };

    private IConnectionStatusListener connectionStatusListener = new IConnectionStatusListener() {
        // Volatile because connection callbacks may come from another thread. It stays true until
        // the first CONNECTED status.
        private volatile boolean isFirstConnect = true;

        @Override
        public void onConnectStatus(ConnectionStatus status) {
            switch (status) {
                case CONNECTED:
                    if (isFirstConnect) {
                        isFirstConnect = false;
                    }
                    LogUtil.ic(TAG, "onConnected");
                    // dispatchOnInit clears the init listener after one call, so later reconnects
                    // do not fire onInit again, but each reconnect still sends a state sync.
                    dispatchOnInit();
                    // 连接后同步当前设备状态
                    dcsFramework.getSystemDeviceModule().sendSynchronizeStateEvent();
                    break;
                case DISCONNECTED:
                    LogUtil.wc(TAG, "onUnconnected");
                    // The disconnect time is recorded only after at least one connection has
                    // succeeded, so early failed connects do not set it.
                    if (!isFirstConnect) {
                        SystemDeviceModule deviceModule = (SystemDeviceModule) getFramework()
                                .getDeviceModule("ai.evnonex.device_interface.system");
                        if (deviceModule != null) {
                            // Elapsed realtime keeps counting through deep sleep and is not
                            // affected by wall-clock changes.
                            deviceModule.boot.lastDisconnectTimeInMs = SystemClock.elapsedRealtime();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Start is called from the stop callback, so the restart waits until the stop has completed.
     */
    private IOnRestartWakeupListener onRestartWakeupListener = new IOnRestartWakeupListener() {
        @Override
        public void onRestartWakeup() {
            stopWakeup(new IStopWakeupListener() {
                @Override
                public void onStopWakeup() {
                    startWakeup();
                }
            });
        }
    };

    /**
     * Returns null when no audio player module is registered or the registered module is not a
     * BaseAudioPlayerDeviceModule. For example, it returns null on a PUFFER link.
     */
    private BaseAudioPlayerDeviceModule audioPlayerDeviceModule() {
        BaseDeviceModule deviceModule = dcsFramework.getDeviceModule("ai.evnonex.device_interface.audio_player");
        return deviceModule instanceof BaseAudioPlayerDeviceModule ? (BaseAudioPlayerDeviceModule) deviceModule : null;
    }

    private void initCrab() {
        // Sets up crash reporting. The package name comes from the context when
        // BuildConfig.isDcsApk is true; otherwise a fixed package name is used.
        crabLiteManager = new CrabLiteManager(context);
        String pkgName;
        Boolean isDcsApk = BuildConfig.isDcsApk;
        if (isDcsApk) {
            pkgName = DeviceUtil.getPackageName(context);
        } else {
            pkgName = "com.baidu.duer.dcs";
        }
        LogUtil.ic(TAG, "debug:false");
        LogUtil.ic(TAG, "pkgName:" + pkgName);
        LogUtil.ic(TAG, "isDcsApk:" + isDcsApk);
        LogUtil.ic(TAG, "versionName:" + "3.10.0.1-5459");
        LogUtil.ic(TAG, "versionCode:" + "70");
        LogUtil.ic(TAG, "APP-versionName:" + DeviceUtil.getVersionName(context));
        LogUtil.ic(TAG, "APP-versionCode:" + DeviceUtil.getVersionCode(context));
        LogUtil.ic(TAG, "CPU_ABI:" + Build.CPU_ABI);
        LogUtil.ic(TAG, "CommitID:b514651");
        // Passes the client id and device unique id, so getClientId must work this early, before
        // buildComponents runs.
        crabLiteManager.initCrab(pkgName, "3.10.0.1-5459", "70", false,
                getClientId(), CommonUtil.getDeviceUniqueID(), "b514651");
    }

    private void dispatchOnInit() {
        // Fires at most once: the listener is cleared right after the call. Both run() for ASR
        // modes 2 and 3 and the CONNECTED status lead here.
        if (initListener != null) {
            initListener.onInit();
            initListener = null;
        }
    }

    /**
     * 注册监听器，如果有多个监听这个错误，请在Handler中进行分发处理
     * @param listener 错误监听器
     */
    public void addErrorListener(IErrorListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // error.
        if (listener != null && !errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    /**
     * 移除指定的监听器
     * @param listener errorListener
     */
    public void removeErrorListener(IErrorListener listener) {
        if (listener != null && errorListeners.contains(listener)) {
            errorListeners.remove(listener);
        }
    }

    /**
     * 设置交互策略
     * @param interactionStrategy 交互策略
     */
    public void setInteractionStrategy(IInteractionStrategy interactionStrategy) {
        // Passing null turns off strategy callbacks, since every call site checks for null.
        this.interactionStrategy = interactionStrategy;
    }

    /**
     * 支持自定义deviceModule，核心框架
     * @param deviceModule 设备模块
     */
    @Override
    public void putDeviceModule(BaseDeviceModule deviceModule) {
        // Modules that are null or have an empty namespace are dropped. Accepted modules are
        // stored under their namespace and their payload classes are registered for parsing.
        if (deviceModule != null && !TextUtils.isEmpty(deviceModule.getNameSpace())) {
            if (deviceModule instanceof BaseAudioPlayerDeviceModule) {
                // Any audio player module, built-in or custom, gets the wake-up sensitivity
                // listener before it is registered.
                applyWakeUpSensitivity((BaseAudioPlayerDeviceModule) deviceModule);
            }
            dcsFramework.putDeviceModule(deviceModule.getNameSpace(), deviceModule);
            PayloadConfig.getInstance().insertPayload(deviceModule.supportPayload());
        }
    }

    private void applyWakeUpSensitivity(final BaseAudioPlayerDeviceModule audioPlayerDeviceModule) {
        // Playing switches to playing sensitivity; pause, stop, completion and error switch back
        // to normal.
        audioPlayerDeviceModule.addAudioPlayListener(new IMediaPlayer.SimpleMediaPlayerListener() {
            @Override
            public void onPlaying() {
                super.onPlaying();
                DcsSdkImpl.this.applyOnPlayingWakeUpSensitivity();
            }

            @Override
            public void onPaused() {
                super.onPaused();
                DcsSdkImpl.this.applyNormalWakeUpSensitivity();
            }

            @Override
            public void onStopped() {
                super.onStopped();
                DcsSdkImpl.this.applyNormalWakeUpSensitivity();
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                DcsSdkImpl.this.applyNormalWakeUpSensitivity();
            }

            @Override
            public void onError(String error, IMediaPlayer.ErrorType errorType) {
                super.onError(error, errorType);
                DcsSdkImpl.this.applyNormalWakeUpSensitivity();
            }
        });
    }

    private void applyOnPlayingWakeUpSensitivity() {
        // Both sensitivity helpers do nothing until a wake-up agent exists.
        if (wakeupAgent != null) {
            wakeupAgent.applyOnPlayingWakeUpSensitivity();
        }
    }

    private void applyNormalWakeUpSensitivity() {
        if (wakeupAgent != null) {
            wakeupAgent.applyNormalWakeUpSensitivity();
        }
    }

    /**
     * 注册AudioPlayer的监听器
     * @param listener IMediaPlayerListener
     */
    public void addAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        // Does nothing when audioPlayerDeviceModule() returns null, so on a PUFFER link the
        // listener is not registered.
        BaseAudioPlayerDeviceModule audioPlayerDeviceModule = audioPlayerDeviceModule();
        if (audioPlayerDeviceModule != null) {
            audioPlayerDeviceModule.addAudioPlayListener(listener);
        }
    }

    /**
     * 移除AudioPlayer的监听器
     * @param listener IMediaPlayerListener
     */
    public void removeAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        BaseAudioPlayerDeviceModule audioPlayerDeviceModule = audioPlayerDeviceModule();
        if (audioPlayerDeviceModule != null) {
            audioPlayerDeviceModule.removeAudioPlayListener(listener);
        }
    }

    /**
     * 设置 SpeakerMediaPlayerStreamType
     * TTS 使用
     * @param streamType AudioManager.STREAM_TYPE
     */
    public void setSpeakerStreamType(int streamType) {
        // Only a speaker player that is an AbstractPcmPlayer can take a stream type; any other
        // player ignores the call. setSpeakerUsage follows the same rule.
        IMediaPlayer speakerMediaPlayer = builder.getSpeakerMediaPlayer();
        if (speakerMediaPlayer instanceof AbstractPcmPlayer) {
            ((AbstractPcmPlayer) speakerMediaPlayer).setStreamType(streamType);
        }
    }

    /**
     * 设置 SpeakerMediaPlayer 使用范围
     * TTS 使用
     * @param usage AudioAttributes.USAGE_
     */
    public void setSpeakerUsage(int usage) {
        IMediaPlayer speakerMediaPlayer = builder.getSpeakerMediaPlayer();
        if (speakerMediaPlayer instanceof AbstractPcmPlayer) {
            ((AbstractPcmPlayer) speakerMediaPlayer).setUsage(usage);
        }
    }

    /**
     * Null until instanceWakeupAgent builds it, and set back to null by the release, re-init and
     * near-field paths. Package-private so the near-switch listeners can release and clear it.
     */
    WakeupAgent wakeupAgent;

    public void addWakeUpMediaPlayerListener(IMediaPlayer.IMediaPlayerListener listener) {
        if (wakeupAgent != null) {
            wakeupAgent.addWakeUpMediaPlayerListener(listener);
        }
    }

    public void removeWakeupMediaPlayerListener(IMediaPlayer.IMediaPlayerListener listener) {
        if (wakeupAgent != null) {
            wakeupAgent.removeWakeupMediaPlayerListener(listener);
        }
    }

    @Override
    public InternalApi getInternalApi() {
        return internal;
    }

    /**
     * 设置唤醒功能
     */
    public void initWakeUp() {
        // Returns early when an agent already initialised successfully, so repeated calls do not
        // initialise again.
        if (wakeupAgent != null && wakeupAgent.isInitSuccess()) {
            LogUtil.dc(TAG, "switch-initWakeUp-return!");
            return;
        }
        // May leave wakeupAgent null when the provider is missing or does not wake always;
        // initialisation is then skipped, but the recorder flags below still follow the provider.
        instanceWakeupAgent();
        if (wakeupAgent != null) {
            wakeupAgent.initWakeUp();
        }
        if (wakeupProvider != null) {
            // 打开或者关闭ASR录音线程
            audioRecorderManager.setWakeAlways(wakeupProvider.wakeAlways());
            if (voiceInputDeviceModule != null) {
                voiceInputDeviceModule.setEnableWakeup(wakeupProvider.wakeAlways());
            }
        }
    }

    private void instanceWakeupAgent() {
        if (wakeupAgent == null) {
            // Builds the agent only once and only for a provider that wakes always. Every later
            // call returns without change until the field is cleared.
            if (wakeupProvider != null && wakeupProvider.wakeAlways()) {
                BaseWakeup baseWakeup = wakeupProvider.wakeupImpl();
                int audioStreamType = wakeupProvider.audioType();
                IMediaPlayer wakeupMediaPlayer = new MediaPlayerImpl(audioStreamType);
                // Clamps the volume to the range 0 to 1. For example, 1.5 becomes 1, -0.2 becomes
                // 0 and 0.6 stays 0.6.
                float volume = Math.min(1, Math.max(wakeupProvider.volume(), 0));
                wakeupMediaPlayer.setVolume(volume);// 设置声音
                wakeupAgent = new WakeupAgent.Builder().withBaseWakeup(baseWakeup)
                        .withMediaPlayer(wakeupMediaPlayer).withWakeupProvider(wakeupProvider)
                        .withWakeUpConfig(wakeUpConfig).build();
                // The agent listener sends wake-up results on: words to the system module and
                // server, errors to listeners, and wake-ups to the voice request and interaction
                // strategy.
                wakeupAgent.addWakeupAgentListener(new IWakeupAgent.SimpleWakeUpAgentListener() {
                    @Override
                    public void onInitWakeUpSucceed() {
                        super.onInitWakeUpSucceed();
                        if (interactionStrategy != null) {
                            interactionStrategy.onInitWakeUpFinished();
                        }
                    }

                    @Override
                    public void onStartWakeupSuccess(List<WakeUpWord> words, boolean isWakeupSuccess,
                        boolean isEnableWarning, String token) {
                        super.onStartWakeupSuccess(words, isWakeupSuccess, isEnableWarning, token);
                        // Words are stored and a WakeWordChanged event is sent only when the start
                        // reports success.
                        if (isWakeupSuccess) {
                            systemDeviceModule.setWakeUpWordList(words);
                            sendWakeWordChanged(words, token);
                        }
                    }

                    @Override
                    public void onWakeupFailed(DcsErrorCode e, HashMap<String, Object> params) {
                        super.onWakeupFailed(e, params);
                        // 唤醒失败将ASR状态置为false
                        voiceInputDeviceModule.setEnableWakeup(false);
                        // Error 80001 rebuilds the agent: stop, release, clear the field, then
                        // initWakeUp, which creates a new agent because the field is now null.
                        if (e.error == 80001) {
                            stopWakeup(new IStopWakeupListener() {
                                @Override
                                public void onStopWakeup() {
                                    wakeupAgent.release();
                                    wakeupAgent = null;
                                    initWakeUp();
                                }
                            });
                        }
                        // 处理唤醒失败的统计问题
                        DCSStatisticsImpl.getInstance().reportWakeUpError(e);
                        // 额外的数据处理
                        if (params != null) {
                            // The optional params map carries the keys read below. A failed start
                            // sends SetWakeWordFailed with the failed words and token.
                            Boolean isStartWakeupSucceed = (Boolean) params.get("isStartWakeupSucceed");
                            List<WakeUpWord> unSuccessedWakeUpWords = (List<WakeUpWord>) params.get("failWakeUpWords");
                            String token = (String) params.get("token");
                            Boolean isCanRetry = (Boolean) params.get("isCanRetry");
                            if (isStartWakeupSucceed != null && !isStartWakeupSucceed) {
                                // 发送回复
                                sendSetWakeWordFailed(e, unSuccessedWakeUpWords, token);
                            }
                            // When retry is not allowed, the error code becomes 90000 before
                            // listeners see it. The statistics report above still uses the
                            // original code.
                            if (isCanRetry != null && !isCanRetry) {
                                e.error = 90000;
                            }
                        }
                        fireOnError(e);
                    }

                    @Override
                    public void onWakeupSucceed(WakeUpWord wakeUpWord) {
                        super.onWakeupSucceed(wakeUpWord);
                        // Reported before any state changes, so isAsring still shows whether ASR
                        // was running at wake-up.
                        statisticWakeUp(wakeUpWord);
                        // Outside near-field mode, a new wake-up cancels the current voice
                        // request. The reason is CLOSED_BY_CLICK for wakeupType 3 and
                        // CLOSED_BY_REWAKE_UP for every other type.
                        if (!voiceRequest.isCurrentNearMode()) {
                            StopVoiceRequestReason stopVoiceRequestReason = CLOSED_BY_REWAKE_UP;
                            if (wakeUpWord.wakeupType == 3) {
                                stopVoiceRequestReason = CLOSED_BY_CLICK;
                            }
                            voiceRequest.cancelVoiceRequest(
                                    new StopVoiceRequestInfo(stopVoiceRequestReason,
                                            "dcssdk"), false, null);
                        }
                        // removeActiveRunnable
                        voiceInputDeviceModule.removeActiveRunnable();
                        // The same deactivation runnables as in onReceiveListen are cancelled, so
                        // the players stay active for the new dialog.
                        voiceOutputDeviceModule.removeInactiveRunnable();
                        textInputDeviceModule.removeActiveRunnable();
                        // Ends the previous speed measurement and starts a new one stamped with
                        // the wake-up time.
                        SpeedInfoUtil.getInstance().end();
                        SpeedInfoUtil.getInstance().start();
                        SpeedInfoUtil.getInstance().addMessage("wakeup_success", System.currentTimeMillis());
                        // Wake-up type 3 sends no wake-up info to the voice input module; every
                        // other type passes the word.
                        if (wakeUpWord.wakeupType == 3) {
                            // 点击唤醒
                            voiceInputDeviceModule.setWakeUpInfo(null);
                        } else {
                            voiceInputDeviceModule.setWakeUpInfo(wakeUpWord);
                        }
                        // All channels stop before the new dialog starts.
                        dcsFramework.multiChannelMediaPlayer.stopAll();
                        // PUFFER finishes wake-up right away. Other links finish right away only
                        // in oneshot mode or with the warning sound off; otherwise
                        // onWarningCompleted or onWarningError finishes it after the warning.
                        if (linkFactory.getLinkType() == PUFFER) {
                            if (interactionStrategy != null) {
                                interactionStrategy.onWakeUpFinished(wakeUpWord);
                            }
                        } else if (DcsGlobalConfig.isOneshot || !wakeupProvider.enableWarning()) {
                            if (interactionStrategy != null) {
                                interactionStrategy.onWakeUpFinished(wakeUpWord);
                            }
                        }
                    }

                    @Override
                    public void onWarningCompleted() {
                        super.onWarningCompleted();
                        SpeedInfoUtil.getInstance().addMessage(
                                "wakeupwarning_completed",
                                System.currentTimeMillis());
                        // PUFFER already finished in onWakeupSucceed, so it returns here. In
                        // oneshot mode this callback also does nothing, because the wake-up was
                        // finished at success.
                        if (linkFactory.getLinkType() == PUFFER) {
                            return;
                        }
                        if (!DcsGlobalConfig.isOneshot && interactionStrategy != null) {
                            interactionStrategy.onWakeUpFinished(null);
                        }
                    }

                    @Override
                    public void onWarningError(String error, final ErrorType errorType) {
                        super.onWarningError(error, errorType);
                        LogUtil.ec(TAG, "onWarningError-error:" + error);
                        // Same rule as onWarningCompleted: a failed warning sound still completes
                        // the wake-up for non-oneshot, non-PUFFER links.
                        if (linkFactory.getLinkType() == PUFFER) {
                            return;
                        }

                        if (!DcsGlobalConfig.isOneshot && interactionStrategy != null) {
                            interactionStrategy.onWakeUpFinished(null);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取唤醒代理{@link IWakeupAgent}
     * @return {@link WakeupAgent}
     */
    public WakeupAgent getWakeupAgent() {
        // Builds the agent first if it is missing; still returns null when the provider is absent
        // or does not wake always.
        instanceWakeupAgent();
        return wakeupAgent;
    }

    public void releaseWakeupAgent() {
        if (wakeupAgent != null) {
            wakeupAgent.release();
            wakeupAgent = null;
        }
    }

    private void fireOnError(final DcsErrorCode code) {
        // Moves onError to the main thread, so listeners and the dialog state change always run on
        // the main looper.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onError(code);
            }
        });
    }

    private void onError(DcsErrorCode errorCode) {
        LogUtil.ic(TAG, errorCode.toString());
        // Error 10000 sends IDLE for every sub-error except 7001. For example, (10000, 3101) sends
        // IDLE, but (10000, 7001) only reaches the listeners.
        if (errorCode.error == 10000 && errorCode.subError != 7001) {
            voiceRequest.fireDialogState(DialogState.IDLE);
        }
        for (IErrorListener listener : errorListeners) {
            listener.onErrorCode(errorCode);
        }
    }

    public final void runOnUiThread(Runnable task) {
        // Runs inline when already on the main looper; otherwise posts to the main handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(task);
        } else {
            task.run();
        }
    }

    /**
     * 将开关切换到近场
     */
    public void switchAsrToNear(final BaseAudioRecorder recorder, final ISwitchAsrNearFarListener listener) {
        // May create the agent. With an agent, the switch runs through its stop callback in
        // SwitchAsrNearStopListener; without one, the voice request is cancelled and the switch
        // runs from onSucceed.
        instanceWakeupAgent();
        if (wakeupAgent != null) {
            wakeupAgent.stopWakeup(new SwitchAsrNearStopListener(this, recorder, listener));
        } else {
            getVoiceRequest().cancelVoiceRequest(
                    new StopVoiceRequestInfo(CLOSED_BY_PRESS_AND_HOLD, "dcssdk"),
                    new IVoiceRequestListener() {
                        @Override
                        public void onSucceed() {
                            // The agent check below runs after switchAsrToNear, so an agent that
                            // exists at that point is released and cleared before the listener is
                            // told.
                            switchAsrToNear(recorder);
                            if (wakeupAgent != null) {
                                wakeupAgent.release();
                                wakeupAgent = null;
                            }
                            if (listener != null) {
                                listener.onEnd();
                            }
                        }
                    });
        }
    }

    /**
     * 将开关切换到远场
     */
    public void switchAsrToFar(BaseAudioRecorder recorder, ISwitchAsrNearFarListener listener) {
        // Completes synchronously: the audio input is switched, then wake-up is initialised, then
        // the listener's onEnd is called.
        switchAsrToFar(recorder);
        initWakeUp();
        if (listener != null) {
            listener.onEnd();
        }
    }

    /**
     * 设置近场模式
     */
    public void switchAsrToNear(BaseAudioRecorder recorder) {
        LogUtil.dc(TAG, "switchAsrToNear");
        // Recorder changes below depend on near mode being set first on the voice request.
        voiceRequest.setCurrentNearMode(true);
        // For links other than ACL and DCS, the audio input is rebuilt from the new recorder. ACL
        // and DCS keep their current input and build one only when none exists. switchAsrToFar
        // uses the same rule.
        if (linkFactory.getLinkType() != ACL && linkFactory.getLinkType() != DCS) {
            audioInput = linkFactory.getAudioInput(recorder);
        } else if (audioInput == null) {
            audioInput = linkFactory.getAudioInput(recorder);
        }

        // The voice request and voice input module must both get the same input, or they would
        // record from different sources.
        voiceRequest.setAudioInput(audioInput);
        voiceInputDeviceModule.setAudioInput(audioInput);
        audioRecorderManager.setAudioRecorder(recorder);
        // Near field turns off the manager's recording and releases it, so only the audio input's
        // recorder stays in use.
        audioRecorderManager.setRecordEnabled(false);
        audioRecorderManager.stopRecord();
        audioRecorderManager.release();
    }

    /**
     * 设置远场模式
     */
    public void switchAsrToFar(BaseAudioRecorder recorder) {
        LogUtil.dc(TAG, "switchAsrToFar");
        voiceRequest.setCurrentNearMode(false);
        if (linkFactory.getLinkType() != ACL && linkFactory.getLinkType() != DCS) {
            audioInput = linkFactory.getAudioInput(recorder);
        } else if (audioInput == null) {
            audioInput = linkFactory.getAudioInput(recorder);
        }

        voiceRequest.setAudioInput(audioInput);
        voiceInputDeviceModule.setAudioInput(audioInput);
        audioRecorderManager.setAudioRecorder(recorder);
        // Far field restores the recording and wake-up flags from the provider; with no provider
        // they are left unchanged.
        if (wakeupProvider != null) {
            // 打开或者关闭ASR录音线程
            audioRecorderManager.setWakeAlways(wakeupProvider.wakeAlways());
            voiceInputDeviceModule.setEnableWakeup(wakeupProvider.wakeAlways());
        }
    }

    public void sendWakeWordChanged(List<WakeUpWord> wakeUpWords, String token) {
        // Words that are null or empty are skipped. A null list sends an empty word list with the
        // token.
        ArrayList<String> wakeWords = new ArrayList<>();
        if (wakeUpWords != null) {
            for (WakeUpWord wakeUpWord : wakeUpWords) {
                if (!TextUtils.isEmpty(wakeUpWord.getWord())) {
                    wakeWords.add(wakeUpWord.getWord());
                }
            }
        }
        MessageIdHeader messageIdHeader = new MessageIdHeader("ai.evnonex.device_interface.settings",
                "WakeWordChanged");
        WakeWordChangedPayload payload = new WakeWordChangedPayload();
        payload.wakeWords = wakeWords;
        payload.token = token;
        Event event = new Event(messageIdHeader, payload);
        internal.postEvent(event, null);
    }

    public void sendSetWakeWordFailed(DcsErrorCode errorCode, List<WakeUpWord> lastFailedWakeUpWords, String token) {
        ArrayList<String> wakeWords = new ArrayList<>();
        if (lastFailedWakeUpWords != null) {
            for (WakeUpWord wakeUpWord : lastFailedWakeUpWords) {
                if (!TextUtils.isEmpty(wakeUpWord.getWord())) {
                    wakeWords.add(wakeUpWord.getWord());
                }
            }
        }
        MessageIdHeader messageIdHeader = new MessageIdHeader("ai.evnonex.device_interface.settings",
                "SetWakeWordFailed");
        SetWakeWordFailedPayload payload = new SetWakeWordFailedPayload();
        // An empty original message becomes an empty reason string, so the payload reason is never
        // null.
        payload.reason = TextUtils.isEmpty(errorCode.originMsg) ? "" : errorCode.originMsg;
        payload.wakeWords = wakeWords;
        payload.token = token;
        Event event = new Event(messageIdHeader, payload);
        internal.postEvent(event, null);

    }

    private void setCurrentWakeupWordsFromSp() {
        // Defaults to the empty string, so a missing key returns early without touching the
        // config.
        String wakeupWords = (String) PreferenceUtil.get(context, "WakeupWords", "");
        if (TextUtils.isEmpty(wakeupWords)) {
            LogUtil.ic(TAG, "SP KEY_WAKEUP_WORDS is null,return.");
            return;
        }
        LogUtil.ic(TAG, "get SP KEY_WAKEUP_WORDS wordString:" + wakeupWords);
        List<WakeUpWord> list = WakeUpUtil.getWakeUpWordList(wakeupWords);
        LogUtil.ic(TAG, "SP KEY_WAKEUP_WORDS list:" + list.toString());
        // Only a non-empty parsed list replaces the configured words, and only when a config
        // exists.
        if (list.size() >= 1 && wakeUpConfig != null) {
            wakeUpConfig.setWakeUpWords(list);
        }
    }

    private void statisticWakeUp(WakeUpWord wakeUpWord) {
        // 1: ASR进行中再次唤醒, 2: 空闲时唤醒
        int wakeupType = isAsring ? 1 : 2;
        // The wake word's own type wins unless it is -1. For example, if isAsring is true and
        // wakeupType is -1, type 1 is reported; if wakeupType is 3, type 3 is reported.
        if (wakeUpWord.wakeupType != -1) {
            wakeupType = wakeUpWord.wakeupType;
        }
        DCSStatisticsImpl.getInstance().reportWakeUp(
                wakeUpWord.getWord(),
                wakeUpWord.getOneshot(),
                wakeupType,
                System.currentTimeMillis(),
                wakeUpWord.speechStatistic);
    }

    public BaseAudioInput getAudioInput() {
        return audioInput;
    }

    public boolean isValid() {
        // expires_in is compared with currentTimeMillis, so it is read as an absolute time in
        // milliseconds. A missing token or a stored value of 0 gives false.
        String accessToken = (String) OauthSPUtil.get(context, "access_token", "");
        long expiresIn = ((Long) OauthSPUtil.get(context, "expires_in", (long) 0)).longValue();
        return !TextUtils.isEmpty(accessToken) && expiresIn != 0 && System.currentTimeMillis() < expiresIn;
    }

    /**
     * 内部获取token
     * @param callback token回调
     */
    public void login(final ILoginListener callback) {
        AppLogManager.getInstance().d(TAG, "isLoging:" + isLoging);
        // A duplicate call while a login is pending is dropped, and its callback is never used.
        if (isLoging) {
            return;
        }
        isLoging = true;
        loginListener = callback;
        // Ends the connection before asking for a token. Success here does not restart the
        // connection, though it does start the heartbeat if there is one.
        dcsClient.endConnect();
        builder.getOauth().getToken(new IOauth.IOauthCallback() {
            @Override
            public void onSucceed(String accessToken) {
                isLoging = false;
                String clientId = getClientId();
                OauthSPUtil.put(context, "client_id", clientId);
                AppLogManager.getInstance().d(TAG, "login-onSucceed");
                // The access token is applied and the callback is told only when the token is
                // non-empty. Statistics, the heartbeat and backup IP updating start in either
                // case.
                if (!TextUtils.isEmpty(accessToken)) {
                    AppLogManager.getInstance().d(TAG, "login-onSucceed,accessToken is not empty");
                    HttpConfig.setAccessToken(accessToken);
                    if (callback != null) {
                        callback.onSucceed(accessToken);
                    }
                }
                initStatistics(AsrType.AUTO);
                DCSStatisticsImpl.getInstance().reportInstall();
                if (heartBeat != null) {
                    heartBeat.start();
                }
                BackupIPUpdater.getInstance().init();
            }

            @Override
            public void onCancel() {
                AppLogManager.getInstance().e(TAG, "login-onCancel");
                if (callback != null) {
                    callback.onCancel();
                }
                isLoging = false;
                // A cancel is reported as (20000, 20002) and a failure as (20000, 20001), after
                // the callback has been told.
                DcsErrorCode code = new DcsErrorCode(
                        20000,
                        20002,
                        "login-onCancel");
                fireOnError(code);
            }

            @Override
            public void onError(String errorMsg) {
                AppLogManager.getInstance().e(TAG, "login-onError-errorMsg:" + errorMsg);
                if (callback != null) {
                    callback.onFailed(errorMsg);
                }
                isLoging = false;
                DcsErrorCode code = new DcsErrorCode(
                        20000,
                        20001,
                        errorMsg);
                fireOnError(code);
            }
        });

    }

    /**
     * 注销操作
     */
    public void logout() {
        // Ends the connection and clears the token both in HttpConfig and in the OAuth
        // implementation, if one exists.
        dcsClient.endConnect();
        AppLogManager.getInstance().d(TAG, "logout:: setAccessToken null");
        HttpConfig.setAccessToken("");
        IOauth oauth = getOauth();
        if (oauth != null) {
            oauth.clearAccessToken();
        }
    }

    public IOauth getOauth() {
        if (builder == null) {
            return null;
        }
        return builder.getOauth();
    }

    public void removeActiveRunnable() {
        voiceInputDeviceModule.removeActiveRunnable();
        textInputDeviceModule.removeActiveRunnable();
    }

    private void initStatistics(AsrType asrType) {
        DCSStatisticsImpl.getInstance().initAsrType(asrType.getType());
    }

    /**
     * 启动接口
     */
    @Override
    public void run(OnInitListener initListener) {

        this.initListener = initListener;
        // For modes 2 and 3, onInit fires before connecting. For other modes it fires on the first
        // CONNECTED status.
        if (asrMode == 2 || asrMode == 3) {
            dispatchOnInit();
        }
        dcsClient.startConnect();
    }

    public String getClientId() {
        if (builder == null || builder.getSdkConfigProvider() == null) {
            return "";
        }
        return builder.getSdkConfigProvider().clientId();
    }

    @Override
    public void addConnectionStatusListener(IConnectionStatusListener listener) {
        dcsClient.addConnectionStatusListener(listener);
    }

    @Override
    public void removeConnectionStatusListener(IConnectionStatusListener listener) {
        dcsClient.removeConnectStatusListeners(listener);
    }

    @Override
    public void release() {
        // 注册在单例中，释放的时候删除
        MultipartDirectiveHeader.getInstance().release();
        RecordAsrPointHelper.getInstance().release();
        ASRError.getInstance().release();
        AppLogManager.getInstance().d(TAG, "dcssdk release now!");
        if (crabLiteManager != null) {
            crabLiteManager.release();
        }
        errorListeners.clear();
        // Removes every pending main-handler task, including the delayed log setup and posted
        // error or decode handlers.
        mainHandler.removeCallbacksAndMessages(null);
        speakOfflineRequest.release();
        // Wake-up is stopped with no callback before the agent is released.
        if (wakeupAgent != null) {
            wakeupAgent.stopWakeup(null);
            wakeupAgent.release();
        }
        voiceRequest.release();
        // 释放掉心跳包的资源
        if (heartBeat != null) {
            heartBeat.release();
        }
        MicDetect.getInstance().release();
        // 释放录音监听器
        dcsClient.removeAudioExceptionListener(audioExceptionListener);
        // 释放掉客户端的资源
        dcsClient.release();
        dcsFramework.release();
        audioRecorderManager.release();
        // Clears the static credentials that HttpConfig keeps across instances.
        HttpConfig.setAccessToken("");
        HttpConfig.deviceBDUSS = "";
        CES.release();
        BackupIPUpdater.getInstance().release();
        LogUtil.release();
        SpeedInfoUtil.getInstance().release();
        PayloadConfig.getInstance().release();
        MultipartParserConfig.get().release();
    }

    @Override
    public IVoiceRequest getVoiceRequest() {
        return voiceRequest;
    }

    public SpeakOfflineRequest getSpeakOfflineRequest() {
        return speakOfflineRequest;
    }

    public DcsFramework getFramework() {
        return dcsFramework;
    }

    public IUpload getUpload() {
        return upload;
    }

    public IDcsInternalProvider getProvider() {
        return internalProvider;
    }

    public ISmartHomeManager getSmartHomeManager() {
        return smartHomeManager;
    }

    public void setAsrMode(int asrMode) {
        this.asrMode = asrMode;
        // Copied into the global config and the voice request, and read again by run().
        DcsGlobalConfig.asrMode = asrMode;
        voiceRequest.setAsrMode(asrMode);
    }

    public void startWakeup() {
        // Starts only when an agent exists and the provider wakes always. Run initWakeUp or
        // getWakeupAgent first, or this does nothing.
        if (wakeupAgent != null && wakeupProvider != null && wakeupProvider.wakeAlways()) {
            LogUtil.ic(TAG, "startWakeup now!");
            wakeupAgent.startWakeUp();
            voiceInputDeviceModule.setEnableWakeup(true);
            // dci switchOnDciIfNeeded
            Dci.getInstance().switchOnDciIfNeeded();
        }
    }

    public void stopWakeup(final IStopWakeupListener listener) {
        // With no agent, nothing happens and the listener is never called. Callers such as
        // onRestartWakeup then do not restart.
        if (wakeupAgent != null) {
            LogUtil.ic(TAG, "stopWakeup now!");
            wakeupAgent.stopWakeup(new IStopWakeupListener() {
                @Override
                public void onStopWakeup() {
                    voiceInputDeviceModule.setEnableWakeup(false);
                    // dci switchOffDciIfNeeded
                    Dci.getInstance().switchOffDciIfNeeded();
                    if (listener != null) {
                        listener.onStopWakeup();
                    }
                }
            });
        }
    }

    public DcsSdkBuilder getBuilder() {
        if (builder == null) {
            return null;
        }
        return builder;
    }

    public String getFrom() {
        return builder == null ? "android_sdk_v3" : builder.getFrom();
    }

    public TtsWrapper getTtsWrapper() {
        return ttsWrapper;
    }

    public void fireDialogState(final DialogState dialogState) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                voiceRequest.fireDialogState(dialogState);
            }
        });
    }

    public void unInitWakeUp(final IStopWakeupListener listener) {
        // With no agent, nothing happens and the listener is never called. Otherwise the agent is
        // released and cleared, and recording is stopped and released before the listener is told.
        if (wakeupAgent != null) {
            wakeupAgent.stopWakeup(new IStopWakeupListener() {
                @Override
                public void onStopWakeup() {
                    wakeupAgent.release();
                    wakeupAgent = null;
                    voiceInputDeviceModule.setEnableWakeup(false);
                    audioRecorderManager.setRecordEnabled(false);
                    audioRecorderManager.stopRecord();
                    audioRecorderManager.release();
                    if (listener != null) {
                        listener.onStopWakeup();
                    }
                }
            });
        }
    }

    public void addNearAsrEndListener(INearAsrEndListener listener) {
        voiceRequest.addNearAsrEndListener(listener);
    }

    public void removeNearAsrEndListener(INearAsrEndListener listener) {
        voiceRequest.removeNearAsrEndListener(listener);
    }

    public void handleDecodeError(String errorMessage) {
        // Treats the error as MEDIA_ERROR_UNKNOWN, so the reported sub-error is not set to 1.
        handleDecodeError(errorMessage, IMediaPlayer.ErrorType.MEDIA_ERROR_UNKNOWN);
    }

    public void handleDecodeError(final String errorMessage, final ErrorType errorType) {
        AppLogManager.getInstance().e(TAG, "handleDecodeError onAudioException:" + errorMessage);
        // Posted to the main handler, so the error report, voice output reset and state change run
        // in order on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.ec(TAG, "handleDecodeError onAudioException:" + errorMessage);
                DcsErrorCode code = new DcsErrorCode(30000, errorMessage);
                // A cancelled AudioTrack play sets sub-error 1 on the 30000 error.
                if (errorType == IMediaPlayer.ErrorType.AUDIOTRACK_PLAY_FAILED_CANCEL) {
                    code.subError = 1;
                }
                DcsSdkImpl.this.fireOnError(code);
                // error后调用一次handleError
                voiceOutputDeviceModule.handleError();
                // Read before unblocking. The dispatcher is unblocked in every case, because the
                // failed speech may never reach onVoiceOutputFinished.
                boolean hasSpeakOrListen = dcsFramework.dcsResponseDispatcher.hasSpeakOrListen();
                dcsFramework.dcsResponseDispatcher.unBlockWithDialogIdThread();
                LogUtil.ec(TAG, "hasSpeakOrListen:" + hasSpeakOrListen
                        + " currentDialogState:" +
                        DcsSdkImpl.this.voiceRequest.getCurrentDialogState());
                // Sends IDLE for both dialog and speak state only when nothing more is queued and
                // the dialog was SPEAKING.
                if (!hasSpeakOrListen) {
                    if (DcsSdkImpl.this.voiceRequest.getCurrentDialogState() == DialogState.SPEAKING) {
                        // 发送idle状态
                        DcsSdkImpl.this.voiceRequest.fireDialogState(DialogState.IDLE);
                        DcsSdkImpl.this.voiceRequest.fireSpeakState(SpeakState.IDLE);
                    }
                }

            }
        });
    }

}
