/*
 * Bridges typed text queries into the dialog service. Server ExecuteTextInput directives become a
 * query payload passed to internalApi.sendQuery, and may leave a recognition id in
 * HttpConfig.RECOGNITION_ID. sendTextInputEvent interrupts current dispatch, activates the dialog
 * channel, stops speech output, sends a TextInput event under a reused or new dialog request id,
 * then clears that id. When the send resolves, the channel is deactivated after a delay if that
 * dialog is still active. sendTextInputEventWithoutInterrupt sends under the current dialog id
 * without touching playback or channel state.
 */
package com.baidu.duer.dcs.devicemodule.textinput;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.SimpleResponseListener;
import com.baidu.duer.dcs.devicemodule.textinput.message.ExecuteTextInputPayload;
import com.baidu.duer.dcs.devicemodule.textinput.message.VoiceInputStatePayload;
import com.baidu.duer.dcs.framework.InternalApi;
import com.baidu.duer.dcs.util.AsrType;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.framework.DcsResponseDispatcher;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.HashMap;

public class TextInputDeviceModule extends BaseDeviceModule {
    public static final String TAG = "TextInputDeviceModule";
    private final IChannelMediaPlayer dialogChannelMediaPlayer;
    private final IChannelMediaPlayer voiceOutMediaPlayer;
    private final DcsResponseDispatcher dcsResponseDispatcher;
    private OnTextRequestErrorListener mOnTextRequestErrorListener;
    private Handler handler;
    /**
     * Deactivation task supplied through setDialogDeActiveRunnable and posted on handler; without
     * it, setActive(false) schedules nothing.
     */
    private Runnable setActiveRunnable;
    private InternalApi internalApi;

    /**
     * Every call first cancels a pending deactivation. true activates the channel at once; false
     * posts the runnable 1000 ms later, so a new request within that second keeps the channel
     * active.
     */
    private void setActive(boolean isActive) {
        handler.removeCallbacks(setActiveRunnable);
        if (isActive) {
            dialogChannelMediaPlayer.setActive(isActive);
        } else {
            if (setActiveRunnable != null) {
                handler.postDelayed(setActiveRunnable, 1000);
            }
        }
    }


    public TextInputDeviceModule(IChannelMediaPlayer dialogChannelMediaPlayer,
                                 IChannelMediaPlayer voiceOutMediaPlayer,
                                 IMessageSender messageSender, DcsResponseDispatcher dcsResponseDispatcher, InternalApi internalApi, Handler handler) {
        super("ai.evnonex.device_interface.text_input", messageSender);
        this.dialogChannelMediaPlayer = dialogChannelMediaPlayer;
        this.voiceOutMediaPlayer = voiceOutMediaPlayer;
        this.dcsResponseDispatcher = dcsResponseDispatcher;
        this.handler = handler;
        this.internalApi = internalApi;
        initStatistics(AsrType.AUTO);//只用关注auto类型接口。
    }

    @Override
    public void handleDirective(final Directive directive) throws HandleDirectiveException {
        String directiveName = directive.header.getName();
        Payload directivePayload = directive.getPayload();
        // Any other directive name, or a payload of another type, is ignored without error.
        if (directiveName.equals("ExecuteTextInput") && directivePayload instanceof ExecuteTextInputPayload) {
            ExecuteTextInputPayload payload = (ExecuteTextInputPayload) directivePayload;
            // Only query and token are always copied. When voiceInputState is present, its
            // recognitionId is stored globally so the next sendTextInputEvent can reuse it as the
            // dialog request id.
            ExecuteTextInputPayload resPayload = new ExecuteTextInputPayload();
            resPayload.query = payload.query;
            resPayload.token = payload.token;
            VoiceInputStatePayload voiceInputState = payload.voiceInputState;
            if (voiceInputState != null) {
                resPayload.asrState = voiceInputState.asrState;
                resPayload.recognitionIndex = voiceInputState.recognitionIndex;
                HttpConfig.RECOGNITION_ID = voiceInputState.recognitionId;
            }
            // With no internalApi, the directive is consumed but no query is sent.
            if (internalApi != null) {
                LogUtil.ic(TAG, "sendQuery" + resPayload.toString());
                internalApi.sendQuery(resPayload);
            }
        }
    }

    /**
     * 发送Dcs文本Event
     *
     * @param payload 文本请求体
     */
    public void sendTextInputEvent(Payload payload) {
        // Interrupting before sending drops directives from the previous dialog. Activating before
        // stopping voice output cancels any pending deactivation first.
        if (payload == null) {
            return;
        }
        // 打断当前的指令分发
        dcsResponseDispatcher.interruptDispatch();
        setActive(true);
        voiceOutMediaPlayer.stop(); //先停止播放当前正在播放的speak

        String dialogRequestId;
        // 如果从指令下发中获得了识别Id，沿用该Id，否则重新生成dialogRequestId
        if (payload instanceof ExecuteTextInputPayload && !TextUtils.isEmpty(HttpConfig.RECOGNITION_ID)) {
            //设置当前的dialogId
            DialogRequestIdHandler.getInstance().setActiveDialogRequestId(HttpConfig.RECOGNITION_ID);
            dialogRequestId = HttpConfig.RECOGNITION_ID;
        } else {
            dialogRequestId = DialogRequestIdHandler.getInstance().createActiveDialogRequestId();
        }

        DialogRequestIdHeader header = new DialogRequestIdHeader(getNameSpace(),
                "TextInput", dialogRequestId);

        Event event = new Event(header, payload);
        initStatistics(AsrType.AUTO);
        // 性能上报：记录请求开始时间
        long firstResponseDt = System.currentTimeMillis();
        LogUtil.ic("request_start_t", firstResponseDt);
        DCSStatisticsImpl.getInstance().addNewStatisticsForAudio(firstResponseDt, header.getMessageId(), header.getDialogRequestId(), 3);
        // A final copy is needed so the callbacks can compare against this request's id.
        final String dialogId = dialogRequestId;
        messageSender.sentEventAndAttachClientContext(event, new SimpleResponseListener() {

            @Override
            public void onFailed(DcsErrorCode errorMessage) {
                LogUtil.ic(TAG, "onFailed,errorMessage:" + errorMessage);

                // 恢复disActive
                if (DialogRequestIdHandler.getInstance().isActiveDialogRequestId(dialogId)) {
                    setActive(false);
                }
                if (mOnTextRequestErrorListener != null) {
                    mOnTextRequestErrorListener.onTextRequestError(errorMessage);
                }
            }

            @Override
            public void onSucceed(int status) {
                LogUtil.ic(TAG, "TextInput onSucceed");
                // 恢复disActive
                if (DialogRequestIdHandler.getInstance().isActiveDialogRequestId(dialogId)) {
                    setActive(false);
                }
            }
        });
        // 请求发出后清除识别Id
        HttpConfig.RECOGNITION_ID = null;
    }

    /**
     * 沿用当前的dialogRequestId发送Dcs文本Event，不打断当前的对话
     *
     * @param payload 文本请求体
     */
    public void sendTextInputEventWithoutInterrupt(Payload payload) {
        if (payload == null) {
            return;
        }

        // Reuses the current active id without creating one, so the event joins the ongoing
        // dialog.
        String dialogRequestId = DialogRequestIdHandler.getInstance().getActiveDialogRequestId();

        DialogRequestIdHeader header = new DialogRequestIdHeader(
                getNameSpace(), "TextInput",
                dialogRequestId);

        Event event = new Event(header, payload);
        initStatistics(AsrType.AUTO);
        // 性能上报：记录请求开始时间
        long firstResponseDt = System.currentTimeMillis();
        LogUtil.ic("request_start_t", firstResponseDt);
        DCSStatisticsImpl.getInstance().addNewStatisticsForAudio(firstResponseDt, header.getMessageId(), header.getDialogRequestId(), 3);

        // These callbacks never change channel activity; failures only reach the error listener.
        messageSender.sentEventAndAttachClientContext(event, new SimpleResponseListener() {
            @Override
            public void onFailed(DcsErrorCode errorMessage) {
                LogUtil.ic(TAG, "onFailed,errorMessage:" + errorMessage);

                if (mOnTextRequestErrorListener != null) {
                    mOnTextRequestErrorListener.onTextRequestError(errorMessage);
                }
            }

            @Override
            public void onSucceed(int status) {
                LogUtil.ic(TAG, "TextInput onSucceed");
            }
        });
    }


    /**
     * Called from the send callbacks with the error code whenever a text request fails.
     */
    public interface OnTextRequestErrorListener {
        void onTextRequestError(DcsErrorCode exception);
    }

    public void setOnTextRequestErrorListener(OnTextRequestErrorListener l) {
        mOnTextRequestErrorListener = l;
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> supportPayload = new HashMap<>();
        // The key joins namespace and name with no separator, giving
        // "ai.evnonex.device_interface.text_inputExecuteTextInput".
        supportPayload.put(getNameSpace() + "ExecuteTextInput", ExecuteTextInputPayload.class);
        return supportPayload;
    }

    @Override
    public ClientContext clientContext() {
        // Returns null, so this module adds no state to outgoing client context.
        return null;
    }


    private void initStatistics(AsrType asrType) {
        DCSStatisticsImpl.getInstance().initAsrType(asrType.getType());
    }

    @Override
    public void release() {

    }

    /**
     * Cancels a scheduled deactivation without activating the channel.
     */
    public void removeActiveRunnable() {
        handler.removeCallbacks(setActiveRunnable);
    }

    /**
     * Must be set before a text request finishes, or that request will never deactivate the
     * channel.
     */
    public void setDialogDeActiveRunnable(Runnable runnable) {
        this.setActiveRunnable = runnable;
    }
}
