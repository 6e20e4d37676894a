/*
 * Decodes incoming Dma.ControlEnvelope messages and turns each one into a reply, a callback, or
 * both. parse switches on the envelope's command and hands it to one private handler. Request
 * handlers check the payload to pick a Dma.ErrorCode, build an acknowledgement with a new
 * DmaProtocol, and put it on dmaContext's pending control queue under the request id. Ack handlers
 * instead remove the matching request id from the pending-ack queue. The speech handlers share the
 * dialog id held in dmaContext: provide-speech stores it, and stop-speech and end-point-speech
 * compare their own ids against it.
 */
package com.baidu.duer.dma.protocol.dma.parser;

import android.text.TextUtils;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.DmaProtocol;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.engine.DmaContext;
import com.baidu.duer.dma.utils.Logger;

import java.util.List;

public class DmaPreripheralParser {
    private static final String TAG = "DmaPreripheralParser";
    /**
     * Public and may be null; every handler checks it before each use, so with no callback the
     * handlers still queue acks where they do not depend on callback data.
     */
    public IDmaPeripheralResponse mPeripheralCallback;
    /**
     * Holds the outgoing control queue, the pending-ack queue and the current dialog id; when it
     * is null, no ack is queued or cleared and no dialog id is stored or compared.
     */
    public DmaContext dmaContext;

    public DmaPreripheralParser(DmaContext dmaContext, IDmaPeripheralResponse mPeripheralCallback) {
        this.dmaContext = dmaContext;
        this.mPeripheralCallback = mPeripheralCallback;
    }

    /**
     * A null envelope or null command is dropped without logging, and commands not listed here
     * reach the empty default branch and are ignored.
     */
    public void parse(Dma.ControlEnvelope controlEnvelope) {
        if (controlEnvelope == null || controlEnvelope.getCommand() == null) {
            //no log
        } else {
            switch (controlEnvelope.getCommand()) {
                case PROVIDE_SPEECH:
                    parseProvideSpeech(controlEnvelope);
                    break;
                case START_SPEECH_ACK:
                    parseStartSpeechAck(controlEnvelope);
                    break;
                case STOP_SPEECH:
                    parseStopSpeech(controlEnvelope);
                    break;
                case STOP_SPEECH_ACK:
                    parseStopSpeechAck(controlEnvelope);
                    break;
                case END_POINT_SPEECH:
                    parseEndPointSpeech(controlEnvelope);
                    break;
                case GET_DEVICE_CONFIGURATION:
                    parseGetDeviceConfiguration(controlEnvelope);
                    break;
                case GET_DEVICE_INFORMATION:
                    parseGetDeviceInformation(controlEnvelope);
                    break;
                case GET_STATE:
                    parseGetState(controlEnvelope);
                    break;
                case SET_STATE:
                    parseSetState(controlEnvelope);
                    break;
                case SYNCHRONIZE_STATE:
                    parseSynchronizeState(controlEnvelope);
                    break;
                case SYNCHRONIZE_STATE_ACK:
                    parseSynchronizeStateAck(controlEnvelope);
                    break;
                case FORWARD_AT_COMMAND:
                    parseForwardAtCommand(controlEnvelope);
                    break;
                case NOTIFY_SPEECH_STATE:
                    parseNotifySpeechState(controlEnvelope);
                    break;
                case NOTIFY_DEVICE_CONFIGURATION_ACK:
                    parseNotifyDeviceConfigurationAck(controlEnvelope);
                    break;
                default:// 非控制指令
            }
        }
    }

    private void parseProvideSpeech(Dma.ControlEnvelope controlEnvelope) {
        // A missing request id becomes "" so the ack builder and queue key never get null; the
        // other request handlers below do the same, except parseNotifySpeechState.
        String requestId = controlEnvelope.getRequestId() == null ? "" : controlEnvelope.getRequestId();

        int dialogId = 0;
        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.SUCCESS;
        Dma.ProvideSpeech provideSpeech = controlEnvelope.getProvideSpeech();
        // A missing payload or dialog still gets an answer: dialogId stays 0 and the ack carries
        // INVALID instead of SUCCESS.
        if (provideSpeech != null && provideSpeech.hasDialog()) {
            dialogId = provideSpeech.getDialog().getId();
        } else {
            dmaErrorCode = Dma.ErrorCode.INVALID;
        }
        if (mPeripheralCallback != null) {
            // The callback hears about the request before it is asked for settings, so it can
            // prepare the speech settings it returns next.
            mPeripheralCallback.onProvideSpeech(requestId, dmaErrorCode);

            Dma.SpeechSettings speechSettings = mPeripheralCallback.returnProvideSpeechSettings();
            // With no settings from the callback, no ack is built and dmaContext's dialog id is
            // left as it was.
            if (speechSettings == null) {
                return;
            }

            Dma.AudioSource audioSource = speechSettings.getAudioSource();
            Dma.AudioFormat audioFormat = speechSettings.getAudioFormat();
            Dma.AudioProfile audioProfile = speechSettings.getAudioProfile();

            byte[] data = new DmaProtocol().provideSpeechAck(dialogId, requestId, audioSource, audioFormat, audioProfile, dmaErrorCode);
            if (dmaContext != null) {
                // The context is reset and then given this dialog id; parseStopSpeech and
                // parseEndPointSpeech later compare their incoming dialog ids with this stored
                // value.
                dmaContext.reset();
                dmaContext.setDialogId(dialogId);
                dmaContext.putToPendingControlQueue(requestId, data, true);
            }
        }
    }

    private void parseStartSpeechAck(Dma.ControlEnvelope controlEnvelope) {

        // Ack handlers do not default a null id to ""; the isEmpty check skips removal for both
        // null and "".
        String requestId = controlEnvelope.getRequestId();
        if (dmaContext != null) {
            if (!TextUtils.isEmpty(requestId)) {
                dmaContext.removeFromPendingAckQueue(requestId);
            }
        }

        // Starts as INVALID and only takes the peer's code when the response actually carries one,
        // so a bare ack is reported as a failure.
        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.INVALID;
        final Dma.Response response = controlEnvelope.getResponse();
        if (response != null && response.getErrorCode() != null) {
            dmaErrorCode = response.getErrorCode();
        }
        if (mPeripheralCallback != null) {
            mPeripheralCallback.onStartSpeechAcked(dmaErrorCode);
        }
    }

    private void parseStopSpeech(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId() == null ? "" : controlEnvelope.getRequestId();

        int dialogId = 0;
        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.SUCCESS;
        Dma.StopSpeech stopSpeech = controlEnvelope.getStopSpeech();
        // The payload also needs a non-null error code to count as valid; otherwise dialogId stays
        // 0 and the reply carries INVALID.
        if (stopSpeech != null && stopSpeech.hasDialog() && stopSpeech.getErrorCode() != null) {
            dialogId = stopSpeech.getDialog().getId();
        } else {
            dmaErrorCode = Dma.ErrorCode.INVALID;
        }

        if (dmaContext != null) {
            // The callback sits inside the dmaContext check, so with no context the stop request
            // is neither reported nor acknowledged.
            if (mPeripheralCallback != null) {
                mPeripheralCallback.onStopSpeech(requestId, dmaErrorCode);
            }
            // A dialog id mismatch is only logged here; the ack below is still queued. For
            // example, a stored id of 5 and an incoming 7 log an error and still send the stop
            // ack.
            if (dialogId != dmaContext.getDialogId()) {
                Logger.e(TAG, "parseStopSpeech::::" + "dialogId can not match, dialogId=  " + dialogId + " dmaContext.getDialogId() ==" + dmaContext.getDialogId());
            }


            byte[] data = new DmaProtocol().stopSpeechAck(requestId, dmaErrorCode);
            dmaContext.putToPendingControlQueue(requestId, data, true);
        }

    }

    private void parseStopSpeechAck(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId();
        if (dmaContext != null) {
            if (!TextUtils.isEmpty(requestId)) {
                dmaContext.removeFromPendingAckQueue(requestId);
            }
        }

        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.INVALID;
        final Dma.Response response = controlEnvelope.getResponse();
        if (response != null && response.getErrorCode() != null) {
            dmaErrorCode = response.getErrorCode();
        }
        if (mPeripheralCallback != null) {
            mPeripheralCallback.onStopSpeechAcked(dmaErrorCode);
        }
    }

    private void parseEndPointSpeech(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId() == null ? "" : controlEnvelope.getRequestId();

        int dialogId = 0;
        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.SUCCESS;
        Dma.EndPointSpeech endPointSpeech = controlEnvelope.getEndPointSpeech();
        if (endPointSpeech != null && endPointSpeech.hasDialog()) {
            dialogId = endPointSpeech.getDialog().getId();
        } else {
            dmaErrorCode = Dma.ErrorCode.INVALID;
        }

        if (dmaContext != null) {
            // Unlike stop-speech, a mismatch here returns early, so neither the ack nor the
            // callback runs. A payload without a dialog gives id 0, which passes only if the
            // stored id is also 0.
            if (dmaContext.getDialogId() != dialogId) {
                Logger.e(TAG, "parseStopSpeech::::" + "dialogId can not match, dialogId=  " + dialogId + " dmaContext.getDialogId() ==" + dmaContext.getDialogId());
                return;
            }

            byte[] data = new DmaProtocol().endPointSpeechAck(requestId, dmaErrorCode);
            dmaContext.putToPendingControlQueue(requestId, data, true);
        }

        // Reached with no ack sent when dmaContext is null, so the callback can fire for a request
        // that is never answered.
        if (mPeripheralCallback != null) {
            mPeripheralCallback.onEndPointSpeech(requestId, dmaErrorCode);
        }

    }

    private void parseGetDeviceConfiguration(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId() == null ? "" : controlEnvelope.getRequestId();

        Dma.GetDeviceConfiguration getDeviceConfiguration = controlEnvelope.getGetDeviceConfiguration();
        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.SUCCESS;
        // The error code only reflects whether the request payload exists; the reply's flags
        // always come from the callback.
        if (getDeviceConfiguration == null) {
            dmaErrorCode = Dma.ErrorCode.INVALID;
        }

        if (mPeripheralCallback != null) {
            Dma.DeviceConfiguration deviceConfiguration = mPeripheralCallback.onGetDeviceConfiguration();
            // A null configuration from the callback, or no callback at all, means no ack is sent
            // for this request.
            if (deviceConfiguration == null) {
                return;
            }
            boolean needsAssistantOverride = deviceConfiguration.getNeedsAssistantOverride();
            boolean needsSetup = deviceConfiguration.getNeedsSetup();


            byte[] data = new DmaProtocol().getDeviceConfigurationAck(requestId,
                    needsAssistantOverride,
                    needsSetup,
                    dmaErrorCode);
            if (dmaContext != null) {
                dmaContext.putToPendingControlQueue(requestId, data, true);
            }
        }

    }

    private void parseGetDeviceInformation(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId() == null ? "" : controlEnvelope.getRequestId();

        final Dma.GetDeviceInformation getDeviceInformation = controlEnvelope.getGetDeviceInformation();
        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.SUCCESS;
        if (getDeviceInformation == null) {
            dmaErrorCode = Dma.ErrorCode.INVALID;
        }
        if (mPeripheralCallback != null) {
            Dma.DeviceInformation deviceInformation = mPeripheralCallback.onGetDeviceInformation();
            if (deviceInformation == null) {
                return;
            }

            String deviceName = deviceInformation.getName();
            String deviceType = deviceInformation.getDeviceType();
            String serialNumber = deviceInformation.getSerialNumber();
            String classicBluetoothMac = deviceInformation.getClassicBluetoothMac();

            final List<Dma.Transport> supportedTransportsList = deviceInformation.getSupportedTransportsList();
            // An empty or null list becomes a null array rather than a zero-length one, so the ack
            // builder must accept null for both lists.
            Dma.Transport[] supportedTransports = supportedTransportsList != null && !supportedTransportsList.isEmpty() ? deviceInformation.getSupportedTransportsList().toArray(new Dma.Transport[0]) : null;
            final List<Dma.AudioFormat> supportedAudioFormatsList = deviceInformation.getSupportedAudioFormatsList();
            Dma.AudioFormat[] supportedAudioFormats = supportedAudioFormatsList != null && !supportedAudioFormatsList.isEmpty() ? deviceInformation.getSupportedAudioFormatsList().toArray(new Dma.AudioFormat[0]) : null;

            String manufacturer = deviceInformation.getManufacturer();
            String model = deviceInformation.getModel();
            String firmwareVersion = deviceInformation.getFirmwareVersion();
            Dma.InitiatorType initiatorType = deviceInformation.getInitiatorType();
            String productId = deviceInformation.getProductId();
            final boolean disableHeartBeat = deviceInformation.getDisableHeartBeat();
            final boolean enableAdvancedSecurity = deviceInformation.getEnableAdvancedSecurity();

            final boolean supportFm = deviceInformation.getSupportFm();

            // The arguments follow getDeviceInfomationAck's parameter order, not the order they
            // were read: audio formats come before transports, and supportFm comes before the
            // heartbeat and security flags.
            byte[] data = new DmaProtocol().getDeviceInfomationAck(requestId,
                    deviceName,
                    deviceType,
                    serialNumber,
                    classicBluetoothMac,
                    supportedAudioFormats,
                    supportedTransports,
                    manufacturer,
                    model,
                    firmwareVersion,
                    initiatorType,
                    productId,
                    supportFm,
                    disableHeartBeat,
                    enableAdvancedSecurity,
                    dmaErrorCode);

            if (dmaContext != null) {
                dmaContext.putToPendingControlQueue(requestId, data, true);
            }
        }
    }

    private void parseGetState(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId() == null ? "" : controlEnvelope.getRequestId();
        // Stays the empty array when the payload is missing or the feature number matches neither
        // enum, and that empty array is what gets queued.
        byte[] data = new byte[0];

        Dma.GetState getState = controlEnvelope.getGetState();
        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.SUCCESS;
        if (getState == null) {
            dmaErrorCode = Dma.ErrorCode.INVALID;
        } else {
            int feature = getState.getFeature();
            // The feature number is first looked up as a boolean feature and only then as an
            // integer feature, so a number that exists in both enums is answered as a boolean.
            FeatureBooleanType featureBooleanType = FeatureBooleanType.forNumber(feature);
            if (featureBooleanType != null) {
                // Without a callback the reply reports false for a boolean feature and 0 for an
                // integer feature, still with SUCCESS.
                boolean value = false;
                if (mPeripheralCallback != null) {
                    value = mPeripheralCallback.onGetState(featureBooleanType);
                }
                data = new DmaProtocol().getStateAck(requestId, featureBooleanType, value, dmaErrorCode);
            } else {
                FeatureIntegerType featureIntegerType = FeatureIntegerType.forNumber(feature);
                if (featureIntegerType != null) {
                    int value = 0;
                    if (mPeripheralCallback != null) {
                        value = mPeripheralCallback.onGetState(featureIntegerType);
                    }
                    data = new DmaProtocol().getStateAck(requestId, featureIntegerType, value, dmaErrorCode);
                }
            }
        }
        if (dmaContext != null) {
            dmaContext.putToPendingControlQueue(requestId, data, true);
        }
    }

    private void parseSetState(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId() == null ? "" : controlEnvelope.getRequestId();

        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.SUCCESS;
        final Dma.SetState setState = controlEnvelope.getSetState();
        if (setState == null || !setState.hasState()) {
            dmaErrorCode = Dma.ErrorCode.INVALID;
        } else {
            Dma.State state = setState.getState();
            if (mPeripheralCallback != null) {
                // The callback only runs for a valid state and so always gets SUCCESS; invalid
                // requests skip it but still get an INVALID ack below.
                mPeripheralCallback.onSetState(requestId, state, dmaErrorCode);
            }
        }
        byte[] data = new DmaProtocol().setStateAck(requestId, dmaErrorCode);
        if (dmaContext != null) {
            dmaContext.putToPendingControlQueue(requestId, data, true);
        }
    }

    private void parseSynchronizeState(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId() == null ? "" : controlEnvelope.getRequestId();

        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.SUCCESS;

        final Dma.SynchronizeState synchronizeState = controlEnvelope.getSynchronizeState();
        if (synchronizeState == null || !synchronizeState.hasState()) {
            dmaErrorCode = Dma.ErrorCode.INVALID;
        }

        // The ack is queued before the callback runs, so the reply does not wait on the callback.
        byte[] data = new DmaProtocol().setSynchronizeStateAck(requestId, dmaErrorCode);
        if (dmaContext != null) {
            dmaContext.putToPendingControlQueue(requestId, data, true);
        }
        // This check is looser than the one above: a non-null state is passed on even when
        // hasState is false, and then it arrives with INVALID.
        if (synchronizeState != null && synchronizeState.getState() != null) {
            Dma.State state = synchronizeState.getState();
            if (mPeripheralCallback != null) {
                mPeripheralCallback.onSynchronizeState(requestId, state, dmaErrorCode);
            }
        }
    }

    private void parseSynchronizeStateAck(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId();
        if (dmaContext != null) {
            if (!TextUtils.isEmpty(requestId)) {
                dmaContext.removeFromPendingAckQueue(requestId);
            }
        }

        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.INVALID;
        final Dma.Response response = controlEnvelope.getResponse();
        if (response != null && response.getErrorCode() != null) {
            dmaErrorCode = response.getErrorCode();
        }
        if (mPeripheralCallback != null) {
            mPeripheralCallback.onSynchronizeStateAcked(dmaErrorCode);
        }
    }

    private void parseForwardAtCommand(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId() == null ? "" : controlEnvelope.getRequestId();

        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.SUCCESS;
        Dma.ForwardATCommand forwardATCommand = controlEnvelope.getForwardATCommand();
        // Stays null when the payload or its command is missing, so the callback receives a null
        // command together with INVALID.
        String atCommand = null;
        if (forwardATCommand == null || forwardATCommand.getCommand() == null) {
            dmaErrorCode = Dma.ErrorCode.INVALID;
        } else {
            atCommand = forwardATCommand.getCommand();
        }

        byte[] data = new DmaProtocol().forwardAtCommandAck(requestId, dmaErrorCode);
        if (dmaContext != null) {
            dmaContext.putToPendingControlQueue(requestId, data, true);
        }

        if (mPeripheralCallback != null) {
            mPeripheralCallback.forwardAtCommand(requestId, atCommand, dmaErrorCode);
        }
    }

    private void parseNotifySpeechState(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId();
        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.SUCCESS;
        Dma.NotifySpeechState notifySpeechState = controlEnvelope.getNotifySpeechState();
        // requestId is used as given here, without the "" default the other request handlers
        // apply.
        if (notifySpeechState == null || notifySpeechState.getState() == null) {
            dmaErrorCode = Dma.ErrorCode.INVALID;
        }
        byte[] data = new DmaProtocol().notifySpeechStateAck(requestId, dmaErrorCode);
        if (dmaContext != null) {
            dmaContext.putToPendingControlQueue(requestId, data, true);
        }
        // The callback runs whenever the payload exists, even if its state is null; in that case
        // it gets a null state together with INVALID.
        if (notifySpeechState != null) {
            final Dma.SpeechState state = notifySpeechState.getState();
            if (mPeripheralCallback != null) {
                mPeripheralCallback.onNotifySpeechState(requestId, state, dmaErrorCode);
            }

        }
    }

    /**
     * Follows the same pattern as the other ack handlers: clear the pending entry when the id is
     * non-empty, and report INVALID unless the response carries an error code.
     */
    private void parseNotifyDeviceConfigurationAck(Dma.ControlEnvelope controlEnvelope) {
        String requestId = controlEnvelope.getRequestId();
        if (dmaContext != null) {
            if (!TextUtils.isEmpty(requestId)) {
                dmaContext.removeFromPendingAckQueue(requestId);
            }
        }

        Dma.ErrorCode dmaErrorCode = Dma.ErrorCode.INVALID;
        final Dma.Response response = controlEnvelope.getResponse();
        if (response != null && response.getErrorCode() != null) {
            dmaErrorCode = response.getErrorCode();
        }
        if (mPeripheralCallback != null) {
            mPeripheralCallback.onNotifyDeviceConfigurationAcked(dmaErrorCode);
        }
    }
}
