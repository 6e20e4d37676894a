/*
 * Drives one voice recognition turn through a BaseAudioInput. beginVoiceRequest first runs
 * preBeginVoiceRequest, which checks network and connection and fires an error and IDLE on
 * refusal. It then attaches audioInputStatusListener and starts the input. The input's START,
 * STOP, CANCEL, FAILED and FINISH statuses are turned into recorder start and stop, dialog state
 * changes, begin, end and error callbacks, and near-field ASR end notifications. Dialog states are
 * broadcast only outside EC mode, and follow-up speak states only inside it. The class reads and
 * writes process-wide flags in DcsGlobalConfig as well as the static initiatorType and
 * deviceStatus.
 */
package com.baidu.duer.dcs.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.BaseAudioInput;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.api.IFollowupEnterExitListener;
import com.baidu.duer.dcs.api.IFollowupStateListener;
import com.baidu.duer.dcs.api.INearAsrEndListener;
import com.baidu.duer.dcs.api.IVoiceRequest;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.devicemodule.voiceoutput.VoiceOutputDeviceModule;
import com.baidu.duer.dcs.util.AsrType;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.AppLogManager;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The type VoiceRequest.
 */
@KeepClassAll
public class VoiceRequest implements IVoiceRequest {
    /**
     * 是否监听的key.
     */
    public static final String IS_LISTEN = "com.baidu.duer.dcs.framework.VoiceRequest#isListen";

    /**
     * 声纹录制事件Key.
     */
    public static final String VOICE_RECORDED_EVENT_KEY = "ai.evnonex.device_interface.extensions.voice_print"
            + '#'
            + VoiceRequest.VOICE_RECORDED_EVENT_NAME;
    /**
     * 声纹录制事件名.
     */
    public static final String VOICE_RECORDED_EVENT_NAME = "VoiceRecorded";

    private static final String TAG = "VoiceRequest";

    /**
     * 调用 beginVoiceRequest 方法时的 initiator 值.
     */
    public static String initiatorType;

    /**
     * 调用 beginVoiceRequest 方法时的 device_status 值
     */
    public static String deviceStatus;

    /**
     * Used only by the network check in preBeginVoiceRequest.
     */
    private Context context = SystemServiceManager.getAppContext();
    private DcsFramework dcsFramework;
    /**
     * The Audio recorder manager.
     */
    private final AudioRecorderManager audioRecorderManager;

    private VoiceRequestListener voiceRequestListener;
    /**
     * Begin, end and cancel touch the audio input only for modes 1, 2 and 3. Modes 2 and 3 also
     * skip every precheck and are what isOfflineAsrMode reports.
     */
    private int asrMode;
    /**
     * Only selects which name the not-connected statistics error is reported under.
     */
    private LinkFactory.LinkType linkType;
    /**
     * Looked up once in the constructor. The CANCEL branch queries it without a null check, so the
     * module must already be registered.
     */
    private VoiceOutputDeviceModule outputDeviceModule;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<IDialogStateListener> dialogStateListeners;
    /**
     * A copy-on-write list lets listeners be added or removed while handAsrEnd iterates.
     */
    private List<INearAsrEndListener> nearAsrEndListeners = new CopyOnWriteArrayList<INearAsrEndListener>();
    private IFollowupStateListener followupStateListener;

    /**
     * Written by cancelVoiceRequest before it cancels the input, and read by the CANCEL branch of
     * the status listener. It is volatile so that write is visible whichever thread delivers the
     * status.
     */
    private volatile boolean isInitiative = true;
    private BaseAudioInput audioInput;
    /**
     * When false, preBeginVoiceRequest stops after the network check and never looks at the client
     * connection.
     */
    private boolean hasLongConnection = true;
    /**
     * Holds the last dialog state that was broadcast, or null before the first broadcast.
     * fireDialogState compares against it to drop repeats.
     */
    private IDialogStateListener.DialogState dialogState;
    /**
     * A single instance is attached to the audio input by both beginVoiceRequest and
     * setAudioInput.
     */
    private BaseAudioInput.AudioInputStatusListener audioInputStatusListener = new BaseAudioInput.AudioInputStatusListener() {
        @Override
        public void onAudioInputStatus(BaseAudioInput.AudioInputStatus audioInputStatus) {
            LogUtil.dc(TAG, "switch-audioInputStatus=" + audioInputStatus);
            switch (audioInputStatus) {
                // STOP means audio capture ended while a result is still pending, so recording
                // stops and LISTENING becomes THINKING.
                case STOP:
                    audioRecorderManager.stopRecord();
                    // The guard keeps a STOP that arrives in any state other than LISTENING from
                    // moving to THINKING.
                    if (dialogState == IDialogStateListener.DialogState.LISTENING) {
                        fireDialogState(IDialogStateListener.DialogState.THINKING);
                    }
                    fireOnEnd();
                    break;
                case CANCEL:
                    // Only an initiative cancel may drop to IDLE. It does so only when
                    // exitSpeakInQueue() returns false and the dialog is not already SPEAKING, so
                    // queued or ongoing speech keeps its state.
                    if (isInitiative) {
                        LogUtil.dc(TAG, "onAudioInputStatus: isInitiative true,dialogState:" + dialogState);
                        if (!outputDeviceModule.exitSpeakInQueue() && dialogState != IDialogStateListener.DialogState.SPEAKING) {
                            fireDialogState(IDialogStateListener.DialogState.IDLE);
                        }
                    }
                    // Resetting here makes any later CANCEL count as initiative unless
                    // cancelVoiceRequest sets the flag again first.
                    isInitiative = true;
                    handleAudioInputStatusWithOutIdle();
                    handAsrEnd();
                    break;
                case FAILED:
                // FAILED and FINISH both stop recording, fire onEnd and notify near-field
                // listeners, and leave the dialog state unchanged.
                case FINISH:
                    handleAudioInputStatus();
                    handAsrEnd();
                    break;
                case START:
                    // Clearing dialogState guarantees LISTENING is broadcast even if the last turn
                    // also ended in LISTENING. speakState is reset without notifying the follow-up
                    // listener.
                    dialogState = null;
                    speakState = IFollowupStateListener.SpeakState.IDLE;
                    // Recording starts before LISTENING is broadcast and before onBegin is called.
                    audioRecorderManager.startRecord();
                    fireDialogState(IDialogStateListener.DialogState.LISTENING);
                    fireOnBegin();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDcsError(DcsErrorCode dcsErrorCode) {
            fireOnError(dcsErrorCode);
        }
    };

    /**
     * 近场模式标识.
     */
    private boolean isCurrentNearMode;
    /**
     * followup的交互状态.
     */
    private IFollowupStateListener.SpeakState speakState = IFollowupStateListener.SpeakState.IDLE;

    private void fireOnBegin() {
        if (voiceRequestListener != null) {
            voiceRequestListener.onBegin();
        }
    }

    private void fireOnEnd() {
        if (voiceRequestListener != null) {
            voiceRequestListener.onEnd();
        }
    }

    private void fireOnError(DcsErrorCode code) {
        if (voiceRequestListener != null) {
            voiceRequestListener.onError(code);
        }
    }

    private void handAsrEnd() {
        LogUtil.dc(TAG, "switch-currentNearMode:" + isCurrentNearMode);
        // Near-field end listeners are notified only while setCurrentNearMode(true) is in effect.
        if (!isCurrentNearMode) {
            return;
        }
        for (INearAsrEndListener nearAsrEndListener : nearAsrEndListeners) {
            if (nearAsrEndListener != null) {
                nearAsrEndListener.onEnd();
            }
        }
    }

    private void handleAudioInputStatus() {
        audioRecorderManager.stopRecord();
        fireOnEnd();
    }

    private void handleAudioInputStatusWithOutIdle() {
        audioRecorderManager.stopRecord();
        fireOnEnd();
    }

    /**
     * Returns false when the request must not start, and by then it has already fired the error
     * and IDLE. Modes 2 and 3 return true at once. A missing token only logs a warning. A dropped
     * connection is reported and reconnection is started, but the request is refused only when
     * isRelyOnConnection is set.
     */
    private boolean preBeginVoiceRequest() {
        if (asrMode != 2 && asrMode != 3) {
            if (!NetWorkUtil.isNetworkConnected(context)) {
                AppLogManager.getInstance().e(TAG, "preBeginVoiceRequest network unavailable");
                fireOnError(new DcsErrorCode(10000, 10001, "network " +
                        " unavailable"));
                fireDialogState(IDialogStateListener.DialogState.IDLE);
                return false;
            }
            if (TextUtils.isEmpty(HttpConfig.getAccessToken())) {
                AppLogManager.getInstance().w(TAG, "preBeginVoiceRequest token is null");
            }
            if (!hasLongConnection) {
                LogUtil.dc(TAG, "preBeginVoiceRequest :: currentlink is without longConn , return out");
                return true;
            }
            if (!dcsFramework.getDcsClient().isConnected()) {
                LogUtil.ec(TAG, "preBeginVoiceRequest not Connected isRelyOnConnection:" + DcsGlobalConfig
                        .isRelyOnConnection);
                // The two reports differ only in their name string, which depends on the link
                // type.
                if (LinkFactory.LinkType.PUFFER == linkType) {
                    DCSStatisticsImpl.getInstance().reportError("303", "", "puffer_directives", -1,
                            null, 108, 6104);
                } else {
                    DCSStatisticsImpl.getInstance().reportError("303", "", "directives", -1, null, 108,
                            6104);
                }
                dcsFramework.getDcsClient().startConnect();
                // The constructor clears this flag for PUFFER links.
                if (DcsGlobalConfig.isRelyOnConnection) {
                    LogUtil.ec(TAG, "preBeginVoiceRequest not Connected");
                    fireOnError(new DcsErrorCode(10000, 10003,
                            "directive is connecting"));
                    fireDialogState(IDialogStateListener.DialogState.IDLE);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Instantiates a new Voice request.
     *
     * @param audioRecorderManager the audio recorder manager
     * @param dcsFramework         the dcs framework
     * @param audioInput           the audio input
     * @param asrMode              语音识别模式
     * @param hasLongConnection    是否有长连接
     * @param connectionName       连接类型
     */
    public VoiceRequest(AudioRecorderManager audioRecorderManager, DcsFramework dcsFramework,
                        BaseAudioInput audioInput, int asrMode, boolean hasLongConnection, LinkFactory.LinkType
                                connectionName) {
        this.audioRecorderManager = audioRecorderManager;
        this.dcsFramework = dcsFramework;
        this.audioInput = audioInput;
        this.asrMode = asrMode;
        this.hasLongConnection = hasLongConnection;
        this.dialogStateListeners = new CopyOnWriteArrayList<IDialogStateListener>();
        this.linkType = connectionName;
        // This writes a process-wide flag. A PUFFER link turns isRelyOnConnection off for every
        // caller, while other link types leave it as it was.
        if (connectionName == LinkFactory.LinkType.PUFFER) {
            DcsGlobalConfig.isRelyOnConnection = false;
        }
        // The cast throws ClassCastException if the module registered under this name is some
        // other type.
        outputDeviceModule = (VoiceOutputDeviceModule) this.dcsFramework.getDeviceModule
                ("ai.evnonex.device_interface.voice_output");
    }

    /**
     * 设置followup状态监听
     *
     * @param followupStateListener 监听
     */
    @Override
    public void setFollowupStateListener(IFollowupStateListener followupStateListener) {
        this.followupStateListener = followupStateListener;
        // Kept locally for fireSpeakState and onNotts, and also forwarded to the client.
        dcsFramework.getDcsClient().setFollowupStateListener(followupStateListener);
    }

    @Override
    public void beginVoiceRequest(boolean isAuto) {
        // Every begin overload ends in the five-argument form. Omitted values become null, and
        // deviceStatus becomes an empty string.
        beginVoiceRequest(null, isAuto, null, null);
    }

    @Override
    public void beginVoiceRequest(WakeUpWord wakeUpWord, boolean isAuto, String initiator, HashMap<String,
            Object> extra) {
        beginVoiceRequest(wakeUpWord, isAuto, initiator, extra, "");
    }

    @Override
    public void beginVoiceRequest(boolean isAuto, String initiator) {
        beginVoiceRequest(null, isAuto, initiator, null);
    }


    @Override
    public void cancelVoiceRequest(StopVoiceRequestInfo reason, IVoiceRequestListener requestListener) {
        cancelVoiceRequest(reason, true, requestListener);
    }

    @Override
    public void beginVoicePrintRequest(String recorded) {
        HashMap<String, Object> extra = new HashMap<>();
        // A voice-print turn is an automatic request that carries the recorded value in extra
        // under VOICE_RECORDED_EVENT_KEY.
        extra.put(VOICE_RECORDED_EVENT_KEY, recorded);
        beginVoiceRequest(null, true, null ,extra);
    }

    @Override
    public void beginVoiceRequest(final WakeUpWord wakeUpWord, boolean isAuto, String initiator, HashMap<String,
            Object> extra, String deviceStatus) {
        // The statics are written before the precheck, so they hold this call's values even when
        // the request is refused.
        VoiceRequest.initiatorType = initiator;
        VoiceRequest.deviceStatus = deviceStatus;
        if (!preBeginVoiceRequest()) {
            // On refusal the listener gets onEnd, near-field listeners are told ASR ended, and
            // cached dispatch directives are dropped.
            fireOnEnd();
            handAsrEnd();
            dcsFramework.clearDispatchDirective();
            AppLogManager.getInstance().e(TAG, "beginVoiceRequest return!");
            return;
        }
        // isAuto true maps to AUTO and false to TOUCH; the type is recorded in statistics before
        // the input starts.
        AsrType asrType = isAuto ? AsrType.AUTO : AsrType.TOUCH;
        initStatistics(asrType);
        // Follow-up initiators keep the cached directives of the ongoing interaction.
        if ("FOLLOW_UP_ASK".equals(initiator) ||
                "FOLLOW_UP".equals(initiator)) {
            LogUtil.ic(TAG, "FOLLOW_UP_ASK FOLLOW_UP no clear");
        } else {
            //开启新的交互流程，清除缓存的dispatch
            dcsFramework.clearDispatchDirective();
        }
        LogUtil.dc(TAG, "beginVoiceRequest,asrType:" + asrType.toString() + ",asrMode:" + asrMode);
        if (asrMode == 1 || asrMode == 2 ||
                asrMode == 3) {
            // The listener is attached before start so the START status reaches it.
            audioInput.setAudioInputStatusListener(audioInputStatusListener);
            audioInput.start(wakeUpWord, asrType, initiator, extra);
        }
    }

    @Override
    public void endVoiceRequest(final IVoiceRequestListener requestListener) {
        LogUtil.dc(TAG, "endVoiceRequest-asrMode" + asrMode);
        // For any other mode nothing happens, and requestListener is never called.
        if (asrMode == 1 || asrMode == 2 ||
                asrMode == 3) {
            audioInput.stop(new BaseAudioInput.IResultListener() {
                @Override
                public void onFinished() {
                    if (requestListener != null) {
                        requestListener.onSucceed();
                    }
                }
            }, false);
        }
    }

    @Override
    public void cancelVoiceRequest(StopVoiceRequestInfo cancelVoiceRequestInfo, boolean isInitiative, IVoiceRequestListener
            requestListener) {
        // A cancel without an explicit choice clears dispatch directives, and the two-argument
        // form also treats the cancel as initiative.
        cancelVoiceRequest(cancelVoiceRequestInfo, isInitiative, true, requestListener);
    }

    @Override
    public void cancelVoiceRequest(final StopVoiceRequestInfo cancelVoiceRequestInfo, boolean isInitiative, boolean isClearDispatchDirective, final
    IVoiceRequestListener requestListener) {
        LogUtil.ic(TAG, "cancelVoiceRequest-asrMode:" + asrMode + " is initiative " + isInitiative +
                " reason:" + (cancelVoiceRequestInfo != null ? cancelVoiceRequestInfo.reason : "") + " description:" +
                (cancelVoiceRequestInfo != null ? cancelVoiceRequestInfo.description : "") + " DcsGlobalConfig.isAsring:" + DcsGlobalConfig.isAsring + " isClearDispatchDirective:" + isClearDispatchDirective);
        // Stored before the input is cancelled, because the CANCEL status callback reads it.
        this.isInitiative = isInitiative;
        if (asrMode == 1 || asrMode == 2 ||
                asrMode == 3) {
            // The reason is recorded globally only while recognition is running and only when a
            // reason is given; otherwise the rewake flag is just cleared.
            if (DcsGlobalConfig.isAsring) {
                DcsGlobalConfig.isRewakeOnListening = true;
                if (cancelVoiceRequestInfo != null) {
                    DcsGlobalConfig.ecStopVoiceRequestReason = cancelVoiceRequestInfo.reason;
                    DcsGlobalConfig.stopVoiceRequestReason = cancelVoiceRequestInfo.reason;
                    DcsGlobalConfig.cancelVoiceRequestInfo = cancelVoiceRequestInfo;
                }
            } else {
                DcsGlobalConfig.isRewakeOnListening = false;
            }
            // Initiative maps to mode 0 and passive to mode 1; release also uses 0.
            int mode = isInitiative ? 0 : 1;
            audioInput.cancel(mode, isClearDispatchDirective, new BaseAudioInput.IResultListener() {
                @Override
                public void onFinished() {
                    if (requestListener != null) {
                        requestListener.onSucceed();
                    }
                }
            });
        }
    }

    /**
     * 初始化语音识别打点的识别类型.
     *
     * @param asrType 识别类型
     */
    private void initStatistics(AsrType asrType) {
        DCSStatisticsImpl.getInstance().initAsrType(asrType.getType());
    }

    /**
     * Release.
     */
    public void release() {
        // Release detaches the follow-up listeners on the client, drops all local listeners,
        // cancels the input without a callback, and resets the statics to empty strings.
        setFollowupStateListener(null);
        setFollowupEnterExitListener(null);
        nearAsrEndListeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
        dialogStateListeners.clear();
        audioInput.cancel(0, true, null);
        voiceRequestListener = null;
        VoiceRequest.initiatorType = "";
        VoiceRequest.deviceStatus = "";
    }

    /**
     * 设置VoiceRequestListener.
     */
    public void setVoiceRequestListener(VoiceRequestListener voiceRequestListener) {
        this.voiceRequestListener = voiceRequestListener;
    }

    /**
     * Add dialog state listener.
     *
     * @param listener the listener
     */
    @Override
    public void addDialogStateListener(IDialogStateListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !dialogStateListeners.contains(listener)) {
            dialogStateListeners.add(listener);
        }
    }

    /**
     * Fire dialog state.
     *
     * @param dialogState the dialog state
     */
    public void fireDialogState(IDialogStateListener.DialogState dialogState) {
        // In EC mode nothing is broadcast and dialogState is left unchanged.
        if (DcsGlobalConfig.isECMode) {
            LogUtil.ic(TAG, "isECMode true, return");
            return;
        }
        // Repeats are dropped; for example, firing IDLE twice notifies listeners once.
        if (this.dialogState == dialogState) {
            return;
        }
        this.dialogState = dialogState;
        LogUtil.dc(TAG, "VoiceRequest::dialogState: " + dialogState);
        for (IDialogStateListener listener : dialogStateListeners) {
            listener.onDialogStateChanged(dialogState);
        }
    }


    public void fireSpeakState(IFollowupStateListener.SpeakState speakState) {
        // This is the reverse of fireDialogState: speak states are forwarded only in EC mode, and
        // repeats are dropped against the stored speakState.
        if (!DcsGlobalConfig.isECMode) {
            LogUtil.ic(TAG, "not ec,return!");
            return;
        }
        if (this.speakState == speakState) {
            return;
        }
        this.speakState = speakState;
        LogUtil.ic(TAG, "speakState:" + this.speakState);
        if (followupStateListener != null) {
            followupStateListener.onSpeakState(speakState);
        }
    }

    public void onNotts() {
        if (!DcsGlobalConfig.isECMode) {
            LogUtil.ic(TAG, "not ec,return!");
            return;
        }
        LogUtil.ic(TAG, "onNotts speakState:" + this.speakState);
        // Unless the stored state is SPEAKING, the listener is told IDLE directly while the stored
        // speakState stays as it was.
        if (speakState != IFollowupStateListener.SpeakState.SPEAKING && followupStateListener != null) {
            LogUtil.dc(TAG, "onNotts onSpeakState IFollowupStateListener.SpeakState.IDLE");
            followupStateListener.onSpeakState(IFollowupStateListener.SpeakState.IDLE);
        }
    }


    /**
     * 定义 VoiceRequest 的状态监听和回调接口
     */
    public interface VoiceRequestListener {
        /**
         * 开始.
         */
        public void onBegin();

        /**
         * 结束.
         */
        public void onEnd();

        /**
         * 错误.
         *
         * @param code 错误码.
         */
        public void onError(DcsErrorCode code);

    }

    /**
     * Remove dialog state listener.
     *
     * @param listener the listener
     */
    @Override
    public void removeDialogStateListener(IDialogStateListener listener) {
        if (listener != null && dialogStateListeners.contains(listener)) {
            dialogStateListeners.remove(listener);
        }
    }

    /**
     * 设置audioInput.
     */
    public void setAudioInput(BaseAudioInput audioInput) {
        this.audioInput = audioInput;
        // The new input gets the status listener; the previous input is left as it was.
        audioInput.setAudioInputStatusListener(audioInputStatusListener);
    }


    /**
     * Add near asr end listener.
     *
     * @param nearAsrEndListener the near asr end listener
     */
    public void addNearAsrEndListener(INearAsrEndListener nearAsrEndListener) {
        // Unlike dialog listeners there is no null or duplicate check. handAsrEnd skips nulls, but
        // a duplicate is notified once per entry.
        this.nearAsrEndListeners.add(nearAsrEndListener);
    }

    /**
     * Remove near asr end listener.
     *
     * @param nearAsrEndListener the near asr end listener
     */
    public void removeNearAsrEndListener(INearAsrEndListener nearAsrEndListener) {
        this.nearAsrEndListeners.remove(nearAsrEndListener);
    }

    /**
     * 获取当前会话状态.
     *
     * @return dialog state
     */
    public IDialogStateListener.DialogState getCurrentDialogState() {
        return dialogState;
    }

    /**
     * 获取followup的交互状态.
     *
     * @return followup 交互状态
     */
    public IFollowupStateListener.SpeakState getFollowupState() {
        return speakState;
    }

    /**
     * 获取是否是主动终止的对话
     *
     * @return 是否是主动终止的对话
     */
    public boolean getInitiative() {
        return isInitiative;
    }

    /**
     * 获取当前语音的近场模式状态.
     *
     * @return voice request near mode
     */
    public boolean isCurrentNearMode() {
        return isCurrentNearMode;
    }

    /**
     * 设置当前语音的近场模式.
     *
     * @param currentNearMode the current near mode
     */
    public void setCurrentNearMode(boolean currentNearMode) {
        isCurrentNearMode = currentNearMode;
    }

    /**
     * 获取是否为离线识别模式
     */
    public boolean isOfflineAsrMode() {
        // These are the same modes that skip every precheck in preBeginVoiceRequest.
        return asrMode == 3 || asrMode == 2;
    }

    /**
     * 设置语音识别模式
     */
    public void setAsrMode(int asrMode) {
        // The value is not validated and takes effect on the next begin, end or cancel call.
        this.asrMode = asrMode;
    }

    /**
     * 设置followup进入退出监听
     *
     * @param followupEnterExitListener followup进入退出监听
     */
    @Override
    public void setFollowupEnterExitListener(IFollowupEnterExitListener followupEnterExitListener) {
        // Unlike the follow-up state listener, this one is only forwarded to the client and not
        // kept here.
        dcsFramework.getDcsClient().setFollowupEnterExitListener(followupEnterExitListener);
    }

}
