/*
 * Drives the voice-input side of a dialog client. Audio-input start, cancel and stop callbacks
 * become ListenStarted, voice-print, cancel or end events sent through the message sender, server
 * directives such as Listen, StopListen, SetActiveDialog and the duplex-listen ones are handled,
 * and listen state is reported in the client context. A start callback picks EC mode, activates
 * the dialog player and sends an event carrying the audio stream; asrListener then stops audio
 * input and marks the ASR as over. State shared across these paths includes isAsrEnd, the next and
 * current initiators, voiceRequestId and several static flags in DcsGlobalConfig. setVoiceRequest
 * and setDialogDeActiveRunnable are expected before dialogs run, and dialog-player deactivation
 * and follow-up timeouts are posted as delayed tasks on the shared handler.
 */
package com.baidu.duer.dcs.devicemodule.voiceinput;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.BaseAudioInput;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.ICancelResponseListener;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.SimpleResponseListener;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.DuplexListenStoppedPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.FollowUpAskListenTimedOutPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.Initiator;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.ListenPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.ListenReportIntervalElapsedPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.ListenStartedPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.ListenStatePayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.ListenStoppedPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.ListenTimedOutPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.RecognizeStateChangedPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.ResetListenReportPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.SetActiveDialogPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.SetDuplexListenTimeoutPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.StopDuplexListenPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.message.StopListenPayload;
import com.baidu.duer.dcs.devicemodule.voiceprint.VoiceRecordedPayload;
import com.baidu.duer.dcs.framework.DcsFramework;
import com.baidu.duer.dcs.framework.LinkFactory;
import com.baidu.duer.dcs.framework.StopVoiceRequestInfo;
import com.baidu.duer.dcs.framework.StopVoiceRequestReason;
import com.baidu.duer.dcs.framework.VoiceRequest;
import com.baidu.duer.dcs.util.AsrType;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.asrerror.ASRError;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.framework.DcsResponseDispatcher;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.AppLogManager;
import com.baidu.duer.dcs.util.util.AudioCompressConfig;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责处理语音输入交互,及发送各种语音相关的事件
 * 语音交互相关模块
 */
public class VoiceInputDeviceModule extends BaseDeviceModule {
    private static final String TAG = "VoiceInputDeviceModule";

    /**
     * Replaceable through setAudioInput, which also registers audioInputStatusListener on the new
     * input so callbacks keep reaching this module.
     */
    private BaseAudioInput audioInput;
    /**
     * All delayed work of this module (dialog deactivation, follow-up-ask timeout) is posted here;
     * release removes every pending callback and message on it.
     */
    private Handler handler;
    /**
     * Set through setVoiceRequest; used to fire dialog state and to cancel and restart requests,
     * and dereferenced without a null check in the asr callbacks, handleSetActiveDialog and
     * getInitiative.
     */
    private VoiceRequest voiceRequest;
    private boolean enableWakeup;
    /**
     * Initiator of the most recently sent ListenStarted event; reported in client context,
     * timeouts, RecognizeStateChanged and listen-report events.
     */
    private Initiator currentInitiator;
    /**
     * Initiator for the next ListenStarted event, set by a Listen directive or setNextInitiator;
     * sendListenStartedEvent consumes it and resets it to null after sending.
     */
    private Initiator nextInitiator;
    /**
     * Supplies the wake word in client context and the wake-word indices of the next
     * ListenStarted; cleared after each ListenStarted is sent.
     */
    private WakeUpWord wakeUpWord;
    /**
     * True only for the duration of the synchronous send in sendListenStartedEvent, so a
     * clientContext call made during that send can tell it apart from an ongoing ASR.
     */
    private boolean isListenStarted;
    /**
     * Deactivation task supplied by setDialogDeActiveRunnable; setActive(false) posts it with a
     * one-second delay and any new setActive call removes the pending copy first.
     */
    private Runnable setActiveRunnable;
    private IReceiveDirectives receiveListenDirectives;
    private final IChannelMediaPlayer voiceOutMediaPlayer;
    private final IChannelMediaPlayer dialogMediaPlayer;
    private final DcsResponseDispatcher dcsResponseDispatcher;
    private AsrType mAsrType = AsrType.AUTO;
    // ASR过程是否结束
    private boolean isAsrEnd = true;
    /**
     * Copied into the ListenStarted payload only when the next initiator type is IRRIGATE_VOICE.
     */
    private String format;
    private final List<IVoiceInputListener> voiceInputListeners;
    private LinkFactory.LinkType linkType;
    private DcsFramework dcsFramework;
    /**
     * Message id of the last ListenStarted header; handCancelAsrStatistics reports only while it
     * is non-null and resets it, so one ListenStarted yields at most one cancel report.
     */
    private String mMessageId;
    /**
     * Dialog id of the last RecognizeStateChanged event; its callbacks deactivate the dialog only
     * if this id is still the active dialog id.
     */
    private String eventDialogId;
    // 是否上传声纹
    private boolean isVoiceRecorded = false;

    /**
     * One reusable instance, so removeCallbacks on it cancels any pending timeout before a new one
     * is posted.
     */
    private SendFollowUpAskListenTimedOutEventRunnable sendFollowUpAskListenTimedOutEventRunnable = new
            SendFollowUpAskListenTimedOutEventRunnable();

    /**
     * 音频触发Handler实现类
     */
    private BaseAudioInput.IAudioInputHandler audioInputStatusListener = new BaseAudioInput.IAudioInputHandler() {
        // Cancels the current recognition: schedules dialog deactivation, optionally clears
        // directives already dispatched, then asks the sender to cancel the event identified by
        // voiceRequestId with the given buffered size.
        @Override
        public void cancel(final int bufferedSize, boolean cancelAsrContinue, final BaseAudioInput.IResultListener
                cancelListener) {
            removeActiveRunnable();
            setActive(false);
            LogUtil.ic(TAG, "cancel asr start:" + cancelAsrContinue);
            if (cancelAsrContinue) {//取消当前识别重新请求
                dcsFramework.clearDispatchDirective();
            }
            messageSender.cancelEvent(bufferedSize, voiceRequestId, new ICancelResponseListener
                    .SimpleCancelResponseListener() {
                @Override
                public void onSucceed(int statusCode, String sn, boolean isLTTReturn, int asrPartial,
                                      int asrRetry, int endless, boolean isWakeUpInterrupted) {
                    LogUtil.ic(TAG, "cancel asr onSucceed:" + isLTTReturn + ",sn:" + sn + ",asrPartial:" + asrPartial
                            + ",asrRetry:" + asrRetry + ",endless:" + endless);
                    // Reached only when the cancel request succeeds; the ASR is then treated as
                    // ended, and in offline ASR mode audio input is stopped as well.
                    isAsrEnd = true;
                    if (voiceRequest != null && voiceRequest.isOfflineAsrMode()) {
                        audioInput.stop(null, true);
                    }
                    // Cancel statistics are reported only when the sender signals isLTTReturn.
                    if (isLTTReturn) {
                        handCancelAsrStatistics(sn, asrPartial, asrRetry, endless, isWakeUpInterrupted);
                    }
                    // CANCEL status is fired before the caller's listener is told the cancel
                    // finished.
                    audioInput.fireAudioInputStatusListener(BaseAudioInput.AudioInputStatus.CANCEL);
                    if (cancelListener != null) {
                        cancelListener.onFinished();
                    }
                }
            });
        }

        @Override
        public void start(final AsrType asrType, final InputStream inputStream, HashMap<String, Object> attachments,
                          String who) {
            removeActiveRunnable();
            mAsrType = asrType;
            boolean isUseEndlessConversation = dcsFramework.sdkConfigProvider.enableEndlessConversation();
            LogUtil.ic(TAG, "enableEndlessConversation: " + isUseEndlessConversation);
            // Follow-up initiators keep current playback; any other initiator interrupts response
            // dispatch and stops voice output before listening.
            boolean isFollowType = ("FOLLOW_UP_ASK".equals(who) || "FOLLOW_UP".equals(who));
            if (isFollowType) {
                LogUtil.ic(TAG, "FOLLOW_UP_ASK FOLLOW_UP don't stop MediaPlayer");
            } else {
                dcsResponseDispatcher.interruptDispatch();
                voiceOutMediaPlayer.stop();
            }
            String voiceRecordedEvent = null;
            // The voice-print event string is removed from the attachments, so it is not forwarded
            // as an ordinary attachment of the event.
            if (attachments != null
                    && attachments.get("ai.evnonex.device_interface.extensions.voice_print#VoiceRecorded") != null) {
                voiceRecordedEvent = (String) attachments.remove(
                        "ai.evnonex.device_interface.extensions.voice_print#VoiceRecorded");
            }
            //声纹以上传时不走EC模式
            if (isFollowType == false && (isUseEndlessConversation == false || TextUtils.isEmpty(voiceRecordedEvent) == false)) {
                closeEcMode();
            } else {
                // In the EC branch the dialog player is deactivated right away, before
                // setActive(true) below reactivates it.
                dialogMediaPlayer.setActive(false);
                openEcMode();
            }
            LogUtil.dc(TAG, "setActive true!");
            setActive(true);
            // Reset each start so asrListener's no-speech handling only reflects the current
            // request.
            isVoiceRecorded = false;
            if (TextUtils.isEmpty(voiceRecordedEvent) == false) {
                isVoiceRecorded = true;
                sendVoiceRecordedEvent(voiceRecordedEvent, inputStream, attachments, asrListener);
            } else {
                sendListenStartedEvent(asrType, inputStream, attachments, asrListener, who);
            }
            // Set after the send call returns; clientContext consults isListenStarted first, so
            // during the send itself the running-ASR branch is not taken.
            isAsrEnd = false;
        }

        @Override
        public void stop(final BaseAudioInput.IResultListener stopListener) {
            messageSender.endEvent(voiceRequestId, new SimpleResponseListener() {
                @Override
                public void onSucceed(int statusCode) {
                    if (stopListener != null) {
                        stopListener.onFinished();
                    }
                }
            });
        }
    };

    /**
     * 继续会话一定时间后给服务端上报的等待超时事件处理
     */
    public class SendFollowUpAskListenTimedOutEventRunnable implements Runnable {
        public Initiator initiator;

        private SendFollowUpAskListenTimedOutEventRunnable() {
        }

        @Override
        public void run() {
            if (!DcsGlobalConfig.isReceivedAsrResult) {
                sendFollowUpAskListenTimedOutEvent(initiator);
                if (receiveListenDirectives != null) {
                    receiveListenDirectives.onSetFollowUpAsrInitiator(null);
                }
            }
            DcsGlobalConfig.isReceivedAsrResult = false;
            initiator = null;
        }
    }

    /**
     * 首次开始asr请求返回结果处理
     */
    private final IResponseListener asrListener = new SimpleResponseListener() {
        @Override
        public void onFailed(final DcsErrorCode errorMessage) {
            LogUtil.ic(TAG, "onFailed,errorMessage:" + errorMessage
                    + ", isOfflineAsr: " + DcsGlobalConfig.isOfflineAsr);
            if (DcsGlobalConfig.isOfflineAsr) {
                voiceRequest.fireDialogState(IDialogStateListener.DialogState.IDLE);
                return;
            }
            // Outside EC mode on a PUFFER link, only the listed subError codes are counted as ASR
            // errors by the ASRError singleton; other codes are not counted.
            if (!DcsGlobalConfig.isECMode && linkType == LinkFactory.LinkType.PUFFER) {
                if (errorMessage.subError == 1 || errorMessage.subError == 1003
                        || errorMessage.subError == 1005
                        || errorMessage.subError == 2000 || errorMessage.subError == 2002
                        || errorMessage.subError == 2003
                        || errorMessage.subError == 2004
                        || errorMessage.subError == 2005
                        || errorMessage.subError == 2006
                        || errorMessage.subError == 2100
                        || errorMessage.subError == 5004) {
                    ASRError.getInstance().occurredError();
                }
            }
            // The FAILED status, the error and the possible no-input event are sent only after
            // audio input confirms it stopped, and isAsrEnd becomes true only at that point.
            audioInput.stop(new BaseAudioInput.IResultListener() {
                @Override
                public void onFinished() {
                    LogUtil.ic(TAG, "onFinished ok");
                    audioInput.fireAudioInputStatusListener(BaseAudioInput.AudioInputStatus.FAILED);
                    audioInput.fireOnDcsError(errorMessage);
                    // For subError 3101 a RecognizeStateChanged with ASR_NO_INPUT is sent, unless
                    // this request uploaded a voice print.
                    if (errorMessage.subError == 3101) {
                        LogUtil.ic(TAG, "onFinished DcsErrorCode.VAD_DETECT_NO_SPEECH isVoiceRecorded:" + isVoiceRecorded);
                        if (isVoiceRecorded == false) {
                            sendNoAsrOrLowQualityEvent(RecognizeStateChangedPayload.Status.ASR_NO_INPUT);
                        }
                    }
                    isAsrEnd = true;
                }
            }, true);

        }

        @Override
        public void onSucceed(final int statusCode) {
            LogUtil.ic(TAG, "sendListenStartedEvent onSucceed, statusCode: " + statusCode
                    + ", isOfflineAsr: " + DcsGlobalConfig.isOfflineAsr);
            if (DcsGlobalConfig.isOfflineAsr && statusCode == 200) {
                voiceRequest.fireDialogState(IDialogStateListener.DialogState.IDLE);
                return;
            }
            // Success is counted by ASRError under the same condition that counts errors in
            // onFailed, outside EC mode on a PUFFER link.
            if (!DcsGlobalConfig.isECMode && linkType == LinkFactory.LinkType.PUFFER) {
                ASRError.getInstance().occurredSuccess();
            }
            audioInput.stop(new BaseAudioInput.IResultListener() {
                @Override
                public void onFinished() {
                    LogUtil.ic(TAG, "onFinished ok");
                    audioInput.fireAudioInputStatusListener(BaseAudioInput.AudioInputStatus.FINISH);
                    if (statusCode == 204) {
                        voiceRequest.fireDialogState(IDialogStateListener.DialogState.IDLE);
                    }
                    setActive(false);
                    isAsrEnd = true;
                }
            }, true);
        }

    };

    /**
     * Id returned by the sender for the last ListenStarted or voice-print event; cancelEvent and
     * endEvent use it to name the request to cancel or end.
     */
    private String voiceRequestId;

    /**
     * Registers this module's handler on the audio input; the copy-on-write listener list lets
     * fireListenStartEvent iterate while listeners are added or removed.
     */
    public VoiceInputDeviceModule(IChannelMediaPlayer dialogPlayer,
                                  IChannelMediaPlayer voiceOutMediaPlayer, IMessageSender messageSender,
                                  BaseAudioInput audioInput,
                                  DcsResponseDispatcher dcsResponseDispatcher,
                                  LinkFactory.LinkType linkType,
                                  Handler handler, DcsFramework dcsFramework) {
        super("ai.evnonex.device_interface.voice_input", messageSender);
        this.audioInput = audioInput;
        this.dialogMediaPlayer = dialogPlayer;
        this.voiceOutMediaPlayer = voiceOutMediaPlayer;
        this.dcsResponseDispatcher = dcsResponseDispatcher;
        this.handler = handler;
        audioInput.setAudioInputHandler(audioInputStatusListener);
        this.linkType = linkType;
        this.dcsFramework = dcsFramework;
        voiceInputListeners = new CopyOnWriteArrayList<>();
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * 关闭EC-Mode
     */
    private void closeEcMode() {
        // Only on a PUFFER link does this change the global EC flag; on other links the flag is
        // left as it is.
        if (DcsGlobalConfig.isECMode && linkType == LinkFactory.LinkType.PUFFER) {
            DcsGlobalConfig.isECMode = false;
            LogUtil.ic(TAG, "closeEcMode true!");
        }
    }

    /**
     * Listen开始的事件触发
     *
     * @param event 事件对象
     */
    private void fireListenStartEvent(Event event) {
        // Listeners are called synchronously, before the event is handed to the message sender.
        for (IVoiceInputListener voiceInputListener : voiceInputListeners) {
            if (voiceInputListener != null) {
                voiceInputListener.onListenStartEvent(event);
            }
        }
    }

    /**
     * 处理云端返回Listen指令
     *
     * @param listenPayload
     */
    private void handleListen(final ListenPayload listenPayload) {
        // A FOLLOW_UP Listen is ignored while an ASR is still running.
        if (!isAsrEnd && listenPayload != null && listenPayload.initiator != null
                && "FOLLOW_UP".equals(listenPayload.initiator.type)) {
            LogUtil.ic(TAG, "!isAsrEnd  Initiator.TYPE_FOLLOW_UP");
            return;
        }

        // FOLLOW_UP_ASK is ignored while ASR runs outside EC mode. In EC mode it is accepted: a
        // positive timeout schedules the timeout task; if ASR ended a new request starts,
        // otherwise the initiator and duplex timeout go to the directive receiver. Other types and
        // null payloads always restart.
        if (listenPayload != null && listenPayload.initiator != null
                && "FOLLOW_UP_ASK".equals(listenPayload.initiator.type)) {
            //ec模式不受isAsrEnd的影响
            if (!DcsGlobalConfig.isECMode) {
                if (!isAsrEnd) {
                    LogUtil.ic(TAG, "!DcsGlobalConfig.isECMode !isAsrEnd  Initiator.TYPE_FOLLOW_UP_ASK");
                    return;
                }
            }

            // Cleared so the timeout task only counts ASR results that arrive after this
            // directive.
            DcsGlobalConfig.isReceivedAsrResult = false;
            if (listenPayload.followUpAskTimeoutInMilliseconds != null
                    && listenPayload.followUpAskTimeoutInMilliseconds > 0) {
                // Removing before posting keeps at most one pending timeout. Example:
                // followUpAskTimeoutInMilliseconds=8000 runs the task 8 seconds later unless
                // cancelFollowUpAskListenTimedOutEvent or release removes it first.
                handler.removeCallbacks(sendFollowUpAskListenTimedOutEventRunnable);
                sendFollowUpAskListenTimedOutEventRunnable.initiator = listenPayload.initiator;
                handler.postDelayed(sendFollowUpAskListenTimedOutEventRunnable, listenPayload
                        .followUpAskTimeoutInMilliseconds);
            }
            LogUtil.ic(TAG, "isAsrEnd:" + isAsrEnd);
            if (isAsrEnd) {
                restartVoiceRequestForListen(listenPayload);
            } else {
                if (receiveListenDirectives != null) {
                    receiveListenDirectives.onSetFollowUpAsrInitiator(listenPayload.initiator);
                    receiveListenDirectives.onReceiveSetDuplexListenTimeout(listenPayload
                            .duplexListenTimeoutInMilliseconds, false);
                }
            }
        } else {
            restartVoiceRequestForListen(listenPayload);
        }
    }

    /**
     * 指定当前活动会话
     *
     * @param setActiveDialogPayload
     */
    private void handleSetActiveDialog(final SetActiveDialogPayload setActiveDialogPayload) {
        // A null payload aborts, but an empty activeDialogRequestId only logs a warning and is
        // still applied.
        if (setActiveDialogPayload == null) {
            LogUtil.ic(TAG, "SetActiveDialogPayload is null!");
            return;
        } else if (TextUtils.isEmpty(setActiveDialogPayload.activeDialogRequestId)) {
            LogUtil.wc(TAG, "activeDialogRequestId is null!");
        }
        String activeDialogRequestId = setActiveDialogPayload.activeDialogRequestId;
        // Stops and deactivates voice output, makes the given id the active dialog, unblocks every
        // blocked response in the dispatcher and then reports IDLE.
        voiceOutMediaPlayer.stop();
        voiceOutMediaPlayer.setActive(false);
        DialogRequestIdHandler.getInstance().setActiveDialogRequestId(activeDialogRequestId);
        LogUtil.ic(TAG, "SetActiveDialogPayload exec ok");
        dcsResponseDispatcher.unBlockAll();
        LogUtil.ic(TAG, "unBlockAll all ok");
        voiceRequest.fireDialogState(IDialogStateListener.DialogState.IDLE);
    }

    /**
     * 开启EC-Mode
     */
    private void openEcMode() {
        // Mirrors closeEcMode: the global flag is set only on a PUFFER link.
        if (!DcsGlobalConfig.isECMode && linkType == LinkFactory.LinkType.PUFFER) {
            DcsGlobalConfig.isECMode = true;
            LogUtil.ic(TAG, "openEcMode true!");
        }
    }

    /**
     * 会话中接收到服务端Listen指令，开始一个新的listen事件请求
     */
    private void restartVoiceRequestForListen(final ListenPayload listenPayload) {
        // Stores the directive's initiator, with its duplex timeout, as the next initiator, then
        // cancels the running voice request and begins a new one from its success callback.
        // Without a voice request only the next initiator is stored.
        if (receiveListenDirectives != null) {
            receiveListenDirectives.onReceiveListen();
        }
        removeActiveRunnable();
        if (listenPayload != null && listenPayload.initiator != null) {
            nextInitiator = listenPayload.initiator;
            nextInitiator.duplexListenTimeoutInMilliseconds = listenPayload
                    .duplexListenTimeoutInMilliseconds;
        }
        if (voiceRequest != null) {
            String who = null;
            if (listenPayload != null && listenPayload.initiator != null) {
                who = listenPayload.initiator.type;
            }
            final boolean isFollowType = ("FOLLOW_UP_ASK".equals(who) || "FOLLOW_UP".equals(who));
            final String finalWho = who;
            voiceRequest.cancelVoiceRequest(new StopVoiceRequestInfo(StopVoiceRequestReason.CLOSED_BY_LISTEN_DIRECTIVE,
                            "dcssdk"),
                    false, !isFollowType, new IVoiceRequestListener() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, Object> attachments = new HashMap<>();
                            // This flag tells sendListenStartedEvent the request comes from a
                            // Listen directive, so the initiator token from the server is kept
                            // instead of regenerated.
                            attachments.put("com.baidu.duer.dcs.framework.VoiceRequest#isListen", true);
                            LogUtil.ic(TAG, "beginVoiceRequest for listen directive initiatorType:" + finalWho);
                            voiceRequest.beginVoiceRequest(null, true, finalWho, attachments);
                        }
                    });
        }
    }

    /**
     * 发送开始录音的事件
     *
     * @param commandToken asr类型
     * @param inputStream  asr识别的数据
     * @param attachments  上传云端的附带信息
     * @param listener     请求asr响应的监听器
     */
    private void sendListenStartedEvent(AsrType commandToken, final InputStream inputStream,
                                        HashMap<String, Object> attachments, IResponseListener listener, String who) {
        // The dialog request id is left empty here and filled in below once it is known.
        DialogRequestIdHeader header = new DialogRequestIdHeader(getNameSpace(), "ListenStarted", "");
        mMessageId = header.getMessageId();
        ListenStartedPayload listenStartedPayload = new ListenStartedPayload(AudioCompressConfig
                .CURRENT_AUDIO_COMPRESS_TYPE);
        if (nextInitiator != null && ("IRRIGATE_VOICE".equals(nextInitiator.type))) {
            listenStartedPayload.format = format;
        }
        String dialogRequestId;
        // Without a pending initiator one is built locally: type from who, else PRESS_AND_HOLD for
        // TOUCH and TAP for the rest, with a newly created active dialog id.
        if (nextInitiator == null) {
            nextInitiator = new Initiator();
            nextInitiator.payload = new Initiator.InitiatorPayload();
            // Wake-word indices are attached only on ACL or DCS links, with a wake word set, in
            // oneshot mode.
            if ((linkType == LinkFactory.LinkType.ACL || linkType == LinkFactory.LinkType.DCS)
                    && wakeUpWord != null && DcsGlobalConfig.isOneshot) {
                Initiator.WakeWordIndices wakeWordIndices = new Initiator.WakeWordIndices();
                wakeWordIndices.startIndexInSamples = 0;
                if (wakeUpWord != null) {
                    // End index is the wake word time times 16, clamped at zero. Example: time=500
                    // gives 8000; a negative time gives 0.
                    wakeWordIndices.endIndexInSamples = wakeUpWord.time * 16L;
                    if (wakeWordIndices.endIndexInSamples <= 0) {
                        wakeWordIndices.endIndexInSamples = 0;
                    }
                }
                nextInitiator.payload.wakeWordIndices = wakeWordIndices;
            }
            if (!TextUtils.isEmpty(who)) {
                nextInitiator.type = who;
            } else {
                if (commandToken == AsrType.TOUCH) {
                    nextInitiator.type = "PRESS_AND_HOLD";
                } else {
                    nextInitiator.type = "TAP";
                }
            }

            dialogRequestId = DialogRequestIdHandler.getInstance().createActiveDialogRequestId();
        } else {
            // Follow-up initiators get the id from createNextActiveDialogRequestId, any other
            // pending initiator a newly created active dialog id.
            if ("FOLLOW_UP_ASK".equals(nextInitiator.type)
                    || "FOLLOW_UP".equals(nextInitiator.type)) {
                dialogRequestId = DialogRequestIdHandler.getInstance().createNextActiveDialogRequestId();
            } else {
                dialogRequestId = DialogRequestIdHandler.getInstance().createActiveDialogRequestId();
            }
        }
        boolean isReStartListen = true;
        // The isListen marker is read and removed so it is not uploaded; true keeps the existing
        // token, while a missing or false marker gives a new token of the form type#UUID.
        if (attachments != null) {
            Object obj = attachments.get("com.baidu.duer.dcs.framework.VoiceRequest#isListen");
            if (obj != null) {
                isReStartListen = !(Boolean) obj;
                attachments.remove("com.baidu.duer.dcs.framework.VoiceRequest#isListen");
            }
        }
        if (isReStartListen) {
            nextInitiator.payload.token = nextInitiator.type + "#" + UUID.randomUUID().toString();
        }
        LogUtil.dc(TAG, "DCS-dialogRequestId:" + dialogRequestId);
        header.setDialogRequestId(dialogRequestId);

        listenStartedPayload.initiator = nextInitiator;

        Event event = new Event(header, listenStartedPayload);
        fireListenStartEvent(event);
        // Cleared right after the synchronous send returns, so only client context built during
        // the send sees it as true.
        isListenStarted = true;
        voiceRequestId = messageSender.sendEventAndAttachClientContext(event, inputStream, attachments, listener);
        isListenStarted = false;
        // The sent initiator becomes current and the pending initiator and wake word are consumed,
        // so the next start falls back to the local defaults unless new ones are set.
        currentInitiator = nextInitiator;
        nextInitiator = null;
        wakeUpWord = null;
    }

    private void sendNoAsrOrLowQualityEvent(RecognizeStateChangedPayload.Status status) {
        // Each event gets a new active dialog id; both callbacks schedule deactivation only if
        // that id is still active, so a newer dialog is not deactivated.
        eventDialogId = DialogRequestIdHandler.getInstance().createActiveDialogRequestId();
        DialogRequestIdHeader header = new DialogRequestIdHeader(getNameSpace(), "RecognizeStateChanged",
                eventDialogId);
        RecognizeStateChangedPayload recognizeStateChangedPayload = new RecognizeStateChangedPayload();
        recognizeStateChangedPayload.status = status;
        if (currentInitiator != null) {
            recognizeStateChangedPayload.initiator = currentInitiator;
        }
        Event event = new Event(header, recognizeStateChangedPayload);
        messageSender.sentEventAndAttachClientContext(event, new SimpleResponseListener() {
            @Override
            public void onFailed(DcsErrorCode errorMessage) {
                super.onFailed(errorMessage);
                if (DialogRequestIdHandler.getInstance().getActiveDialogRequestId().equals(eventDialogId)) {
                    setActive(false);
                } else {
                    LogUtil.dc(TAG, "RecognizeStateChanged failed , not currDialogId.");
                }
            }

            @Override
            public void onSucceed(int statusCode) {
                super.onSucceed(statusCode);
                if (DialogRequestIdHandler.getInstance().getActiveDialogRequestId().equals(eventDialogId)) {
                    setActive(false);
                } else {
                    LogUtil.dc(TAG, "RecognizeStateChanged success , not currDialogId.");
                }
            }
        });
    }

    private void sendVoiceRecordedEvent(String voiceRecordedEvent, final InputStream inputStream,
                                        HashMap<String, Object> attachments, IResponseListener listener) {

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(voiceRecordedEvent);
        } catch (final JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        String nameSpace = "";
        String name = "";
        String messageId = "";
        JSONObject headerObject;
        if (jsonObject != null && (headerObject = jsonObject.optJSONObject("header")) != null) {
            nameSpace = headerObject.optString("namespace");
            name = headerObject.optString("name");
            messageId = headerObject.optString("messageId");
        }

        MessageIdHeader header = new MessageIdHeader();
        header.setNamespace(nameSpace);
        header.setName(name);
        header.setMessageId(messageId);

        VoiceRecordedPayload voiceRecordedPayload = new VoiceRecordedPayload();
        JSONObject payload = null;
        if (jsonObject != null) {
            payload = jsonObject.optJSONObject("payload");
        }
        if (payload != null) {
            voiceRecordedPayload.token = payload.optString("token");
            voiceRecordedPayload.stage = payload.optInt("stage");
        }

        Event event = new Event(header, voiceRecordedPayload);
        // The returned id replaces voiceRequestId, so a later cancel or stop targets this upload.
        voiceRequestId = messageSender.sendEvent(event, inputStream, attachments, listener);
    }

    public void sendFollowUpAskListenTimedOutEvent(Initiator initiator) {
        // Only the initiator type and token are copied; when an initiator is given its payload
        // must be non-null.
        MessageIdHeader header = new MessageIdHeader(getNameSpace(), "FollowUpAskListenTimedOut");
        FollowUpAskListenTimedOutPayload payload = new FollowUpAskListenTimedOutPayload();
        if (initiator != null) {
            payload.initiator = new Initiator();
            payload.initiator.type = initiator.type;
            payload.initiator.payload = new Initiator.InitiatorPayload();
            payload.initiator.payload.token = initiator.payload.token;
        }
        Event event = new Event(header, payload);
        messageSender.sentEventAndAttachClientContext(event, null);
    }

    /**
     * 设置对话激活状态
     *
     * @param isActive true 激活对话播放器
     *                 false 延迟1秒执行对话去激活的定时任务
     */
    private void setActive(boolean isActive) {
        // Any pending deactivation is removed first, so repeated false calls restart the
        // one-second delay rather than stacking, and a true call cancels it.
        handler.removeCallbacks(setActiveRunnable);
        AppLogManager.getInstance().d(TAG, "setActive:" + isActive);
        if (isActive) {
            LogUtil.dc(TAG, "dialogMediaPlayer start setActive: true");
            dialogMediaPlayer.setActive(true);
        } else {
            // With no runnable set, a false call only cancels what was pending and schedules
            // nothing.
            if (setActiveRunnable != null) {
                handler.postDelayed(setActiveRunnable, 1000);
            }
        }
    }

    public void addVoiceInputListener(IVoiceInputListener voiceInputListener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per event.
        if (voiceInputListener != null && !voiceInputListeners.contains(voiceInputListener)) {
            voiceInputListeners.add(voiceInputListener);
        }
    }

    @Override
    public ClientContext clientContext() {
        String wakeWord = wakeUpWord != null ? wakeUpWord.getWord() : null;
        Header header = new Header(getNameSpace(), "ListenState");
        LogUtil.dc(TAG, "enableWakeup:" + enableWakeup);
        ListenStatePayload listenStatePayload = new ListenStatePayload(wakeWord, enableWakeup);
        if (isListenStarted) {
            if (DcsGlobalConfig.isRewakeOnListening) {
                listenStatePayload.initiator = currentInitiator;
                DcsGlobalConfig.isRewakeOnListening = false;
                LogUtil.ic(TAG, "打断开启asr");
            } else {
                LogUtil.ic(TAG, "非打断开启asr");
            }
        } else if (!isAsrEnd) {
            listenStatePayload.initiator = currentInitiator;
            if (DcsGlobalConfig.isECMode) {
                listenStatePayload.elapsedListenTimeInMilliseconds = System.currentTimeMillis()
                        - DcsGlobalConfig.listenStartTimeInMilliseconds;
                listenStatePayload.remainingListenTimeInMilliseconds = DcsGlobalConfig.timeOut
                        - (System.currentTimeMillis() - DcsGlobalConfig.startTime);
            }
        }
        // The last ASR text is reported in every state.
        listenStatePayload.asrText = DcsGlobalConfig.asrString;
        return new ClientContext(header, listenStatePayload);
    }

    public void handCancelAsrStatistics(String sn, int asrPartial, int asrRetry, int endless, boolean isWakeUpInterrupted) {
        // Reports once per ListenStarted, with a different operation type for wake-up interruption
        // and separate branches for a proactive cancel and an interrupted one, using the stored
        // cancel reason and description.
        if (voiceRequest != null && mMessageId != null) {
            boolean initiative = voiceRequest.getInitiative();
            String operationType = isWakeUpInterrupted ? "5209" : "304";
            if (initiative) {
                LogUtil.dc(TAG, "handCancelAsrStatistics:: initiative cancel : 304_2482");
                DCSStatisticsImpl.getInstance().reportError(
                        operationType, 0,
                        mMessageId, asrPartial, "ListenStarted", "-1",
                        "Proactive cancel Asr for asrType is " + mAsrType.getType() + ", sn is " + sn,
                        110, 2482, sn, asrRetry, endless,
                        DcsGlobalConfig.cancelVoiceRequestInfo.reason.toString(),
                        DcsGlobalConfig.cancelVoiceRequestInfo.description,
                        VoiceRequest.initiatorType);
            } else {
                LogUtil.dc(TAG, "handCancelAsrStatistics:: interrupt cancel : 304_2481");
                DCSStatisticsImpl.getInstance().reportError(
                        operationType, 0,
                        mMessageId, asrPartial, "ListenStarted", "-1",
                        "wakeup interrupted for asr asrType is " + mAsrType.getType() + ", sn is " + sn,
                        109, 2481, sn, asrRetry, endless,
                        DcsGlobalConfig.cancelVoiceRequestInfo.reason.toString(),
                        DcsGlobalConfig.cancelVoiceRequestInfo.description,
                        VoiceRequest.initiatorType);
            }
            // Outside EC mode on a PUFFER link a ListenStopped event with the stored stop reason
            // is also sent, and the reason is reset to UNDEFINED so it is not reused.
            if (!DcsGlobalConfig.isECMode && linkType == LinkFactory.LinkType.PUFFER) {
                sendListenStoppedEvent(DcsGlobalConfig.stopVoiceRequestReason, null);
                DcsGlobalConfig.stopVoiceRequestReason = StopVoiceRequestReason.UNDEFINED;
            }
            mMessageId = null;
        }
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        // Names not listed here raise UNSUPPORTED_OPERATION; StopListen and StopDuplexListen have
        // no effect while the ASR type is touch.
        String name = directive.getName();
        if (name.equals("StopListen")) {
            if (!DCSStatisticsImpl.getInstance().isAsrTypeTouch()) {
                audioInput.stop(null, true);
            }
            LogUtil.dc(TAG, "StopListen ok");
        } else if (name.equals("Listen")) {
            ListenPayload listenPayload = (ListenPayload) directive.getPayload();
            handleListen(listenPayload);
        } else if (name.equals("SetActiveDialog")) {
            LogUtil.ic(TAG, "receive setActiveDialog");
            SetActiveDialogPayload setActiveDialog = (SetActiveDialogPayload) directive.getPayload();
            handleSetActiveDialog(setActiveDialog);
        } else if (name.equals("StopDuplexListen")) {
            // While isEcModeDelay24H is set, StopDuplexListen is dropped before any state is
            // touched.
            if (DcsGlobalConfig.isEcModeDelay24H) {
                LogUtil.ic(TAG, "抛弃StopDuplexListen指令 DcsGlobalConfig.isEcModeDelay24H:" + DcsGlobalConfig
                        .isEcModeDelay24H);
                return;
            }
            if (!DCSStatisticsImpl.getInstance().isAsrTypeTouch()) {
                StopDuplexListenPayload stopDuplexListenPayload = (StopDuplexListenPayload) directive.getPayload();
                boolean isDelayStopDuplexListen = false;
                // While ASR runs, the stop reason and token are stored globally and the
                // directive's delay flag applies; if ASR has ended, a DuplexListenStopped event
                // with an unexpected-directive reason and zero duration is sent at once.
                if (!isAsrEnd) {
                    DcsGlobalConfig.ecStopVoiceRequestReason = StopVoiceRequestReason
                            .CLOSED_BY_STOP_DUPLEX_LISTEN_DIRECTIVE;
                    DcsGlobalConfig.stopDuplexListenToken = stopDuplexListenPayload.token;
                    isDelayStopDuplexListen = stopDuplexListenPayload.delay;
                } else {
                    sendDuplexListenStoppedEvent(StopVoiceRequestReason.UNEXPECTED_STOP_DUPLEX_LISTEN_DIRECTIVE, 0,
                            stopDuplexListenPayload.token, null);
                }
                LogUtil.ic(TAG, "isAsrEnd:" + isAsrEnd + " isDelayStopDuplexListen:" + isDelayStopDuplexListen);
                // A delayed stop only stops recording when the client reports duplex can be
                // stopped; an immediate stop always does.
                if (isDelayStopDuplexListen) {
                    //延迟停止时，仅在可停止全双工时停止录音
                    if (dcsFramework.getDcsClient().isCanStopDuplex()) {
                        audioInput.stop(null, true);
                    }
                } else {
                    audioInput.stop(null, true);
                }
            }
        } else if (name.equals("SetDuplexListenTimeout")) {
            if (DcsGlobalConfig.isEcModeDelay24H) {
                LogUtil.ic(TAG, "抛弃SetDuplexListenTimeout指令 DcsGlobalConfig.isEcModeDelay24H:" +
                        DcsGlobalConfig.isEcModeDelay24H);
                return;
            }
            // The timeout is forwarded only in EC mode on a PUFFER link and only if a directive
            // receiver is set.
            if (DcsGlobalConfig.isECMode && linkType == LinkFactory.LinkType.PUFFER) {
                SetDuplexListenTimeoutPayload payload = (SetDuplexListenTimeoutPayload) directive.getPayload();
                if (receiveListenDirectives != null) {
                    receiveListenDirectives.onReceiveSetDuplexListenTimeout(payload.timeoutInMilliseconds, payload
                            .force);
                }
            }
        } else if (name.equals("ResetListenReport")) {
            dcsFramework.getDcsClient().startSendListenReportIntervalElapsed();
        } else {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "No device to handle the directive");
        }
    }

    @Override
    public void release() {
        // Passing null removes every pending callback, including the deactivation and follow-up
        // timeout tasks.
        handler.removeCallbacksAndMessages(null);
        if (dialogMediaPlayer != null) {
            dialogMediaPlayer.release();
        }
    }

    /**
     * 移除语音输入监听器
     *
     * @param voiceInputListener
     */
    public void removeVoiceInputListener(IVoiceInputListener voiceInputListener) {
        if (voiceInputListener != null && voiceInputListeners.contains(voiceInputListener)) {
            voiceInputListeners.remove(voiceInputListener);
        }
    }

    /**
     * 发送全双工停止事件
     */
    public void sendDuplexListenStoppedEvent(StopVoiceRequestReason reason, long listenDurationInMilliseconds, String
            token, String asrError) {
        MessageIdHeader header = new MessageIdHeader(getNameSpace(), "DuplexListenStopped");
        DuplexListenStoppedPayload payload = new DuplexListenStoppedPayload();
        payload.reason = reason;
        payload.listenDurationInMilliseconds = listenDurationInMilliseconds;
        if (!TextUtils.isEmpty(token)) {
            payload.token = token;
        }
        if (StopVoiceRequestReason.CLOSED_BY_ASR_ERROR == reason) {
            payload.extra = new DuplexListenStoppedPayload.Extra(asrError);
        }
        Event event = new Event(header, payload);
        messageSender.sentEventAndAttachClientContext(event, null);
        LogUtil.ic(TAG, "sendDuplexListenStoppedEvent:" + reason);
    }

    /**
     * 上报录音已持续的时长
     */
    public void sendListenReportIntervalElapsedEvent(int offsetInMilliseconds) {
        MessageIdHeader header = new MessageIdHeader(getNameSpace(), "ListenReportIntervalElapsed");
        ListenReportIntervalElapsedPayload payload = new ListenReportIntervalElapsedPayload();
        // Reports the offset together with the current initiator, which may be null if no
        // ListenStarted was sent yet.
        payload.initiator = currentInitiator;
        payload.offsetInMilliseconds = offsetInMilliseconds;
        Event event = new Event(header, payload);
        messageSender.sentEventAndAttachClientContext(event, null);
    }

    /**
     * 发送停止录音的事件
     *
     * @param reason asr停止的原因
     */
    public void sendListenStoppedEvent(StopVoiceRequestReason reason, String asrError) {
        MessageIdHeader header = new MessageIdHeader(getNameSpace(), "ListenStopped");
        ListenStoppedPayload listenStoppedPayload = new ListenStoppedPayload();
        listenStoppedPayload.reason = reason;
        if (StopVoiceRequestReason.CLOSED_BY_ASR_ERROR == reason) {
            listenStoppedPayload.extra = new ListenStoppedPayload.Extra(asrError);
        }
        Event event = new Event(header, listenStoppedPayload);
        messageSender.sendEvent(event, null);
        LogUtil.ic(TAG, "sendListenStoppedEvent:" + reason);
    }

    /**
     * listen等待超时后发送的事件
     */

    public void sendListenTimeoutEvent() {
        // Uses a newly created active dialog id, and schedules dialog deactivation whether sending
        // succeeds or fails.
        String dialogId = DialogRequestIdHandler.getInstance().createActiveDialogRequestId();
        LogUtil.ecf("DCS-ListenTimeoutDialogId:" + dialogId);
        DialogRequestIdHeader header = new DialogRequestIdHeader(getNameSpace(), "ListenTimedOut", dialogId);
        ListenTimedOutPayload listenTimedOutPayload = new ListenTimedOutPayload();
        if (currentInitiator != null) {
            listenTimedOutPayload.initiator = currentInitiator;
        }
        Event event = new Event(header, listenTimedOutPayload);
        messageSender.sendEvent(event, new SimpleResponseListener() {
            @Override
            public void onSucceed(int statusCode) {
                super.onSucceed(statusCode);
                setActive(false);
            }

            @Override
            public void onFailed(DcsErrorCode errorMessage) {
                super.onFailed(errorMessage);
                setActive(false);
            }
        });
    }

    public void setAudioInput(BaseAudioInput audioInput) {
        this.audioInput = audioInput;
        audioInput.setAudioInputHandler(audioInputStatusListener);
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(getNameSpace() + "StopListen", StopListenPayload.class);
        map.put(getNameSpace() + "Listen", ListenPayload.class);
        map.put(getNameSpace() + "SetActiveDialog", SetActiveDialogPayload.class);
        map.put(getNameSpace() + "StopDuplexListen", StopDuplexListenPayload.class);
        map.put(getNameSpace() + "SetDuplexListenTimeout", SetDuplexListenTimeoutPayload.class);
        map.put(getNameSpace() + "ResetListenReport", ResetListenReportPayload.class);
        return map;
    }

    /**
     * Notified synchronously with each ListenStarted event before it is sent.
     */
    public interface IVoiceInputListener {
        /**
         * ASR录音开始的事件触发
         *
         * @param event
         */
        void onListenStartEvent(Event event);
    }

    /**
     * 取消继续会话等待超时事件
     */
    public void cancelFollowUpAskListenTimedOutEvent() {
        handler.removeCallbacks(sendFollowUpAskListenTimedOutEventRunnable);
    }

    public Initiator getCurrentInitiator() {
        return currentInitiator;
    }

    public boolean getInitiative() {
        // Requires setVoiceRequest to have been called.
        return voiceRequest.getInitiative();
    }

    /**
     * 移除定时器
     */
    public void removeActiveRunnable() {
        handler.removeCallbacks(setActiveRunnable);
    }

    public void setCurrentInitiator(Initiator currentInitiator) {
        this.currentInitiator = currentInitiator;
    }

    /**
     * 设置对话去激活的定时任务
     *
     * @param setActiveRunnable
     */
    public void setDialogDeActiveRunnable(Runnable setActiveRunnable) {
        // Supplies the task that setActive(false) posts with a one-second delay.
        this.setActiveRunnable = setActiveRunnable;
    }

    public void setEnableWakeup(boolean enableWakeup) {
        this.enableWakeup = enableWakeup;
    }

    public void setNextInitiator(Initiator nextInitiator) {
        // Consumed by the next sendListenStartedEvent, which also decides its token and dialog id
        // from its type.
        this.nextInitiator = nextInitiator;
    }

    public void setReceiveListenDirectives(IReceiveDirectives receiveListenDirectives) {
        this.receiveListenDirectives = receiveListenDirectives;
    }

    public void setVoiceRequest(VoiceRequest voiceRequest) {
        this.voiceRequest = voiceRequest;
    }

    public void setWakeUpInfo(WakeUpWord word) {
        // Consumed by the next ListenStarted; it is also reported in client context until then.
        this.wakeUpWord = word;
    }

    /**
     * listen指令接收处理监听器
     */

    public interface IReceiveDirectives {
        /**
         * Called before a Listen directive cancels and restarts the voice request.
         */
        void onReceiveListen();

        /**
         * Called with the duplex timeout from SetDuplexListenTimeout in EC mode, or with force
         * false from a FOLLOW_UP_ASK received while ASR runs.
         */
        void onReceiveSetDuplexListenTimeout(long timeoutInMilliseconds, boolean force);

        /**
         * Called with the initiator of a FOLLOW_UP_ASK received while ASR runs, and with null when
         * the follow-up timeout fires.
         */
        void onSetFollowUpAsrInitiator(Initiator initiator);
    }

}
