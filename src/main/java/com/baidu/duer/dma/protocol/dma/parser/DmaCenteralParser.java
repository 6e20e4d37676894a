/*
 * Receives control envelopes from the center side and routes each one by command, either to an
 * acknowledgment handler or to a handler for an incoming command. Ack handlers find the matching
 * pending request in the shared DmaContext by request id and remove it. They then pass a typed
 * payload to that request's own command callback. Command handlers build an ack with DmaProtocol,
 * put it on the context's pending control queue, and usually report to the IDmaCenteralCmdRecieved
 * callback. START_SPEECH stores a dialog id in the context, and provide-speech acks and
 * STOP_SPEECH are later checked against it.
 */
package com.baidu.duer.dma.protocol.dma.parser;

import com.baidu.duer.dma.DmaSpeechSessionManager;
import com.baidu.duer.dma.data.payload.ClearHealthDataPayload;
import com.baidu.duer.dma.data.payload.EndPointSpeechPayload;
import com.baidu.duer.dma.data.payload.ForwardATCommandPayload;
import com.baidu.duer.dma.data.payload.ForwardTestPayload;
import com.baidu.duer.dma.data.payload.GetDeviceConfigurationPayload;
import com.baidu.duer.dma.data.payload.GetDeviceInformationPayload;
import com.baidu.duer.dma.data.payload.GetHealthDataPayload;
import com.baidu.duer.dma.data.payload.GetLogConfirmPayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.dma.data.payload.IssueMediaControlPayload;
import com.baidu.duer.dma.data.payload.LogInformationPayload;
import com.baidu.duer.dma.data.payload.NotifySpeechStatePayload;
import com.baidu.duer.dma.data.payload.ProvideSpeechPayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.data.payload.SignPairPayload;
import com.baidu.duer.dma.data.payload.StopSpeechPayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.DmaProtocol;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.protocol.dma.engine.DmaContext;
import com.baidu.duer.dma.utils.Logger;

public class DmaCenteralParser {

    private static final String TAG = "DmaCenteralParser";

    /**
     * Shared state for every handler: the pending ack queue, the pending control queue and the
     * current dialog id. Ack handlers call it without a null check, so it must be non-null before
     * any ack arrives. Only the command handlers tolerate a null context.
     */
    public DmaContext dmaContext;

    /**
     * May be null; every use in this class is guarded by a null check.
     */
    public IDmaCenteralCmdRecieved mProtocolCallback;

    /**
     * Stores both references as given, without validation; either may be swapped later because the
     * fields are public.
     */
    public DmaCenteralParser(DmaContext dmaContext, IDmaCenteralCmdRecieved callback) {
        this.dmaContext = dmaContext;
        this.mProtocolCallback = callback;
    }

    /**
     * 解析处理 Center->Device 的命令
     */
    public void parse(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId();
        Dma.Response response = controlEnvelope.getResponse();
        // If any of these three parts is missing, INVALID is reported to the protocol callback and
        // nothing else happens. The request id passed along may itself be null, and no ack is
        // queued for the center.
        if (response == null || controlEnvelope.getCommand() == null || requestId == null) {
            if (mProtocolCallback != null) {
                mProtocolCallback.onDmaErrorCode(requestId, Dma.ErrorCode.INVALID);
            }
            return;
        }

        Logger.d(TAG, "parse   controlEnvelope.getCommand()::"+controlEnvelope.getCommand());
        // The command is known to be non-null here because of the guard above. Commands with no
        // case fall to default and are dropped without logging beyond the line above.
        switch (controlEnvelope.getCommand()) {
            // All four provide-speech ack variants share one handler, so each of them goes through
            // the same dialog-id comparison.
            case PROVIDE_SPEECH_ACK:
            case DUALPROVIDE_SPEECH_ACK:
            case PROVIDE_LOCAL_AUDIO_FILE_ACK:
            case CALLINGASR_PROVIDE_SPEECH_ACK: {
                parseProvideSpeechAck(requestId, response);

                break;
            }
            // START_SPEECH is a request from the center, not an ack, so its handler builds and
            // queues a reply instead of consuming a pending entry.
            case START_SPEECH: {
                Dma.StartSpeech startSpeech = controlEnvelope.getStartSpeech();
                parseStartSpeech(requestId, startSpeech);

                break;
            }

            // The whole envelope is passed so the handler can read both the stop body and the
            // request id itself.
            case STOP_SPEECH: {
                parseStopSpeech(controlEnvelope);

                break;
            }

            case STOP_SPEECH_ACK:
            case CALLINGASR_STOP_SPEECH_ACK: {
                parseStopSpeechAck(requestId, response);

                break;
            }

            case END_POINT_SPEECH_ACK: {
                parseEndPointSpeechAck(requestId, response);

                break;
            }

            case GET_DEVICE_CONFIGURATION_ACK: {
                parseGetDeviceConfigurationAck(requestId, response);

                break;
            }
            case GET_DEVICE_INFORMATION_ACK: {
                parseGetDeviceInformationAck(requestId, response);
                break;
            }
            case GET_STATE_ACK: {
                parseGetStateAck(requestId, response);

                break;
            }
            case SET_STATE_ACK: {
                parseSetStateAck(requestId, response);
                break;
            }

            // Like START_SPEECH, this is an incoming command that gets answered with an ack rather
            // than matched against the pending queue.
            case SYNCHRONIZE_STATE: {
                parseSynchronizeState(controlEnvelope);

                break;
            }
            case SYNCHRONIZE_STATE_ACK: {
                parseSynchronizeStateAck(requestId, response);

                break;
            }

            case FORWARD_AT_COMMAND_ACK: {
                parseForwardAtCommandAck(requestId, response);
                break;
            }
            case NOTIFY_SPEECH_STATE_ACK: {
                parseNotifySpeechStateAck(requestId, response);
                break;
            }

            // Incoming command; the handler always queues an ack, even when the configuration body
            // is missing.
            case NOTIFY_DEVICE_CONFIGURATION: {
                parseNotifyDeviceConfiguration(controlEnvelope);
                break;
            }
            case PAIR_ACK: {
                parsePairAck(requestId, response);
                break;
            }
            case FORWARD_TEST_COMMAND_ACK: {
                parseForwardTestCommandAck(requestId, response);
                break;
            }
            case ISSUE_MEDIA_CONTROL_ACK: {
                parseIssueMediaControlCommandAck(requestId, response);
                break;
            }
            case GET_LOG_ACK: {
                parseGetLogCommandAck(requestId, response);
                break;
            }
            case GET_LOG_CONFIRM_ACK: {
                parseGetLogConfirmAck(requestId, response);
                break;
            }

            case GET_HEALTH_DATA_ACK: {
                parseGetHealthDataAck(requestId, response);
                break;
            }

            case CLEAR_HEALTH_DATA_ACK: {
                parseClearHealthDataAck(requestId, response);
                break;
            }
            default:
                break;
        }
    }

    /**
     *  解析 ClearHealthData 回复指令的结果
     */
    private void parseClearHealthDataAck(String requestId, Dma.Response response) {
        // Returns the pending entry for this request id, or null when none is waiting. An ack with
        // an unknown or already handled id is therefore dropped without any callback.
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                // The payload carries only the request id; the response body and its error code
                // are not forwarded to the caller.
                ClearHealthDataPayload clearHealthDataPayload = new ClearHealthDataPayload(requestId);

                controlEntity.getCmdCallback().callback(clearHealthDataPayload);
            }
        }
    }

    /**
     *  解析 GetHealthData  回复指令的结果
     */
    private void parseGetHealthDataAck(String requestId, Dma.Response response) {
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);
            // Read before the callback check, but only used when a command callback is present.
            Dma.HealthData healthData = response.getHealthData();
            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                GetHealthDataPayload getHealthDataPayload = new GetHealthDataPayload(requestId);
                getHealthDataPayload.setHealthData(healthData);
                // The device's error code is copied onto the payload, so the caller can tell a
                // failed read from an empty one; most other ack handlers here do not forward it.
                Dma.ErrorCode errorCode = response.getErrorCode();
                getHealthDataPayload.setErrorCode(errorCode);
                controlEntity.getCmdCallback().callback(getHealthDataPayload);
            }
        }
    }

    /**
     *  解析 GetLogConfirm  回复指令的结果
     */
    private void parseGetLogConfirmAck(String requestId, Dma.Response response) {
        // Removing the entry before calling back means a repeated ack with the same id finds
        // nothing and is ignored.
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                // Only the request id is passed on; the confirm ack's response content is not
                // read.
                GetLogConfirmPayload getLogPayload = new GetLogConfirmPayload(requestId);

                controlEntity.getCmdCallback().callback(getLogPayload);
            }
        }

    }

    /**
     *  解析 GetLog  回复指令的结果
     */
    private void parseGetLogCommandAck(String requestId, Dma.Response response) {
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);
            // The log information is taken from the response and attached to the payload for the
            // caller to read.
            Dma.LogInformation logInformation = response.getLogInformation();
            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                LogInformationPayload logInformationPayload = new LogInformationPayload(requestId);
                logInformationPayload.setLogInformation(logInformation);

                controlEntity.getCmdCallback().callback(logInformationPayload);
            }
        }
    }

    /**
     * 解析 IssueMediaControl 回复指令的结果
     */
    private void parseIssueMediaControlCommandAck(String requestId, Dma.Response response) {
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                // Completion signal only: the payload holds the request id and nothing from the
                // response.
                IssueMediaControlPayload issueMediaControlPayload = new IssueMediaControlPayload(requestId);
                controlEntity.getCmdCallback().callback(issueMediaControlPayload);
            }
        }
    }

    /**
     * 解析 ForwardTest  回复指令的结果
     */
    private void parseForwardTestCommandAck(String requestId, Dma.Response response) {
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                // As with the other id-only acks, the caller learns just that the device answered
                // this request.
                ForwardTestPayload forwardTestPayload = new ForwardTestPayload(requestId);
                controlEntity.getCmdCallback().callback(forwardTestPayload);
            }
        }
    }

    /**
     * 解析 Pair 回复指令的结果
     */
    private void parsePairAck(String requestId, Dma.Response response) {
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                SignPairPayload signPair = new SignPairPayload(requestId);
                // The pair information from the response is attached for the caller.
                Dma.PairInformation pairInformation = response.getPairInformation();
                signPair.setPairInformation(pairInformation);
                controlEntity.getCmdCallback().callback(signPair);
            }
        }
    }

    /**
     * 解析 NotifyDeviceConfiguration 命令，返回 NotifyDeviceConfigurationAck
     */
    private void parseNotifyDeviceConfiguration(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId();
        // Starts as SUCCESS; only a missing configuration body lowers it to INVALID.
        Dma.ErrorCode errorCode = Dma.ErrorCode.SUCCESS;
        Dma.NotifyDeviceConfiguration notifyDeviceConfiguration = controlEnvelope.getNotifyDeviceConfiguration();
        if (notifyDeviceConfiguration == null) {
            errorCode = Dma.ErrorCode.INVALID;
        }

        // 封装结果，将结果返回给Center
        DmaProtocol protocol = new DmaProtocol();
        // The ack is built in both cases, so the center gets a reply that carries the error code
        // even for an invalid notification.
        byte[] bytes = protocol.notifyDeviceConfigrationAck(requestId, errorCode);

        if (dmaContext != null) {
            // Queued under the same request id the center used, which ties the reply to its
            // request.
            dmaContext.putToPendingControlQueue(requestId, bytes, true);
        }

        // An invalid notification is answered but not forwarded, so the callback only ever sees a
        // present configuration, paired with SUCCESS.
        if (notifyDeviceConfiguration != null && mProtocolCallback != null) {
            mProtocolCallback.onNotifyDeviceConfiguration(requestId, notifyDeviceConfiguration, errorCode);
        }

    }

    /**
     * 解析 NotifySpeechState 回复指令的结果
     */
    private void parseNotifySpeechStateAck(String requestId, Dma.Response response) {
        // Same consume-then-callback pattern: the pending entry is removed first, then its
        // callback is invoked once.
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            //将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            //通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                // The payload holds only the request id; nothing from the response is read.
                NotifySpeechStatePayload notifySpeechStatePayload = new NotifySpeechStatePayload(requestId);

                controlEntity.getCmdCallback().callback(notifySpeechStatePayload);
            }
        }
    }

    /**
     * 解析 ForwardAtCommand 回复指令的结果
     */
    private void parseForwardAtCommandAck(String requestId, Dma.Response response) {
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            //将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            //通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                // Payload holds only the request id.
                ForwardATCommandPayload forwardATCommandPayload = new ForwardATCommandPayload(requestId);
                controlEntity.getCmdCallback().callback(forwardATCommandPayload);
            }
        }
    }

    /**
     * 解析 SynchronizeStateAck 回复指令的结果
     */
    private void parseSynchronizeStateAck(String requestId, Dma.Response response) {
        // Completion goes to the protocol callback below, not to the entry's command callback, and
        // it happens only when a pending entry matched.
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            //将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);
            // Defaults to INVALID so the callback always receives a non-null code. The device's
            // own code replaces it when present.
            Dma.ErrorCode errorCode = Dma.ErrorCode.INVALID;
            if (response != null && response.getErrorCode() != null) {
                errorCode = response.getErrorCode();
            }

            //通知通用层回调处理
            if (mProtocolCallback != null) {
                mProtocolCallback.onSynchronizeStateAcked(errorCode);
            }
        }
    }

    /**
     * 解析 StartSpeech 命令，返回 StartSpeechAck
     */
    private void parseStartSpeech(String requestId, Dma.StartSpeech startSpeech) {
        // The request id was already checked non-null by parse before this call.
        Dma.ErrorCode errorCode = Dma.ErrorCode.SUCCESS;
        // Stays 0 for an invalid request, so an invalid START_SPEECH still overwrites the
        // context's dialog id with 0.
        int dialogId = 0;
        // A start request is valid only when it has a dialog, an initiator and settings; any
        // missing part makes the reply INVALID.
        if (startSpeech == null || !startSpeech.hasDialog() || !startSpeech.hasInitiator() || !startSpeech.hasSettings()) {
            Logger.e(TAG, "parseForCenteral：： START_SPEECH invalid param");
            errorCode = Dma.ErrorCode.INVALID;
        } else {
            //记录本次dialogId
            dialogId = startSpeech.getDialog().getId();
        }
        DmaProtocol protocol = new DmaProtocol();
        // The ack is built before the context is touched, and it carries the same error code that
        // the callback receives.
        byte[] ack = protocol.startSpeechAck(requestId, errorCode);

        if (dmaContext != null) {

            // The reset runs first, so the dialog id set next and the ack queued after it are not
            // affected by whatever the reset clears. For example, a start for dialog 7 leaves the
            // context at dialog 7, so a later provide-speech ack for dialog 7 is accepted and one
            // for dialog 8 is dropped.
            dmaContext.reset();

            dmaContext.setDialogId(dialogId);
            dmaContext.putToPendingControlQueue(requestId, ack, true);
        }
        if (mProtocolCallback != null) {
            // Called even for an invalid request, with the possibly null startSpeech and INVALID,
            // so the listener sees every START_SPEECH.
            mProtocolCallback.onStartSpeech(requestId, startSpeech,errorCode);
        }
    }

    /**
     * 获取 CallingAsr provide 的回复结果
     */
    private void parseCallAsrProvideSpeechAck(String requestId, Dma.Response response) {
        // Consumes the pending entry the same way as parseProvideSpeechAck.
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            //将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);
        }
        Dma.ErrorCode errorCode = Dma.ErrorCode.SUCCESS;
        // Unlike parseProvideSpeechAck, this makes no dialog-id comparison and attaches no speech
        // settings to the payload.
        if (controlEntity != null && controlEntity.getCmdCallback() != null) {
            ProvideSpeechPayload provideSpeechPayload = new ProvideSpeechPayload(requestId);
            controlEntity.getCmdCallback().callback(provideSpeechPayload);
        }
    }

    /**
     * 获取provide 的回复结果
     */
    private void parseProvideSpeechAck(String requestId, Dma.Response response) {
        // The pending entry is removed before the response is validated. An invalid or mismatched
        // ack therefore still uses up the pending request.
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);

        if (controlEntity != null) {
            //将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);
        }
        Dma.ErrorCode errorCode = Dma.ErrorCode.SUCCESS;
        Dma.SpeechSettings settings = null;

        // A usable ack must have a speech provider with both a dialog and settings; otherwise the
        // error path below is taken.
        if (response == null || response.getSpeechProvider() == null || !response.getSpeechProvider().hasDialog() || !response.getSpeechProvider().hasSettings()) {
            errorCode = Dma.ErrorCode.INVALID;
            Logger.e(TAG, "parseForCenteral：： PROVIDE_SPEECH_ACK invalid param");
        } else {
            Dma.SpeechProvider speechProvider = response.getSpeechProvider();
            Dma.Dialog dialog = speechProvider.getDialog();
            settings = speechProvider.getSettings();
            // The ack must belong to the dialog that START_SPEECH recorded. For example, with
            // context dialog 3, an ack for dialog 5 is logged and the method returns, so neither
            // callback fires and the entry is already gone.
            if (dialog.getId() != dmaContext.getDialogId()) {
                Logger.e(TAG, "parseForCenteral：： PROVIDE_SPEECH_ACK dialogId ::" + dialog.getId());
                Logger.e(TAG, "parseForCenteral：： PROVIDE_SPEECH_ACK dmaContext.getDialogId() ::" + dmaContext.getDialogId());
                Logger.e(TAG, "parseForCenteral：： PROVIDE_SPEECH_ACK dialogId can not be match");
                return;
            }
        }

        // With no pending entry, nothing is reported, even for an invalid response.
        if (controlEntity != null) {
            // Invalid responses go to the protocol callback's onDmaErrorCode, not to the command
            // callback of the request.
            if (errorCode != Dma.ErrorCode.SUCCESS) {
                if (mProtocolCallback != null) {
                    mProtocolCallback.onDmaErrorCode(requestId, errorCode);
                }
            } else {
                if (controlEntity.getCmdCallback() != null) {
                    ProvideSpeechPayload provideSpeechPayload = new ProvideSpeechPayload(requestId);
                    provideSpeechPayload.setSpeechSettings(settings);
                    controlEntity.getCmdCallback().callback(provideSpeechPayload);
                }
            }
        }
    }
    /**
     * 解析 StopSpeech  命令，stopSpeechAck
     */
    private void parseStopSpeech(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId();
        // Gives the ack and the callback a non-null request id.
        if (requestId == null) {
            requestId = "";
        }
        int dialogId = 0;
        Dma.ErrorCode errorCode = Dma.ErrorCode.SUCCESS;
        Dma.StopSpeech stopSpeech = controlEnvelope.getStopSpeech();
        // A stop request is valid only with a dialog and an error code; otherwise dialogId stays 0
        // and the reply is INVALID.
        if (stopSpeech == null || !stopSpeech.hasDialog() || stopSpeech.getErrorCode() == null) {
            errorCode = Dma.ErrorCode.INVALID;
        } else {
            //记录本次dialogId
            dialogId = stopSpeech.getDialog().getId();
        }

        if (dmaContext != null) {
            // The stop must match the current dialog. With context dialog 4, a stop for dialog 4
            // queues a SUCCESS ack and calls onStopSpeech. A stop for dialog 9, or an invalid one
            // carrying dialog 0, is logged and returns with no ack and no callback.
            if (dialogId != dmaContext.getDialogId()) {
                Logger.e(TAG, "parseStopSpeech::::dialogId can not match, dialogId=  " + dialogId
                        + " dmaContext.getDialogId() ==" + dmaContext.getDialogId());
                return;
            }

            // 封装结果，将结果返回给Center
            DmaProtocol protocol = new DmaProtocol();
            byte[] bytes = protocol.stopSpeechAck(requestId, errorCode);
            dmaContext.putToPendingControlQueue(requestId, bytes, true);
        }
        // With a null context, no ack is queued and no dialog check is made, but the callback is
        // still told about the stop.
        if (mProtocolCallback != null) {
            mProtocolCallback.onStopSpeech(requestId, errorCode);
        }
    }

    /**
     * 解析 stopSpeech 回复指令的结果
     */
    private void parseStopSpeechAck(String requestId, Dma.Response response) {
        // Consumes the pending stop request. The session manager's active dialog is cleared only
        // when such a request existed.
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                StopSpeechPayload payload = new StopSpeechPayload(requestId);

                controlEntity.getCmdCallback().callback(payload);
            }
            // Runs after the caller's callback, so that callback still sees the active dialog id
            // before it is invalidated.
            DmaSpeechSessionManager.getInstance().invalidActiveSpeechDialogId();
        }
    }

    /**
     * 解析 EndPointSpeech 回复指令的结果
     */
    private void parseEndPointSpeechAck(String requestId, Dma.Response response) {
        // Same pattern as the stop ack: the entry is consumed, the callback runs, and then the
        // active dialog id is invalidated.
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            //将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                EndPointSpeechPayload endPointSpeechPayload = new EndPointSpeechPayload(requestId);
                controlEntity.getCmdCallback().callback(endPointSpeechPayload);
            }
            // Ends the active speech dialog in the session manager once the endpoint ack is
            // matched, after the callback has run.
            DmaSpeechSessionManager.getInstance().invalidActiveSpeechDialogId();
        }
    }

    /**
     * 解析 GetDeviceConfiguration回复指令的结果
     */
    private void parseGetDeviceConfigurationAck(String requestId, Dma.Response response) {
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            // Taken from the response before the callback check and attached to the payload as
            // received.
            Dma.DeviceConfiguration deviceConfiguration = response.getDeviceConfiguration();

            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                GetDeviceConfigurationPayload payload = new GetDeviceConfigurationPayload(requestId);
                payload.setDeviceConfiguration(deviceConfiguration);
                controlEntity.getCmdCallback().callback(payload);
            }
        }
    }

    /**
     * 解析 GetDeviceInformationAck回复指令的结果
     */
    private void parseGetDeviceInformationAck(String requestId, Dma.Response response) {
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            // Device information is passed through unchanged to the caller's payload.
            Dma.DeviceInformation deviceInformation = response.getDeviceInformation();

            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                GetDeviceInformationPayload payload = new GetDeviceInformationPayload(requestId);
                payload.setDeviceInformation(deviceInformation);
                controlEntity.getCmdCallback().callback(payload);
            }
        }
    }

    /**
     * 解析 SynchronizeState 命令，返回 SynchronizeStateAck
     */
    private void parseSynchronizeState(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId();
        if (requestId == null) {
            requestId = "";
        }
        Dma.ErrorCode errorCode = Dma.ErrorCode.SUCCESS;
        Dma.SynchronizeState synchronizeState = controlEnvelope.getSynchronizeState();
        // A synchronize request is valid only when it carries a state; otherwise the ack reports
        // INVALID.
        if (synchronizeState == null || !synchronizeState.hasState()) {
            errorCode = Dma.ErrorCode.INVALID;
        }
        // 封装结果，将结果返回给Center
        DmaProtocol protocol = new DmaProtocol();
        byte[] bytes = protocol.setSynchronizeStateAck(requestId, errorCode);

        if (dmaContext != null) {
            // The ack is queued before the callback runs, so the reply is already on its way
            // whatever the listener does.
            dmaContext.putToPendingControlQueue(requestId, bytes, true);
        }
        // Gated on getState being non-null rather than on hasState, so the callback may receive
        // INVALID together with a state object.
        if (synchronizeState != null && synchronizeState.getState() != null) {
            Dma.State state = synchronizeState.getState();
            if (mProtocolCallback != null) {
                mProtocolCallback.onSynchronizeState(requestId, state, errorCode);
            }
        }
    }

    /**
     * 解析 GetStateAck 回复指令的结果
     */
    private void parseGetStateAck(String requestId, Dma.Response response) {
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            // The state from the response is handed to the caller through the payload.
            Dma.State state = response.getState();

            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                GetStatePayload payload = new GetStatePayload(requestId);
                payload.setState(state);
                controlEntity.getCmdCallback().callback(payload);
            }
        }
    }

    /**
     * 解析 SetState 回复指令的结果
     */
    private void parseSetStateAck(String requestId, Dma.Response response) {
        ControlEntity controlEntity = dmaContext.containsPendingAckQueue(requestId);
        if (controlEntity != null) {
            // 将ControlEntity 从AckQueue中移除
            dmaContext.removeFromPendingAckQueue(controlEntity);

            // 通知通用层回调处理
            if (controlEntity.getCmdCallback() != null) {
                SetStatePayload setStatePayload = new SetStatePayload(requestId);
                // The state is read only when a command callback exists, and is attached
                // unchanged.
                Dma.State state = response.getState();
                setStatePayload.setState(state);
                controlEntity.getCmdCallback().callback(setStatePayload);
            }
        }
    }
}
