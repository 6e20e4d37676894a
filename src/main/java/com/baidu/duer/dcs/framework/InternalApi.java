/*
 * Exposes the SDK's internal operations to an upper layer by forwarding calls to the wrapped
 * DcsSdkImpl. The calls go mostly through its DcsFramework, through device modules looked up by
 * namespace string, through the multi-channel media player, and through static singletons such as
 * HttpConfig and DialogRequestIdHandler. Text queries, spoken requests, wake word switching and
 * dialog interruption first cancel the running voice request and act only in the cancellation
 * callback. The WithoutCancelAsr and WithoutInterrupt variants act at once. Stopping,
 * interrupting, pausing and resuming playback combine dispatcher interruption, channel resets and
 * pause flags in a fixed order. Credentials, tokens and feature switches are written to static
 * configuration, and credentials are also persisted to preferences.
 */
package com.baidu.duer.dcs.framework;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.api.BaseAudioInput;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IAsrEventListener;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IDcsRequestBodySentListener;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.api.IDirectiveIntercepter;
import com.baidu.duer.dcs.api.IFinishedDirectiveListener;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.IMultipartDirectiveHeaderListener;
import com.baidu.duer.dcs.api.INearAsrEndListener;
import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.api.IPreSwitchWakeWordListener;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.ISwitchAsrNearFarListener;
import com.baidu.duer.dcs.api.IUnHandleDirectiveListener;
import com.baidu.duer.dcs.api.IUserDeviceListener;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.player.ITTSPositionInfoListener;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.BaseWakeup;
import com.baidu.duer.dcs.api.wakeup.IStopWakeupListener;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.dci.Dci;
import com.baidu.duer.dcs.dci.DciSPUtil;
import com.baidu.duer.dcs.devicemodule.alerts.AlertsDeviceModule;
import com.baidu.duer.dcs.devicemodule.custominteraction.CustomUserInteractionDeviceModule;
import com.baidu.duer.dcs.devicemodule.dci.DciDeviceModule;
import com.baidu.duer.dcs.devicemodule.dci.message.SetLocalElectionModePayload;
import com.baidu.duer.dcs.devicemodule.directive.InterDirectiveDeviceModule;
import com.baidu.duer.dcs.devicemodule.playbackcontroller.PlaybackControllerDeviceModule;
import com.baidu.duer.dcs.devicemodule.settings.message.SetWakeWordPayload;
import com.baidu.duer.dcs.devicemodule.system.SystemDeviceModule;
import com.baidu.duer.dcs.devicemodule.system.message.Boot;
import com.baidu.duer.dcs.devicemodule.system.message.DeviceDefaultConfigPayload;
import com.baidu.duer.dcs.devicemodule.textinput.TextInputDeviceModule;
import com.baidu.duer.dcs.devicemodule.textinput.message.TextInputPayload;
import com.baidu.duer.dcs.devicemodule.voiceinput.VoiceInputDeviceModule;
import com.baidu.duer.dcs.devicemodule.voiceoutput.VoiceOutputDeviceModule;
import com.baidu.duer.dcs.framework.internalapi.IDcsInternalProvider;
import com.baidu.duer.dcs.framework.internalapi.IDirectiveReceivedListener;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.framework.internalapi.IInteractionStrategy;
import com.baidu.duer.dcs.framework.location.Location;
import com.baidu.duer.dcs.framework.smarthome.ISmartHomeManager;
import com.baidu.duer.dcs.framework.upload.contact.IUpload;
import com.baidu.duer.dcs.http.HttpManager;
import com.baidu.duer.dcs.http.callback.HttpRequestErrorCallback;
import com.baidu.duer.dcs.oauth.api.OauthSPUtil;
import com.baidu.duer.dcs.oauth.api.SimpleAccessTokenManager;
import com.baidu.duer.dcs.tts.ITts;
import com.baidu.duer.dcs.tts.SpeakOfflineRequest;
import com.baidu.duer.dcs.tts.TtsWrapper;
import com.baidu.duer.dcs.userdevice.UserDeviceManager;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.MultipartDirectiveHeader;
import com.baidu.duer.dcs.util.RecordAsrPointHelper;
import com.baidu.duer.dcs.util.WakeUpUtil;
import com.baidu.duer.dcs.util.asrerror.ASRError;
import com.baidu.duer.dcs.util.asrerror.AsrEndHandler;
import com.baidu.duer.dcs.util.asrerror.IAsrErrorListener;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.DcsJsonProcessingException;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.PreferenceUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.duer.dcs.wakeup.WakeupAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@KeepClassAll
public class InternalApi {
    /**
     * Log tag; only the wake word switch passes it to LogUtil, and the other methods log without a
     * tag.
     */
    private static final String TAG = "InternalApi";
    /**
     * Set once in the constructor and never replaced. Most methods dereference it and its
     * framework without null checks, so calls made through this facade expect the SDK and its
     * framework to exist already.
     */
    private final DcsSdkImpl dcsSdkImpl;

    /**
     * Holds the SDK instance it is given, so every change made through this facade acts on that
     * shared SDK state.
     */
    public InternalApi(DcsSdkImpl dcsSdkImpl) {
        this.dcsSdkImpl = dcsSdkImpl;
    }

    /**
     * 获取语音识别组件model的信息
     *
     * @return
     */
    public BaseAudioInput getAudioInput() {
        return dcsSdkImpl.getAudioInput();
    }

    /**
     * 获取到IMessageSender
     *
     * @return
     */
    public IMessageSender getMessageSender() {
        // Reads the framework's messageSender field directly; postEvent(String) and
        // postEventForProtoBuf both send through this object.
        return dcsSdkImpl.getFramework().messageSender;
    }

    /**
     * 获取定位handler
     *
     * @return
     */
    public Location.LocationHandler getLocationHandler() {
        // Reads the handler held by the framework's Location object, the same object that
        // setLocationHandler registers into.
        return dcsSdkImpl.getFramework().getLocation().getLocationHandler();
    }

    /**
     * 设置地址获取handler
     *
     * @param locationHandler
     */
    public void setLocationHandler(Location.LocationHandler locationHandler) {
        dcsSdkImpl.getFramework().getLocation().registerLocationHandler(locationHandler);
    }

    /**
     * 获取到IUpload
     *
     * @return
     */
    public IUpload getUpload() {
        return dcsSdkImpl.getUpload();
    }

    /**
     * 获取到唤醒组件model的信息
     *
     * @return
     */
    public IWakeupAgent getWakeupAgent() {
        return dcsSdkImpl.getWakeupAgent();
    }

    /**
     * 中间层可以主动触发手动输入文本的流程
     *
     * @param textInputPayload textInputPayload
     */
    public void sendQuery(Payload textInputPayload) {
        // A null payload returns before any side effect, so playback and the voice request are
        // left untouched.
        if (textInputPayload == null) {
            return;
        }
        // Playback is stopped synchronously, before the voice request is cancelled, so the text
        // query does not start while a reply is still playing.
        stopSpeaker();
        // The module is looked up by namespace on every call. If nothing is registered under it,
        // playback has already been stopped but no event is sent.
        final TextInputDeviceModule textInputDeviceModule = (TextInputDeviceModule) dcsSdkImpl
                .getFramework().getDeviceModule("ai.evnonex.device_interface.text_input");
        if (textInputDeviceModule != null) {
            final Payload payload = textInputPayload;
            // Records why the voice request is being closed, with the calling method as the detail
            // text.
            StopVoiceRequestInfo info = new StopVoiceRequestInfo(
                    StopVoiceRequestReason.CLOSED_BY_UNEXPECTED_TEXT_INPUT,
                    "call InternalApi.sendQuery");
            // The text event is sent only from onSucceed, after the running voice request has been
            // cancelled; if cancellation never reports success, nothing is sent and the state
            // stays as it was.
            dcsSdkImpl.getVoiceRequest().cancelVoiceRequest(info, new IVoiceRequestListener() {
                @Override
                public void onSucceed() {
                    textInputDeviceModule.sendTextInputEvent(payload);
                    // The dialog state is forced to IDLE right after the event is handed to the
                    // module, on the callback's thread.
                    dcsSdkImpl.fireDialogState(IDialogStateListener.DialogState.IDLE);
                }
            });
        }
    }

    /**
     * 手动输入文本,不用于识别后的二次输入，会中断其他音频输出播放，与sendQuery(Payload)公用实现
     *
     * @param originMsg 输入文本
     */
    public void sendQuery(String originMsg) {
        // The constructed payload is never null, so the null guard in the payload overload cannot
        // fire from here; empty text is passed on as is.
        TextInputPayload textInputPayload = new TextInputPayload(originMsg);
        sendQuery(textInputPayload);
    }


    /**
     * 手动输入文本,不用于识别后的二次输入,不中断其他输出播放
     *
     * @param originMsg 输入文本
     */
    public void sendQueryWithoutCancelAsrAndWithoutInterrupt(String originMsg) {
        // Unlike sendQuery, nothing is stopped, no voice request is cancelled and the dialog state
        // is not changed; the module's non-interrupting send is used instead.
        final TextInputPayload textInputPayload = new TextInputPayload(originMsg);
        TextInputDeviceModule module = (TextInputDeviceModule) dcsSdkImpl
                .getFramework().getDeviceModule("ai.evnonex.device_interface.text_input");
        if (module != null) {
            module.sendTextInputEventWithoutInterrupt(textInputPayload);
        }
    }


    /**
     * 中间层主动发起播报请求，默认打断当前播放
     *
     * @param file 播报文本
     */
    public void speakRequest(String file) {
        // Defaults to interrupting, so current playback is stopped before the request is made.
        speakRequest(file, true);
    }

    /**
     * Speaks text through the custom user interaction module after cancelling any voice request.
     * isInterrupt both decides whether stopSpeaker runs here and is passed on to the module.
     */
    public void speakRequest(String file, boolean isInterrupt) {
        // Null and empty text are both rejected before anything is stopped or cancelled.
        if (TextUtils.isEmpty(file)) {
            LogUtil.ec("speakRequest text isEmpty,return");
            return;
        }

        LogUtil.ic("speakRequest, interrupt:" + isInterrupt);
        // When false, current playback keeps running and only the voice request is cancelled
        // before speaking.
        if (isInterrupt) {
            stopSpeaker();
        }

        final CustomUserInteractionDeviceModule userInteractionModule =
                (CustomUserInteractionDeviceModule) dcsSdkImpl.getFramework()
                        .getDeviceModule("ai.evnonex.device_interface.extensions.custom_user_interaction");
        if (userInteractionModule != null) {
            // Copied into final locals so the anonymous callback below can capture them.
            final boolean interrupt = isInterrupt;
            final String text = file;
            StopVoiceRequestInfo info = new StopVoiceRequestInfo(
                    StopVoiceRequestReason.CLOSED_BY_UNEXPECTED_SPEECH,
                    "call InternalApi.speakRequest");
            // speakRequested runs only once cancellation reports success; playback, when
            // interrupting, was already stopped before this cancel began.
            dcsSdkImpl.getVoiceRequest().cancelVoiceRequest(info, new IVoiceRequestListener() {
                @Override
                public void onSucceed() {
                    userInteractionModule.speakRequested(text, interrupt);
                }
            });
        }
    }

    /**
     * Same validation and interrupt handling as speakRequest, but the module is called immediately
     * on the caller's thread and the running voice request is not cancelled.
     */
    public void speakRequestWithoutCancelAsr(String file, boolean isInterrupt) {

        if (TextUtils.isEmpty(file)) {
            LogUtil.ec("speakRequestWithoutCancelAsr text isEmpty,return");
            return;
        }

        LogUtil.ic("speakRequestWithoutAsr, interrupt:" + isInterrupt);
        if (isInterrupt) {
            stopSpeaker();
        }

        final CustomUserInteractionDeviceModule userInteractionModule =
                (CustomUserInteractionDeviceModule) dcsSdkImpl.getFramework()
                        .getDeviceModule("ai.evnonex.device_interface.extensions.custom_user_interaction");

        if (userInteractionModule != null) {
            userInteractionModule.speakRequested(file, isInterrupt);
        }
    }

    /**
     * 通过外部文件直接post过来
     *
     * @param event event
     */
    public void postEvent(Event event, IResponseListener listener) {
        // Sends a prebuilt Event object through the framework, which reports the outcome to the
        // listener.
        dcsSdkImpl.getFramework().sendEvent(event, listener);
    }

    /**
     * PB协议发送带二进制数据的事件到服务端
     *
     * @param binaryData     二进制数据
     * @param eventJson      事件json数据
     * @param messageIdKey   event中 namespace下messageId的key
     * @param responseListen 请求的监听
     */
    public void postEventForProtoBuf(byte[] binaryData, String eventJson, String messageIdKey, IResponseListener responseListen) {
        // Goes through the same message sender as the JSON overload, but on its protobuf path;
        // messageIdKey names where the message id sits in eventJson.
        getMessageSender().sendEventForPB(binaryData, eventJson, messageIdKey, responseListen);
    }

    /**
     * 通过json的字符串直接post上去给服务端
     *
     * @param eventJson json的字符串
     * @param listener  发送请求发送成功或者失败的监听
     */
    public void postEvent(String eventJson, IResponseListener listener) {
        // The JSON string is forwarded unchanged; no client context is added here.
        getMessageSender().sendEvent(eventJson, listener);
    }

    /**
     * 中间层主动触发的离线播报文本
     *
     * @param text           文本
     * @param isInterupCidia 是否打断当前播放
     */
    public void speakOfflineRequest(String text, boolean isInterupCidia) {
        // Null or empty text is logged and ignored before any playback is touched.
        if (TextUtils.isEmpty(text)) {
            LogUtil.ec("speakOfflineRequest text isEmpty,return");
            return;
        }

        LogUtil.ic("speakOfflineRequest, interrupt:" + isInterupCidia);
        // Interrupting also stops any earlier offline speech, because stopSpeaker calls stop on
        // the SDK's SpeakOfflineRequest.
        if (isInterupCidia) {
            stopSpeaker();
        }

        final String originMsg = text;
        final boolean isInterrupt = isInterupCidia;

        // Uses the same closure reason as speakRequest, with this method's name as the detail.
        StopVoiceRequestInfo info = new StopVoiceRequestInfo(
                StopVoiceRequestReason.CLOSED_BY_UNEXPECTED_SPEECH,
                "call InternalApi.speakOfflineRequest");
        // The offline query starts only after the voice request is cancelled, and the interrupt
        // flag is forwarded with it.
        dcsSdkImpl.getVoiceRequest().cancelVoiceRequest(info, new IVoiceRequestListener() {
            @Override
            public void onSucceed() {
                dcsSdkImpl.getSpeakOfflineRequest().speakOfflineQuery(originMsg, isInterrupt);
            }
        });
    }

    /**
     * 中间层主动触发的离线播报文本,该文本会打断当前播放
     *
     * @param text text
     */
    public void speakOfflineRequest(String text) {
        // Convenience overload that always interrupts current playback.
        speakOfflineRequest(text, true);
    }

    /**
     * Offline counterpart of speakRequestWithoutCancelAsr: validates, optionally stops playback,
     * then speaks at once without cancelling the voice request.
     */
    public void speakOfflineRequestWithoutCancelAsr(String text, boolean isInterupCidia) {
        if (TextUtils.isEmpty(text)) {
            LogUtil.ec("speakOfflineRequestWithoutCancelAsr text isEmpty,return");
            return;
        }

        LogUtil.ic("speakOfflineRequestWithoutAsr, interrupt:" + isInterupCidia);
        if (isInterupCidia) {
            stopSpeaker();
        }

        final String originMsg = text;
        boolean isInterrupt = isInterupCidia;

        dcsSdkImpl.getSpeakOfflineRequest().speakOfflineQuery(originMsg, isInterrupt);

    }

    /**
     * 给网络请求添加请求的监听
     *
     * @param listener 实现IDcsRequestBodySentListener接口,监听请求发送的消息体
     */
    public void addRequestBodySentListener(IDcsRequestBodySentListener listener) {
        // Null listeners are ignored rather than forwarded to the framework.
        if (listener != null) {
            dcsSdkImpl.getFramework().addRequestBodySentListener(listener);
        }
    }


    /**
     * 删除添加的监听器
     *
     * @param listener 实现IDcsRequestBodySentListener接口,监听请求发送的消息体
     */
    public void removeRequestBodySentListener(IDcsRequestBodySentListener listener) {
        // Null listeners are ignored, mirroring addRequestBodySentListener.
        if (listener != null) {
            dcsSdkImpl.getFramework().removeRequestBodySentListener(listener);
        }
    }


    /**
     * 中间层触发停止语音识别和tts的播放
     */
    public void stopSpeaker() {
        // Stops in four steps in this order: the response dispatcher is interrupted, the SDK's
        // active runnable is removed, every channel is stopped, and the DIALOGUE channel is reset
        // by name.
        final DcsFramework framework = dcsSdkImpl.getFramework();
        framework.dcsResponseDispatcher.interruptDispatch();
        dcsSdkImpl.removeActiveRunnable();
        framework.multiChannelMediaPlayer.stopAll();
        framework.multiChannelMediaPlayer.reset(MediaChannel.DIALOGUE.channelName);

        // Offline speech is stopped through its own object; a null return means there is nothing
        // to stop and is tolerated.
        SpeakOfflineRequest speakOfflineRequest = dcsSdkImpl.getSpeakOfflineRequest();
        if (speakOfflineRequest != null) {
            speakOfflineRequest.stop();
        }

        // The state moves to IDLE only if it was SPEAKING, so any other dialog state is left
        // unchanged. The cast requires the SDK's voice request to be a VoiceRequest.
        if (((VoiceRequest) dcsSdkImpl.getVoiceRequest()).getCurrentDialogState()
                == IDialogStateListener.DialogState.SPEAKING) {
            dcsSdkImpl.fireDialogState(IDialogStateListener.DialogState.IDLE);
        }
    }

    /**
     * Narrower stop used for the SPEAK channel: it interrupts dispatch and stops only the given
     * player. It leaves other channels and the active runnable alone, then drops SPEAKING to IDLE
     * like stopSpeaker.
     */
    private void stopSpeak(MultiChannelMediaPlayer.ChannelMediaPlayer speakMediaPlayer) {
        DcsFramework dcsFramework = dcsSdkImpl.getFramework();
        dcsFramework.dcsResponseDispatcher.interruptDispatch();
        speakMediaPlayer.stop();
        if (((VoiceRequest) dcsSdkImpl.getVoiceRequest()).getCurrentDialogState()
                == IDialogStateListener.DialogState.SPEAKING) {
            dcsSdkImpl.fireDialogState(IDialogStateListener.DialogState.IDLE);
        }

    }

    /**
     * 停止指定通道的播放
     */
    public void stopChannelMediaPlayer(MediaChannel channel) {
        // A channel with no player yields null, and the call becomes a no-op.
        DcsFramework dcsFramework1 = dcsSdkImpl.getFramework();
        MultiChannelMediaPlayer.ChannelMediaPlayer cmp = dcsFramework1
                .multiChannelMediaPlayer.getChannelMediaPlayer(channel);
        if (cmp == null) {
            return;
        }
        // SPEAK also interrupts dispatch and may reset the dialog state. ALERT and AUDIO only stop
        // their own player. Every other channel is left playing, even when it has a player.
        switch (channel) {
            case SPEAK:
                stopSpeak(cmp);
                break;
            case ALERT:
            case AUDIO:
                cmp.stop();
                break;
            default:
                break;
        }
    }

    /**
     * 中间层触发取消当前的识别过程，可用于主动识别取消的地方
     */
    public void interruptSpeaker() {
        DcsFramework dcsFramework = dcsSdkImpl.getFramework();

        // Each module is fetched by namespace and checked with instanceof, so a missing or
        // differently typed module is skipped without error.
        BaseDeviceModule module = dcsFramework.getDeviceModule("ai.evnonex.device_interface.alerts");
        if (module != null) {
            AlertsDeviceModule alertsDeviceModule = null;
            if (module instanceof AlertsDeviceModule) {
                alertsDeviceModule = (AlertsDeviceModule) module;
            }
            if (alertsDeviceModule != null) {
                //定时器pause， 恢复播放的时候再resume alert
                alertsDeviceModule.setPauseAll(true);
            }
        }

        // Voice input and text input each drop their own active runnable; unlike stopSpeaker, the
        // SDK-level runnable is not removed here.
        module = dcsFramework.getDeviceModule("ai.evnonex.device_interface.voice_input");
        if (module != null) {
            VoiceInputDeviceModule voiceInputDeviceModule = null;
            if (module instanceof VoiceInputDeviceModule) {
                voiceInputDeviceModule = (VoiceInputDeviceModule) module;
            }
            if (voiceInputDeviceModule != null) {
                voiceInputDeviceModule.removeActiveRunnable();
            }
        }

        module = dcsFramework.getDeviceModule("ai.evnonex.device_interface.text_input");
        if (module != null) {
            TextInputDeviceModule textInputDeviceModule = null;
            if (module instanceof TextInputDeviceModule) {
                textInputDeviceModule = (TextInputDeviceModule) module;
            }
            if (textInputDeviceModule != null) {
                textInputDeviceModule.removeActiveRunnable();
            }
        }

        // The DIALOGUE channel is reset, but the other channels are paused rather than stopped,
        // which differs from stopSpeaker's stopAll.
        dcsFramework.multiChannelMediaPlayer.reset(MediaChannel.DIALOGUE.channelName);
        dcsFramework.multiChannelMediaPlayer.pauseAll();


    }


    /**
     * 中间层触发暂停所有音频或语音
     */
    public void pauseSpeaker() {
        // Runs the full interruption first, then sets the player-wide pause flag that
        // resumeSpeaker clears.
        interruptSpeaker();
        final DcsFramework framework = dcsSdkImpl.getFramework();
        framework.multiChannelMediaPlayer.setPauseAll(true);
    }

    /**
     * 中间层触发恢复所有音频或语音
     */
    public void resumeSpeaker() {
        final DcsFramework framework = dcsSdkImpl.getFramework();

        // Undoes both pause steps: the alert pause set in interruptSpeaker, then the player-wide
        // flag set in pauseSpeaker.
        BaseDeviceModule module = framework.getDeviceModule("ai.evnonex.device_interface.alerts");
        if (module != null) {
            AlertsDeviceModule alertsDeviceModule = null;
            if (module instanceof AlertsDeviceModule) {
                alertsDeviceModule = (AlertsDeviceModule) module;
            }
            if (alertsDeviceModule != null) {
                alertsDeviceModule.setPauseAll(false);
            }
        }

        framework.multiChannelMediaPlayer.setPauseAll(false);

        // Called with null once both pause flags have been cleared.
        framework.multiChannelMediaPlayer.deactivateChannel(null);
    }


    /**
     * 给外面提供querystring的访问
     *
     * @return
     */
    public String getDeviceTagQueryString() {
        // Returns the static HttpConfig.DEVICE_TAG value as it stands at call time.
        return HttpConfig.DEVICE_TAG;
    }

    /**
     * 获取本地唤醒的启动开关状态
     *
     * @return
     */
    public boolean getLocalDci() {
        // Reads the switch from the Dci singleton, not from the device module that setLocalDci
        // writes through.
        return Dci.getInstance().isDciOn();
    }

    /**
     * 设置本地唤醒的启动开关
     *
     * @param isOpen 是否开启
     */
    public void setLocalDci(boolean isOpen) {
        // getDeviceModule throws only for an empty namespace, so a missing DCI module simply makes
        // this call a no-op.
        final DciDeviceModule dciDeviceModule = (DciDeviceModule) getDeviceModule(
                "ai.evnonex.device_interface.dci");
        if (dciDeviceModule != null) {
            final SetLocalElectionModePayload payload = new SetLocalElectionModePayload();
            payload.localElectionMode = isOpen;
            // Both wait times are read from stored preferences through DciSPUtil; only the mode
            // flag comes from the caller.
            payload.waitBeforeLocalWakeupInMs = DciSPUtil.getWakeupWaitBeforeTime(
                    SystemServiceManager.getAppContext());
            payload.waitAfterLocalWakeupInMs = DciSPUtil.getWakeupWaitAfterTime(
                    SystemServiceManager.getAppContext());
            dciDeviceModule.handleSetLocalElectionMode(payload);
        }

    }

    /**
     * 通知SDK渲染完成
     *
     * @param token
     */
    public void setRenderFinish(String token) {
        // Empty or null tokens are logged and ignored.
        if (TextUtils.isEmpty(token)) {
            LogUtil.ic("setRenderFinish token is null!");
            return;
        }
        DcsFramework framework = dcsSdkImpl.getFramework();
        // Both the framework and its dispatcher are null-checked here, so this call does nothing
        // when either is absent.
        if (framework != null && framework.dcsResponseDispatcher != null) {
            framework.dcsResponseDispatcher.unBlockWaitRenderFinish(token);
        }
    }

    public ConcurrentHashMap<String, BaseDeviceModule> getAllDeviceModule() {
        // Returns the framework's concurrent map of registered modules as the framework provides
        // it.
        return dcsSdkImpl.getFramework().getAllDeviceModule();
    }

    /**
     * 获取自定义能力DeviceModule
     *
     * @param nameSpace
     * @return
     */
    public BaseDeviceModule getDeviceModule(String nameSpace) {
        // An empty or null namespace throws IllegalArgumentException. An unknown namespace returns
        // whatever the framework gives, and the callers in this class treat that result as
        // possibly null.
        if (TextUtils.isEmpty(nameSpace)) {
            throw new IllegalArgumentException("namespace  is isEmpty");
        }
        return dcsSdkImpl.getFramework().getDeviceModule(nameSpace);
    }


    /**
     * 通过json数据post事件到服务端
     *
     * @param eventJson            json数据
     * @param clientContextsScopes namespace的list
     * @param listener             请求的监听
     */
    public void postEventWithClientContextsByNameSpace(JSONObject eventJson,
                                                       ArrayList<String> clientContextsScopes,
                                                       IResponseListener listener) {
        // The namespace list and listener are forwarded to the framework unchanged.
        dcsSdkImpl.getFramework().postEventWithClientContextsByNameSpace(eventJson,
                clientContextsScopes, listener);
    }

    /**
     * 通过json数据post事件到服务端
     *
     * @param eventJson json数据
     * @param listener  请求的监听
     */
    public void postEventWithoutClientContexts(JSONObject eventJson, IResponseListener listener) {
        dcsSdkImpl.getFramework().sendEventWithoutClientContexts(eventJson, listener);
    }

    /**
     * 通过json数据post事件到服务端
     *
     * @param eventJson json数据
     * @param listener  请求的监听
     * @deprecated use {@link #postEventWithAllClientContexts(JSONObject, IResponseListener)}
     * or {@link #postEventWithoutClientContexts(JSONObject, IResponseListener)}
     * or {@link #postEventWithClientContextsByNameSpace(JSONObject, ArrayList, IResponseListener)}
     * replace
     */
    @Deprecated
    public void postEvent(JSONObject eventJson, IResponseListener listener) {
        // Deprecated alias that makes the same framework call as postEventWithAllClientContexts.
        dcsSdkImpl.getFramework().sendEventWithAllClientContexts(eventJson, listener);
    }

    /**
     * 通过json数据post事件到服务端
     *
     * @param eventJson json数据
     * @param listener  请求的监听
     */
    public void postEventWithAllClientContexts(JSONObject eventJson, IResponseListener listener) {
        dcsSdkImpl.getFramework().sendEventWithAllClientContexts(eventJson, listener);
    }


    /**
     * 重置DCSClient的连接
     */
    public void resetConnect() {
        // resetConnect, endConnect and startConnect all act on the framework's current client.
        // refreshTokenSuccess uses the end-then-start pair to reconnect.
        getDcsClient().resetConnect();
    }


    public AbsDcsClient getDcsClient() {
        return dcsSdkImpl.getFramework().getDcsClient();
    }

    public void endConnect() {
        getDcsClient().endConnect();
    }

    public void startConnect() {
        getDcsClient().startConnect();
    }


    /**
     * 注册设置AsrError监听器
     */
    public void setAsrErrorListener(IAsrErrorListener errorListener) {
        // The listener is set on the ASRError singleton, so it replaces the one seen by every user
        // of that singleton.
        ASRError.getInstance().setErrorListener(errorListener);
    }

    /**
     * 通过directive数据流，获取directive对象
     *
     * @param directiveJson directive数据
     * @return directive对象
     * @throws JSONException JSONObject转换失败
     */
    public Directive parseDirective(String directiveJson) throws JSONException {
        // Expects a top-level object with a directive member; text that is not JSON throws
        // JSONException from the constructor.
        JSONObject directiveJsonObject = new JSONObject(directiveJson).optJSONObject("directive");
        // Valid JSON without a directive object throws DcsJsonProcessingException carrying the
        // original text, so the caller can log what was received.
        if (directiveJsonObject == null) {
            DcsJsonProcessingException exception = new
                    DcsJsonProcessingException("Miss directive");
            exception.originDirective = directiveJson;
            throw exception;
        }

        // The original string is passed along with the inner object, and only the directive is
        // taken from the parsed body.
        DcsResponseBody responseBody = DcsResponseBody.fromJSONObject(directiveJsonObject,
                directiveJson);
        Directive directive = responseBody.getDirective();

        return directive;
    }

    /**
     * 直接交给框架处理指令
     *
     * @param directive 指令
     */
    public void handleDirective(Directive directive) {
        // Hands the directive straight to the framework's core handler without any parsing or
        // interception step in this class.
        dcsSdkImpl.getFramework().handleDirectiveCore(directive);
    }


    /**
     * 注册设置AsrEnd监听器
     */
    public void setAsrEndListener(AsrEndHandler.IAsrEndListener asrEndListener) {
        // Sets the listener on the AsrEndHandler singleton, replacing any earlier one.
        AsrEndHandler.getInstance().setAsrEndListener(asrEndListener);
    }

    public void setAsrEventListener(IAsrEventListener asrEventListener) {
        // Sets the listener on the RecordAsrPointHelper singleton, replacing any earlier one.
        RecordAsrPointHelper.getInstance().setAsrEventListener(asrEventListener);
    }

    /**
     * 设置directive拦截器
     *
     * @param directiveIntercepter directive拦截器者
     */
    public void setDirectiveIntercepter(IDirectiveIntercepter directiveIntercepter) {
        // Replaces the framework's interceptor; a null argument is forwarded as is.
        dcsSdkImpl.getFramework().setDirectiveInterceptor(directiveIntercepter);
    }

    /**
     * Listeners are registered on the directive module, so if that module is absent the listener
     * is silently dropped.
     */
    public void addFinishedDirectiveListener(IFinishedDirectiveListener listener) {
        if (listener != null) {
            final InterDirectiveDeviceModule interDirectiveDeviceModule = (InterDirectiveDeviceModule)
                    dcsSdkImpl.getFramework().getDeviceModule("ai.evnonex.device_interface.directive");
            if (interDirectiveDeviceModule != null) {
                interDirectiveDeviceModule.addFinishedDirectiveListener(listener);
            }
        }
    }


    /**
     * Removal goes to the same directive module; a null listener or an absent module does nothing.
     */
    public void removeFinishedDirectiveListener(IFinishedDirectiveListener listener) {
        if (listener != null) {
            final InterDirectiveDeviceModule interDirectiveDeviceModule = (InterDirectiveDeviceModule)
                    dcsSdkImpl.getFramework().getDeviceModule("ai.evnonex.device_interface.directive");
            if (interDirectiveDeviceModule != null) {
                interDirectiveDeviceModule.removeFinishedDirectiveListener(listener);
            }
        }
    }


    /**
     * 退出多场景
     */
    public void exitMultiScene(IResponseListener listener) {
        // Without the system module no exit event is sent, and the listener is never called.
        SystemDeviceModule systemDeviceModule = (SystemDeviceModule) dcsSdkImpl.getFramework()
                .getDeviceModule("ai.evnonex.device_interface.system");

        if (systemDeviceModule != null) {
            systemDeviceModule.sendExitedEvent(listener);
        }
    }


    /**
     * 打断会话，放弃上一轮会话的后端响应
     * <p>
     * 注意：调用该接口后，会话id 会立刻改变
     */
    public void interruptCurrentActiveDialogRequestId() {
        // The active dialog request id is interrupted immediately, and again once the voice
        // request cancellation succeeds. The id therefore changes twice: at the call and after the
        // cancel completes.
        DialogRequestIdHandler.getInstance().interruptCurrentActiveDialogRequestId();
        StopVoiceRequestInfo info = new StopVoiceRequestInfo(
                StopVoiceRequestReason.CLOSED_BY_UNEXPECTED_INTERRUPTION,
                "call InternalApi.interruptCurrentActiveDialogRequestId");
        // The extra true argument selects a different cancelVoiceRequest overload than the other
        // callers in this class use.
        dcsSdkImpl.getVoiceRequest().cancelVoiceRequest(info, true, new IVoiceRequestListener() {
            @Override
            public void onSucceed() {
                DialogRequestIdHandler.getInstance().interruptCurrentActiveDialogRequestId();
            }
        });
    }

    /**
     * 解除 Dispatcher 线程的阻塞
     */
    public void unBlockDirectiveDispatcher() {
        // Releases the dispatcher thread that waits on the dialog id; setRenderFinish releases a
        // render wait by token instead.
        dcsSdkImpl.getFramework().dcsResponseDispatcher.unBlockWithDialogIdThread();
    }

    /**
     * Position listeners live on the voice output module; a null listener or an absent module does
     * nothing.
     */
    public void addTTSPositionInfoListener(ITTSPositionInfoListener listener) {
        if (listener != null) {
            final VoiceOutputDeviceModule voiceOutputDeviceModule = (VoiceOutputDeviceModule)
                    dcsSdkImpl.getFramework().getDeviceModule("ai.evnonex.device_interface.voice_output");
            if (voiceOutputDeviceModule != null) {
                voiceOutputDeviceModule.addTTSPositionInfoListener(listener);
            }
        }
    }

    /**
     * Removal goes to the same voice output module under the same null rules as adding.
     */
    public void removeTTSPositionInfoListener(ITTSPositionInfoListener listener) {
        if (listener != null) {
            final VoiceOutputDeviceModule voiceOutputDeviceModule = (VoiceOutputDeviceModule)
                    dcsSdkImpl.getFramework().getDeviceModule("ai.evnonex.device_interface.voice_output");
            if (voiceOutputDeviceModule != null) {
                voiceOutputDeviceModule.removeTTSPositionInfoListener(listener);
            }
        }
    }


    /**
     * The listener is added both to every multi-channel player and to the SDK's wake-up media
     * player, and removeListenerToAllMediaPlayer undoes both.
     */
    public void addListenerToAllMediaPlayer(IMediaPlayer.IMediaPlayerListener listener) {
        if (listener != null) {
            dcsSdkImpl.getFramework().multiChannelMediaPlayer.addListenerToAllMediaPlayer(listener);
            dcsSdkImpl.addWakeUpMediaPlayerListener(listener);
        }
    }

    public void removeListenerToAllMediaPlayer(IMediaPlayer.IMediaPlayerListener listener) {
        if (listener != null) {
            dcsSdkImpl.getFramework().multiChannelMediaPlayer.removeAllMediaPlayerListener(listener);
            dcsSdkImpl.removeWakeupMediaPlayerListener(listener);
        }
    }

    /**
     * Registered per directive id on the MultipartDirectiveHeader singleton.
     */
    public void setMultipartDirectiveHeaderListener(String oevDirectiveID, IMultipartDirectiveHeaderListener listener) {
        MultipartDirectiveHeader.getInstance().setDirectiveHeaderListener(oevDirectiveID, listener);
    }

    /**
     * 获取当前唤醒词
     *
     * @return
     */
    public List<WakeUpWord> getWakeWord() {
        // The cast requires the agent to be a WakeupAgent. A null agent returns null, not an empty
        // list.
        WakeupAgent agent = (WakeupAgent) getWakeupAgent();
        if (agent != null) {
            List<WakeUpWord> wakeUpWordList = agent.getWakeUpWords();
            // The agent's raw list is passed through WakeUpUtil.getDuplicateWakeUpWord before
            // being returned.
            return WakeUpUtil.getDuplicateWakeUpWord(wakeUpWordList);
        }
        return null;
    }

    /**
     * 切换唤醒词
     */
    public void switchWakeWord(final String rawMessage, final IPreSwitchWakeWordListener
            preSwitchWakeWordListener) {

        // All validation runs inside the cancel callback. Nothing is checked until the voice
        // request has been cancelled, and every report and listener call happens on the callback's
        // thread.
        StopVoiceRequestInfo info = new StopVoiceRequestInfo(StopVoiceRequestReason.UNDEFINED,
                "call InternalApi.switchWakeWord");
        dcsSdkImpl.getVoiceRequest().cancelVoiceRequest(info, new IVoiceRequestListener() {
            @Override
            public void onSucceed() {
                // Each failure branch below follows the same pattern: log, report the failure to
                // the SDK with whatever list and token are known so far, notify the listener,
                // return.
                if (TextUtils.isEmpty(rawMessage)) {
                    LogUtil.wc(TAG, "switchWakeWord rawMessage is isEmpty,return");
                    sendSetWakeWordFailed("rawMessage is isEmpty", null, null);
                    fireSwitchWakeWordListener(preSwitchWakeWordListener);
                    return;
                }
                // fastjson parses the raw directive, and its payload object is looked up by key.
                com.alibaba.fastjson.JSONObject jsonDirective = JSON.parseObject(rawMessage);
                com.alibaba.fastjson.JSONObject payload = jsonDirective.getJSONObject("payload");
                if (payload == null) {
                    LogUtil.wc(TAG, "switchWakeWord payload is isEmpty,return:" + rawMessage);
                    sendSetWakeWordFailed("payload is isEmpty", null, null);
                    fireSwitchWakeWordListener(preSwitchWakeWordListener);
                    return;
                }

                // Converts the payload to a typed object; its token is passed with every later
                // report.
                SetWakeWordPayload setWakeWordPayload = JSON.toJavaObject(payload, SetWakeWordPayload.class);

                if (setWakeWordPayload == null) {
                    LogUtil.wc(TAG, "switchWakeWord setWakeWordPayload is isEmpty,return");
                    sendSetWakeWordFailed("setWakeWordPayload is isEmpty", null, null);
                    fireSwitchWakeWordListener(preSwitchWakeWordListener);
                    return;
                }

                // A missing wakeWords fails here. An empty list passes this check and is caught
                // later by the size test.
                if (setWakeWordPayload.wakeWords == null) {
                    LogUtil.wc(TAG,
                            "switchWakeWord setWakeWordPayload wakeWords is isEmpty," +
                                    "return");
                    sendSetWakeWordFailed(" setWakeWordPayload wakeWords is isEmpty", null,
                            setWakeWordPayload.token);
                    fireSwitchWakeWordListener(preSwitchWakeWordListener);
                    return;
                }
                // Both the agent and its BaseWakeup must exist, because the running branch below
                // switches through getWakeUp.
                WakeupAgent agent = (WakeupAgent) getWakeupAgent();
                if (agent == null || agent.getWakeUp() == null) {
                    LogUtil.wc(TAG,
                            "switchWakeWord agent is null!");
                    sendSetWakeWordFailed("switchWakeWord agent is null! rawMessage:" + rawMessage, null,
                            setWakeWordPayload.token);
                    fireSwitchWakeWordListener(preSwitchWakeWordListener);
                    return;
                }

                LogUtil.ic(TAG, "switchWakeWord wakeWord:" + setWakeWordPayload.wakeWords.toString());

                List<WakeUpWord> wakeUpWordList = WakeUpUtil.getWakeUpWordList(setWakeWordPayload.wakeWords);

                // Every requested word must be in the supported list, compared through WakeUpWord
                // equality. For example, requested [A] against supported [A, B] passes, while [A,
                // C] fails and the converted list is reported.
                List<WakeUpWord> supportedWakeupWords = agent.getSupportedWakeupWords();
                if (supportedWakeupWords == null || !supportedWakeupWords.containsAll(wakeUpWordList)) {
                    LogUtil.wc(TAG,
                            "setWakeWordPayload wakeWords isn't supported");

                    sendSetWakeWordFailed(" setWakeWordPayload wakeWords isn't supported", wakeUpWordList,
                            setWakeWordPayload.token);
                    fireSwitchWakeWordListener(preSwitchWakeWordListener);
                    return;
                }

                LogUtil.ic(TAG, "switchWakeWord list:" + wakeUpWordList.size());

                List<WakeUpWord> wakeUpWords = agent.getWakeUpWords();

                // Compared only when there is a non-empty current list. A request equal to the
                // current words is reported as a failure, not as a success with nothing to do.
                if (wakeUpWords != null && wakeUpWords.size() != 0) {
                    if (WakeUpUtil.isWakeUpWordEqual(wakeUpWordList, wakeUpWords)) {
                        sendSetWakeWordFailed("same as the current wakeup word", wakeUpWordList,
                                setWakeWordPayload.token);
                        fireSwitchWakeWordListener(preSwitchWakeWordListener);
                        return;
                    }
                }


                // An empty list is contained in any list, so it passes the supported check above;
                // the emptiness test therefore has to happen here.
                if (wakeUpWordList.size() < 1) {
                    sendSetWakeWordFailed("wakeup word list size is 0", wakeUpWordList,
                            setWakeWordPayload.token);
                    fireSwitchWakeWordListener(preSwitchWakeWordListener);
                    return;
                }

                LogUtil.ic(TAG, "switchWakeWord getWakeUpStatus:" + agent.getWakeUpStatus());

                //如果agent没启动，那么要清除原有的唤醒词，并且写入新的唤醒词
                if (agent.getWakeUpStatus()) {
                    // In this branch the BaseWakeup performs the switch with the token, and this
                    // method makes no success report or listener call itself.
                    agent.getWakeUp().switchWakeWord(wakeUpWordList, setWakeWordPayload.token);
                } else {
                    // The agent's own list is cleared and refilled in place, so every holder of
                    // that list object sees the new words.
                    List<WakeUpWord> wakeUpWordOriginal = agent.getWakeUpWords();

                    if (wakeUpWordOriginal != null) {
                        wakeUpWordOriginal.clear();
                        wakeUpWordOriginal.addAll(wakeUpWordList);

                        // The new words are persisted under WakeupWords only if they serialize to
                        // a non-empty string; otherwise the stored value is left as it was.
                        String wordList = WakeUpUtil.wakeupWordListToString(wakeUpWordOriginal);
                        if (!TextUtils.isEmpty(wordList)) {
                            PreferenceUtil.put(SystemServiceManager.getAppContext(), "WakeupWords", wordList);
                        }

                        // The system module is given the same list object the agent holds.
                        SystemDeviceModule systemDeviceModule = (SystemDeviceModule) getDeviceModule("ai.evnonex.device_interface.system");
                        if (systemDeviceModule != null) {
                            systemDeviceModule.setWakeUpWordList(wakeUpWordOriginal);
                        }
                        // Success is reported with the requested list and token before the
                        // listener is told.
                        sendWakeWordChanged(wakeUpWordList, setWakeWordPayload.token);
                        fireSwitchWakeWordListener(preSwitchWakeWordListener);

                    } else {
                        // In the stopped state a null current list counts as a failure, and the
                        // requested list and token are still reported.
                        sendSetWakeWordFailed("wakeUpWords status is false getWakeUpWords is null" + rawMessage,
                                wakeUpWordList, setWakeWordPayload.token);
                        fireSwitchWakeWordListener(preSwitchWakeWordListener);
                    }
                }
            }
        });

    }

    /**
     * Wraps the message in a DcsErrorCode. The list and token may be null when the failure happens
     * before they are known.
     */
    private void sendSetWakeWordFailed(String msg, List<WakeUpWord> wakeUpWordList, String token) {
        DcsErrorCode dcsErrorCode = new DcsErrorCode();
        dcsErrorCode.originMsg = msg;
        dcsSdkImpl.sendSetWakeWordFailed(dcsErrorCode, wakeUpWordList, token);
    }

    private void sendWakeWordChanged(List<WakeUpWord> wakeUpWordList, String token) {
        dcsSdkImpl.sendWakeWordChanged(wakeUpWordList, token);
    }

    /**
     * The listener gets the wake words read after the attempt. On failure it sees the unchanged
     * words, and with no agent it receives null.
     */
    private void fireSwitchWakeWordListener(IPreSwitchWakeWordListener listener) {
        if (listener != null) {
            listener.onFinish(getWakeWord());
        }
    }

    /**
     * 取消当前第一次发送的请求
     */
    public void cancelFirstQuery() {
        // Goes straight to the framework's client, with no voice request cancellation here.
        dcsSdkImpl.getFramework().getDcsClient().cancelFirstQuery();
    }

    /**
     * 设置是否支持oneshot
     */
    public void setSupportOneshot(boolean isSupportOneshot) {
        // The global flag is set even when no wake-up agent exists yet; the agent is updated only
        // if present.
        DcsGlobalConfig.isOneshot = isSupportOneshot;
        if (dcsSdkImpl != null && dcsSdkImpl.getWakeupAgent() != null) {
            dcsSdkImpl.getWakeupAgent().setSupportOneShot(isSupportOneshot);
        }
    }

    /**
     * 设置debugbot
     */
    public void setDebugBot(String debugBot) {
        // Null or empty values are ignored, so a debug bot once set cannot be cleared through this
        // method.
        if (TextUtils.isEmpty(debugBot)) {
            return;
        }
        HttpConfig.setDebugBot(debugBot);
    }

    /**
     * 获取当前音量，范围0-1
     *
     * @return
     */
    public float getCurrentVolume() {
        // The module's volume is divided by 100, so a stored 50 reads back as 0.5.
        return dcsSdkImpl.speakerControllerDeviceModule.getVolume() / 100.0F;
    }

    /**
     * 设置音量
     *
     * @param volume 音量，范围0-1
     */
    public void setVolume(float volume) {
        // Accepts 0 to 1 inclusive: 1.0 passes and 1.01 throws. The fraction is passed to the
        // module without scaling.
        if (volume < 0.0F || volume > 1.0F) {
            throw new IllegalArgumentException("volume must [0-1]");
        }
        dcsSdkImpl.speakerControllerDeviceModule.setVolume(volume);
    }

    /**
     * 中间层模拟唤醒，但唤醒词是固定的模拟唤醒词
     */
    public void startFireWakeupSucceed() {
        // A simulated wake-up is fired only when both the agent and its BaseWakeup exist.
        if (dcsSdkImpl.getWakeupAgent() != null) {
            BaseWakeup baseWakeup = dcsSdkImpl.getWakeupAgent().getWakeUp();
            if (baseWakeup != null) {
                // A fixed word at index 0 with wakeupType 3 is passed to the wake-up's success
                // callback.
                WakeUpWord wakeUpWord = new WakeUpWord(0, "小度小度");
                wakeUpWord.wakeupType = 3;
                baseWakeup.fireOnWakeUpSucceed(wakeUpWord);
            }
        }
    }

    /**
     * 设置ASR模式
     */
    public void setAsrMode(int mode) {
        // The mode value is forwarded without validation.
        dcsSdkImpl.setAsrMode(mode);
    }

    /**
     * 注册NearAsrEnd监听器
     */
    public void addNearAsrEndListener(INearAsrEndListener nearAsrEndListener) {
        // Null listeners are ignored rather than forwarded.
        if (nearAsrEndListener != null) {
            dcsSdkImpl.addNearAsrEndListener(nearAsrEndListener);
        }
    }

    /**
     * 移除NearAsrEnd监听器
     */
    public void removeNearAsrEndListener(INearAsrEndListener nearAsrEndListener) {
        // Null listeners are ignored, mirroring addNearAsrEndListener.
        if (nearAsrEndListener != null) {
            dcsSdkImpl.removeNearAsrEndListener(nearAsrEndListener);
        }
    }

    /**
     * 切换到远场识别
     *
     * @param audioRecorder
     * @param switchAsrNearFarListener
     */
    public void switchAsrToFar(BaseAudioRecorder audioRecorder,
                               ISwitchAsrNearFarListener switchAsrNearFarListener) {
        // The recorder and listener are passed straight to the SDK; the switch itself happens
        // there.
        dcsSdkImpl.switchAsrToFar(audioRecorder, switchAsrNearFarListener);
    }

    /**
     * 切换到近场识别
     *
     * @param baiduRecorder
     * @param switchAsrNearFarListener
     */
    public void switchAsrToNear(BaseAudioRecorder baiduRecorder,
                                ISwitchAsrNearFarListener switchAsrNearFarListener) {
        // Same forwarding as switchAsrToFar, for the near-field direction.
        dcsSdkImpl.switchAsrToNear(baiduRecorder, switchAsrNearFarListener);
    }

    /**
     * Shortest overload: online_tts_voice and tourist_tts_ch default to null.
     */
    public ITts initLocalTts(Context context,
                             String appId,
                             String AppKEY,
                             String AppSecret,
                             String online_tts_mode) {
        return initLocalTts(context, appId, AppKEY, AppSecret, online_tts_mode, null, null);
    }

    public ITts initLocalTts(Context context,
                             String appId,
                             String AppKEY,
                             String AppSecret,
                             String online_tts_mode,
                             String online_tts_voice,
                             String tourist_tts_ch) {
        // sn defaults to -1 in this overload.
        return initLocalTts(context, -1, appId, AppKEY, AppSecret, online_tts_mode,
                online_tts_voice, tourist_tts_ch);
    }

    /**
     * 初始化本地TTs
     *
     * @param context
     * @param appId
     * @param AppKEY
     * @param AppSecret
     * @param online_tts_mode
     * @param online_tts_voice
     */
    public ITts initLocalTts(Context context,
                             int sn,
                             String appId,
                             String AppKEY,
                             String AppSecret,
                             String online_tts_mode,
                             String online_tts_voice,
                             String tourist_tts_ch) {
        // Initializes the SDK's TtsWrapper and returns its underlying ITts; each call runs init
        // again on the wrapper returned.
        TtsWrapper ttsWrapper = dcsSdkImpl.getTtsWrapper();
        ttsWrapper.init(context, sn, appId, AppKEY, AppSecret, online_tts_mode, online_tts_voice, tourist_tts_ch);
        return ttsWrapper.getBaseTts();
    }

    /**
     * 本地TTS的参数设置，只能类似百度tts的AppId=YOUR_APP_ID&AppKEY=YOUR_APP_KEY
     * &AppSecret=YOUR_APP_SECRET&online_tts_mode=2&online_tts_voice=10
     *
     * @param url
     */
    public void setLocalTtsParamUrl(String url) {
        TtsWrapper ttsWrapper = dcsSdkImpl.getTtsWrapper();
        // The parameter string is handed to the wrapper unchanged; no parsing happens here.
        ttsWrapper.setTtsParamUrl(url);
    }

    /**
     * 设置bduss
     *
     * @param bduss
     */
    public void setBDuss(String bduss) {
        // Skipped when empty or unchanged. Otherwise the value is set in memory and persisted
        // under "evnonex_bduss".
        if (!TextUtils.isEmpty(bduss) && !HttpConfig.BDUSS.equals(bduss)) {
            HttpConfig.setBDUSS(bduss);
            PreferenceUtil.put(SystemServiceManager.getAppContext(), "evnonex_bduss",
                    bduss);
        }
    }

    /**
     * 设置device平台的bduss
     *
     * @param deviceBduss
     */
    public void setDeviceBDUSS(String deviceBduss) {
        // Same rule as setBDuss, persisted under "evnonex_device_bduss".
        if (!TextUtils.isEmpty(deviceBduss) && !HttpConfig.deviceBDUSS.equals(deviceBduss)) {
            HttpConfig.deviceBDUSS = deviceBduss;
            PreferenceUtil.put(SystemServiceManager.getAppContext(), "evnonex_device_bduss",
                    deviceBduss);
        }
    }

    public String getDeviceID() {
        // The id comes from CommonUtil, not from the SDK instance.
        return CommonUtil.getDeviceUniqueID();
    }

    public IDcsInternalProvider getDcsInternalProvider() {
        // Reads the SDK's internalProvider field directly.
        return dcsSdkImpl.internalProvider;
    }

    public String getActiveDialogRequestId() {
        // Reads the current id from the DialogRequestIdHandler singleton, which
        // interruptCurrentActiveDialogRequestId changes.
        return DialogRequestIdHandler.getInstance().getActiveDialogRequestId();
    }

    public String getSpeechSDKVersion() {
        return getDcsClient().getSpeechSDKVersion();
    }

    public IOauth getOauth() {
        return dcsSdkImpl.getOauth();
    }

    public void setMute(boolean mute) {
        dcsSdkImpl.speakerControllerDeviceModule.setMute(mute);
    }

    public boolean isLogin() {
        // Login state is taken from the SDK's validity check.
        return dcsSdkImpl.isValid();
    }

    public void initWakeUp() {
        // Wake-up lifecycle calls are forwarded one to one; this facade imposes no order between
        // init, start, stop and uninit.
        dcsSdkImpl.initWakeUp();
    }

    public void startWakeup() {
        dcsSdkImpl.startWakeup();
    }

    /**
     * 停止唤醒
     */
    public void stopWakeup(IStopWakeupListener listener) {
        dcsSdkImpl.stopWakeup(listener);
    }

    /**
     * 释放唤醒
     */
    public void uninitWakeUp(IStopWakeupListener listener) {
        dcsSdkImpl.unInitWakeUp(listener);
    }

    /**
     * 设置播放的usage
     *
     * @param usage usage类型
     */

    public void setSpeakerUsage(int usage) {
        // Usage and stream type values are passed through without validation.
        dcsSdkImpl.setSpeakerUsage(usage);
    }

    /**
     * 设置播放的流类型
     *
     * @param streamType 流类型
     */
    public void setSpeakerStreamType(int streamType) {
        dcsSdkImpl.setSpeakerStreamType(streamType);
    }

    public boolean isMuted() {
        return dcsSdkImpl.speakerControllerDeviceModule.isMuted();
    }


    public void login(ILoginListener loginListener) {
        if (loginListener != null) {
            // A null listener skips the login entirely.
            dcsSdkImpl.login(loginListener);
        }
    }

    public void logout() {
        dcsSdkImpl.logout();
    }

    public void setDuplexListenTimeout(long duplexListenMilliseconds, boolean isDuplexListenEnabled) {
        // The timeout in milliseconds and the enable flag go to the client in one call.
        dcsSdkImpl.getFramework().getDcsClient().setDuplexListenTimeout(duplexListenMilliseconds, isDuplexListenEnabled);
    }

    /**
     * 设置不依赖长连接
     */
    public void setNotRelyOnConn() {
        // One-way switch: nothing in this class sets isRelyOnConnection back to true.
        DcsGlobalConfig.isRelyOnConnection = false;
    }

    /**
     * 设置网络请求错误回调
     */
    public void setHttpRequestErrorCallback(HttpRequestErrorCallback callback) {
        // Replaces the callback on the HttpManager singleton.
        HttpManager.getInstance().setHttpRequestErrorCallback(callback);
    }

    /**
     * 设置IInteractionStrategy
     */
    public void setInteractionStrategy(IInteractionStrategy iInteractionStrategy) {
        // Forwarded unchanged, null included.
        dcsSdkImpl.setInteractionStrategy(iInteractionStrategy);
    }

    /**
     * 添加错误监听
     *
     * @param errorListener
     */
    public void addErrorListener(IErrorListener errorListener) {
        if (errorListener != null) {
            // Null listeners are ignored rather than forwarded.
            dcsSdkImpl.addErrorListener(errorListener);
        }
    }

    /**
     * 移除错误监听
     *
     * @param errorListener
     */
    public void removeErrorListener(IErrorListener errorListener) {
        if (errorListener != null) {
            // Null listeners are ignored, mirroring addErrorListener.
            dcsSdkImpl.removeErrorListener(errorListener);
        }
    }

    /**
     * 设置同步状态的响应监听
     */
    public void setSynchronizeStateResponseListener(IResponseListener responseListener) {
        SystemDeviceModule systemDeviceModule = (SystemDeviceModule) getDeviceModule("ai.evnonex.device_interface.system");
        if (systemDeviceModule != null) {
            // Without the system module the listener is dropped.
            systemDeviceModule.setSynchronizeStateResponseListener(responseListener);
        }
    }

    /**
     * 通知SDK本次boot中的信息
     *
     * @param bySoftReset 是否软重启
     * @param lastOtaTime 最近一次ota的时间
     * @param from        boot来源
     */
    public void setSynchronizeStateBoot(Boolean bySoftReset, Long lastOtaTime, Boot.FROM from) {
        SystemDeviceModule systemDeviceModule = (SystemDeviceModule) getDeviceModule("ai.evnonex.device_interface.system");
        if (systemDeviceModule != null) {
            // Writes straight into the module's boot object; the boxed arguments may be null and
            // are stored as given.
            systemDeviceModule.boot.bySoftReset = bySoftReset;
            systemDeviceModule.boot.from = from;
            systemDeviceModule.boot.lastOtaTimeInMs = lastOtaTime;
        }
    }

    /**
     * 移除devicemodule
     *
     * @param namespace
     */
    public void removeDeviceModule(String namespace) {
        // Same empty-namespace rule as getDeviceModule.
        if (TextUtils.isEmpty(namespace)) {
            throw new IllegalArgumentException("namespace  is isEmpty");
        }
        dcsSdkImpl.getFramework().removeDeviceModule(namespace);
    }

    /**
     * 设置未处理指令的监听器
     *
     * @param unHandleDirectiveListener
     */
    public void setUnHandleDirectiveListener(IUnHandleDirectiveListener unHandleDirectiveListener) {
        DcsFramework dcsFramework = dcsSdkImpl.getFramework();
        if (dcsFramework != null) {
            // The listener is set only when the framework exists; otherwise the call does nothing.
            dcsFramework.setUnHandleDirectiveListener(unHandleDirectiveListener);
        }
    }

    /**
     * 设置VoiceOutput client context中的voiceId
     *
     * @param voiceId voiceId
     */
    public void setVoiceIdInVoiceOutputClientContext(int voiceId) {
        VoiceOutputDeviceModule voiceOutputDeviceModule = (VoiceOutputDeviceModule)
                dcsSdkImpl.getFramework().getDeviceModule("ai.evnonex.device_interface.voice_output");
        if (voiceOutputDeviceModule != null) {
            // Without the voice output module the id is dropped.
            voiceOutputDeviceModule.setVoiceId(voiceId);
        }
    }

    /**
     * 设置设备默认配置
     */
    public void setDeviceDefaultConfigPayload(DeviceDefaultConfigPayload deviceDefaultConfigPayload) {
        SystemDeviceModule systemDeviceModule = (SystemDeviceModule) getDeviceModule("ai.evnonex.device_interface.system");
        if (systemDeviceModule != null) {
            // Without the system module the payload is dropped.
            systemDeviceModule.setDeviceDefaultConfigPayload(deviceDefaultConfigPayload);
        }
    }

    /**
     * 发送播放控制命令
     */
    public void sendCommandIssuedEvent(PlaybackControllerDeviceModule.CommandIssued commandIssued) {
        if (commandIssued != null) {
            // A null command is ignored; otherwise it goes to the SDK's playback controller
            // module.
            dcsSdkImpl.playbackControllerDeviceModule.handlePlaybackAction(commandIssued);
        }
    }

    public void addAudioPlayListener(IMediaPlayer.IMediaPlayerListener iMediaPlayerListener) {
        if (iMediaPlayerListener != null) {
            // Null listeners are ignored; add and remove follow the same rule.
            dcsSdkImpl.addAudioPlayListener(iMediaPlayerListener);
        }
    }

    public void removeAudioPlayListener(IMediaPlayer.IMediaPlayerListener iMediaPlayerListener) {
        if (iMediaPlayerListener != null) {
            dcsSdkImpl.removeAudioPlayListener(iMediaPlayerListener);
        }
    }

    public IChannelMediaPlayer addNewChannel(IMediaPlayer mediaPlayer, String channelName, int channelPriority) {
        // A null player returns null instead of creating a channel; the name and priority are
        // forwarded unchecked.
        if (mediaPlayer == null) {
            return null;
        }
        DcsFramework dcsFramework = dcsSdkImpl.getFramework();
        return dcsFramework.multiChannelMediaPlayer.addNewChannel(mediaPlayer, channelName, channelPriority);
    }

    public void addDirectiveReceivedListener(IDirectiveReceivedListener directiveReceivedListener) {
        if (directiveReceivedListener != null) {
            // Null listeners are ignored; add and remove follow the same rule.
            dcsSdkImpl.getFramework().addDirectiveReceivedListener(directiveReceivedListener);
        }
    }

    public void removeDirectiveReceivedListener(IDirectiveReceivedListener directiveReceivedListener) {
        if (directiveReceivedListener != null) {
            dcsSdkImpl.getFramework().removeDirectiveReceivedListener(directiveReceivedListener);
        }
    }

    public void setMultiChannelStrategy(IMultiChannelStrategy multiChannelStrategy) {
        // The strategy is set on the framework's multi-channel player, null included.
        dcsSdkImpl.getFramework().multiChannelMediaPlayer.setMultiChannelStrategy(multiChannelStrategy);
    }


    public void setUserDeviceEnabled(HashMap<String, Boolean> userDeviceEnableStatusMap, IUserDeviceListener userDeviceListener) {
        // Both user device calls go through the follow-up methods of the UserDeviceManager
        // singleton.
        UserDeviceManager.getInstance().setFollowUpEnabled(userDeviceEnableStatusMap, userDeviceListener);
    }

    public void getUserDeviceStatus(ArrayList<String> deviceNames, IUserDeviceListener userDeviceListener) {
        UserDeviceManager.getInstance().getFollowUpStatus(deviceNames, userDeviceListener);
    }

    public ISmartHomeManager getSmartHomeManager() {
        return dcsSdkImpl.getSmartHomeManager();
    }


    public void refreshTokenSuccess(HashMap<String, String> tokenMap, String client_id) {
        // Only the access_token entry is checked, and the map itself must not be null.
        String accessToken = tokenMap.get("access_token");
        if (TextUtils.isEmpty(accessToken)) {
            LogUtil.ecf("accessToken", "accessToken is null.");
            return;
        }
        String oldAccessToken = HttpConfig.getAccessToken();
        // An unchanged token returns early, so nothing is stored and the connection is kept.
        if (oldAccessToken.equals(accessToken)) {
            return;
        }
        // The whole map is stored first, then the client id, then the in-memory token. Only after
        // that is the connection ended and restarted, so the reconnect happens once the new token
        // is in place.
        SimpleAccessTokenManager accessTokenSharedManager = new SimpleAccessTokenManager();
        accessTokenSharedManager.storeTokenInfo(tokenMap);
        OauthSPUtil.put(SystemServiceManager.getAppContext(), "client_id", client_id);
        HttpConfig.setAccessToken(accessToken);
        LogUtil.ic("accessToken", "refreshTokenSuccess ok.");
        //剔除掉已有的长连接
        getDcsClient().endConnect();
        //重新连接长连接
        getDcsClient().startConnect();
    }
}
