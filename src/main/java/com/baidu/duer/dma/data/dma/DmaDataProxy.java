/*
 * Turns each device request into an encoded DMA protocol frame and hands it to a shared
 * DmaContext. The constructor builds three workers over that context: a CmdRequestObserver on the
 * pending-ack queue, a DmaDataDispatcher on its own thread that takes inbound bytes from
 * writeData, and a DmaCommandSender on a second thread whose output goes to
 * IDataCustomer.sendCommand. Each request makes a fresh short UUID as dialog id, optionally signs,
 * encodes with a new DmaProtocol and wraps the result with the caller's callback. Provide-speech
 * requests store a random instance id that stop and endpoint requests read back.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.decode.IDataDecode;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.DmaProtocol;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;
import com.baidu.duer.dma.protocol.dma.bean.OtaPacketEntity;
import com.baidu.duer.dma.protocol.dma.engine.CmdRequestObserver;
import com.baidu.duer.dma.protocol.dma.engine.DmaCommandSender;
import com.baidu.duer.dma.protocol.dma.engine.DmaContext;
import com.baidu.duer.dma.protocol.dma.engine.IPendingControlSender;
import com.baidu.duer.dma.protocol.dma.engine.IRequestObserve;
import com.baidu.duer.dma.protocol.dma.parser.IDmaCenteralCmdRecieved;
import com.baidu.duer.dma.utils.CommonUtils;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.SignUtil;

import java.util.Random;

/**
 * 数据协议交互管理类
 */
public class DmaDataProxy implements IDataProxy {
    private static final String TAG = "DmaDataProxy";
    /**
     * Holds the pending control and pending ack queues and the current speech instance id; one
     * instance is shared by every worker this proxy builds.
     */
    public DmaContext dmaContext = null;

    /**
     * Set to null by stop, so clearCheckAckList must only be called before stop.
     */
    private volatile IRequestObserve requestObserver;
    private volatile IDataCustomer mDataCustomer;

    /**
     * Also set to null by stop; startListen, stopListen and writeData all dereference it, so they
     * need a proxy that has not been stopped.
     */
    private volatile DmaDataDispatcher mDispatcher;
    /**
     * Created in the constructor but not started until start; a Java Thread can be started only
     * once.
     */
    private volatile Thread mDataSendThread = null;
    private volatile Thread mDataDispatchThread = null;

    private volatile DmaCommandSender mDmaDataSender = null;

    /**
     * Builds every worker but starts none of them; waittingAckTime goes only to the ack observer,
     * while dataCustomer is shared by the observer, the dispatcher and the send sink.
     */
    public DmaDataProxy(long waittingAckTime, IDataCustomer dataCustomer,
                        IDmaCenteralCmdRecieved dmaCenteralCmdRecieved,
                        DmaProtocolVersionProvider dmaProtocolVersionProvider) {
        Logger.d(TAG, "DmaDataProxy construct ");
        dmaContext = new DmaContext();

        requestObserver = new CmdRequestObserver(dmaContext.getPendingAckQueue(), dataCustomer);
        requestObserver.setWaittingAckTime(waittingAckTime);
        mDispatcher = new DmaDataDispatcher(dmaContext, dataCustomer,
                dmaProtocolVersionProvider, dmaCenteralCmdRecieved);
        mDataDispatchThread = new Thread(mDispatcher, "DataDispatchThread");

        mDataCustomer = dataCustomer;
        // Outgoing frames leave through this sink; mDataCustomer is read at send time, so frames
        // are dropped while it is null.
        mDmaDataSender = new DmaCommandSender(dmaContext, new IPendingControlSender() {

            @Override
            public void pendingData(byte[] data) {
                if (mDataCustomer != null) {
                    mDataCustomer.sendCommand(data);
                }
            }

        });
        mDataSendThread = new Thread(mDmaDataSender, "DataSendThread");
    }

    /**
     * Returns sign unchanged when advanced security is off or the method is none of SHA256, SHA1
     * or MD5SUM. Otherwise it hashes sign, then dialog id, then the decimal command number joined
     * as one string; for example sign "k9", id "ab12" and command 7 give the input "k9ab127"
     * before hashing. Callers pass the same dialogId they encode into the frame.
     */
    private String getSign(boolean isEnable, String sign, String generateShortUuid, int command,
                           Dma.SignMethod signMethod) {
        if (!isEnable) {
            return sign;
        }
        String originalSign = sign + generateShortUuid + String.valueOf(command);

        if (Dma.SignMethod.SHA256.equals(signMethod)) {
            originalSign = SignUtil.encodeBySHA256(originalSign);
        } else if (Dma.SignMethod.SHA1.equals(signMethod)) {
            originalSign = SignUtil.encodeBySHA1(originalSign);
        } else if (Dma.SignMethod.MD5SUM.equals(signMethod)) {
            originalSign = SignUtil.encodeByMd5(originalSign);
        } else {
            return sign;
        }
        return originalSign;
    }

    @Override
    public void clearHealthData(int dataType, int dataId,
                                IDmaRequestCmdCallback dmaRequestCmdCallback) {
        // A new short UUID per request serves as its dialog id; the method only encodes and hands
        // the ControlEntity, which carries that id, the frame and the callback, to the context.
        String dialogId = CommonUtils.generateShortUuid();
        byte[] bytesData = new DmaProtocol().clearHealthData(dialogId, dataType, dataId);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void forwardAtCommand(String raw, SignAndRand signAndRand,
                                 IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        // With advanced security on, the signature binds this request's dialog id and the
        // FORWARD_AT_COMMAND number, so it changes per request even for the same raw text.
        String originalSign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(),
                dialogId, Dma.Command.FORWARD_AT_COMMAND.getNumber(), signAndRand.getSignMethod());

        byte[] bytesData = new DmaProtocol().forwardAtCommand(dialogId, raw, originalSign,
                signAndRand.getRand());
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void forwardTestCommand(String testType,
                                   IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] bytesData = new DmaProtocol().forwardTestCommand(dialogId, testType);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void getFirmwareLog(long since,
                               IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] bytesData = new DmaProtocol().getFirmwareLog(dialogId, since);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void getHealthData(int dataType, int size, int dataId,
                              IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] bytesData = new DmaProtocol().getHealthData(dialogId, dataType, size, dataId);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void getLogConfirm(IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] bytesData = new DmaProtocol().getLogConfirm(dialogId);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void notifySpeechStateCmd(Dma.SpeechState state,
                                     IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] bytesData = new DmaProtocol().notifySpeechState(dialogId, state);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void sendCallAsrStopSpeechCmd(
            IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        // The first argument is the instance id saved by the latest provide-speech style call, the
        // second a new dialog id, so the stop targets the most recent speech instance.
        byte[] data = new DmaProtocol().callingAsrStopSpeech(this.dmaContext.getDialogId(),
                dialogId);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, data, dmaRequestCmdCallback));
    }

    @Override
    public void sendCallingAsrProvideSpeech(SignAndRand signAndRand, String audioFormat,
                                            IDmaRequestCmdCallback dmaRequestCmdCallback) {
        Logger.d(TAG, "sendCallingAsrProvideSpeech :: audioFormatStr = " + audioFormat);
        String dialogId = CommonUtils.generateShortUuid();
        // nextInt(100) yields 0 to 99, so adding 1 gives an instance id from 1 to 100.
        int instanceId = new Random().nextInt(100) + 1;

        String originalSign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(),
                dialogId,
                Dma.Command.CALLINGASR_PROVIDE_SPEECH.getNumber(), signAndRand.getSignMethod());

        byte[] bytesData = new DmaProtocol().callAsrProvideSpeech(instanceId, dialogId,
                originalSign, signAndRand.getRand(), audioFormat);
        // Saved so later stop, endpoint and calling-ASR-stop requests reuse it; any newer provide
        // call overwrites it.
        dmaContext.setDialogId(instanceId);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void sendDualProvideSpeechCmd(SignAndRand signAndRand, String audioFormat,
                                          IDmaRequestCmdCallback dmaRequestCmdCallback) {
        Logger.d(TAG, "sendDualProvideSpeechCmd :: audioFormatStr = " + audioFormat);
        String dialogId = CommonUtils.generateShortUuid();
        // Same 1 to 100 instance id range as the other provide calls.
        int instanceId = new Random().nextInt(100) + 1;

        String originalSign = getSign(signAndRand.isEnableAdvancedSecurity(),
                signAndRand.getSign(),
                dialogId,
                Dma.Command.DUALPROVIDE_SPEECH.getNumber(),
                signAndRand.getSignMethod());

        byte[] bytesData = new DmaProtocol().dualProvideSpeech(instanceId, dialogId, originalSign,
                signAndRand.getRand(), audioFormat);
        // Overwrites the instance id read later by stop and endpoint requests.
        dmaContext.setDialogId(instanceId);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void sendEndpointCmd(IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();

        // Like the stop commands, endpoint speech uses the stored instance id plus the new dialog
        // id.
        byte[] bytesData = new DmaProtocol().endPointSpeech(this.dmaContext.getDialogId(),
                dialogId);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void sendGetDeviceConfigurationCmd(
            IDmaRequestCmdCallback dmaRequestCmdCallback) {
        // dmaContext is a public field, hence the check; when it is null nothing is queued and the
        // callback is never used.
        if (this.dmaContext != null) {
            String dialogId = CommonUtils.generateShortUuid();
            byte[] data = new DmaProtocol().getDeviceConfiguration(dialogId);
            dmaContext.putToPendingControlQueue(
                    new ControlEntity(dialogId, data, dmaRequestCmdCallback));
        }

    }

    @Override
    public void sendGetDeviceInfoCmd(IDmaRequestCmdCallback dmaRequestCmdCallback) {
        if (this.dmaContext != null) {
            String dialogId = CommonUtils.generateShortUuid();
            byte[] data = new DmaProtocol().getDeviceInformation(dialogId);
            dmaContext.putToPendingControlQueue(
                    new ControlEntity(dialogId, data, dmaRequestCmdCallback));
        }
    }

    @Override
    public void sendGetStateCmd(FeatureStringType featureStringType,
                                IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] data = new DmaProtocol().getState(dialogId, featureStringType, null, null);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, data, dmaRequestCmdCallback));
    }

    @Override
    public void sendHeartSocketCmd(IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        // A heartbeat is the boolean get-state for DMA_ALIVE with no rand or sign; only the
        // setHeartSocket flag sets it apart from an ordinary get-state of that feature.
        byte[] data = new DmaProtocol().getState(dialogId, FeatureBooleanType.DMA_ALIVE, null, null);
        ControlEntity controlEntity = new ControlEntity(dialogId, data, dmaRequestCmdCallback);
        controlEntity.setHeartSocket(true);
        dmaContext.putToPendingControlQueue(controlEntity);
    }

    @Override
    public void sendIssueMediaControlCmd(Dma.MediaControl type, int step,
                                         IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] data = new DmaProtocol().issueMediaControl(dialogId, type, step);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, data, dmaRequestCmdCallback));
    }

    @Override
    public void sendProvideLocalAudioFileCmd(SignAndRand signAndRand, String audioFormat,
                                             int localAudioFileId, int offset,
                                             IDmaRequestCmdCallback dmaRequestCmdCallback) {
        Logger.d(TAG, "sendProvideLocalAudioFileCmd :: localAudioFileId = " + localAudioFileId);
        String dialogId = CommonUtils.generateShortUuid();
        // Same 1 to 100 instance id range as the other provide calls.
        int instanceId = new Random().nextInt(100) + 1;

        String originalSign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(),
                dialogId,
                Dma.Command.PROVIDE_LOCAL_AUDIO_FILE.getNumber(), signAndRand.getSignMethod());

        byte[] bytesData = new DmaProtocol().provideLocalAudioFile(instanceId, dialogId,
                originalSign, signAndRand.getRand(), audioFormat, localAudioFileId, offset);
        // Overwrites the instance id, so a later stop or endpoint refers to this local file
        // session.
        dmaContext.setDialogId(instanceId);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void sendProvideSpeechCmd(SignAndRand signAndRand, String audioFormatStr,
                                     String audioSceneStr, IDmaRequestCmdCallback dmaRequestCmdCallback) {
        Logger.d(TAG, "sendProvideSpeechCmd :: audioFormatStr = " + audioFormatStr);
        String dialogId = CommonUtils.generateShortUuid();
        // Same 1 to 100 instance id range as the other provide calls.
        int instanceId = new Random().nextInt(100) + 1;

        String originalSign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(),
                dialogId,
                Dma.Command.PROVIDE_SPEECH.getNumber(), signAndRand.getSignMethod());

        // valueOf looks up by constant name, so both strings must match a constant name exactly,
        // case included.
        Dma.AudioFormat audioFormat = Dma.AudioFormat.valueOf(audioFormatStr);
        Dma.AudioScene audioScene = Dma.AudioScene.valueOf(audioSceneStr);
        byte[] bytesData = new DmaProtocol().provideSpeech(instanceId, dialogId, originalSign,
                signAndRand.getRand(),
                audioFormat, audioScene);
        dmaContext.setDialogId(instanceId);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void sendSetStateCmd(FeatureIntegerType featureIntegerType, int value,
                                IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] bytesData = new DmaProtocol().setState(dialogId, featureIntegerType, value);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void sendSignPairCmd(IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] bytesData = new DmaProtocol().signPair(dialogId);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void sendStopSpeechCmd(IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();

        byte[] data = new DmaProtocol()
                .stopSpeech(this.dmaContext.getDialogId(), dialogId);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, data, dmaRequestCmdCallback));
    }

    /**
     * The ack observer starts first, then the dispatch thread, then the send thread; since a
     * thread starts only once and stop nulls these fields, start is a one-time call.
     */
    @Override
    public void start() {
        requestObserver.start();
        mDataDispatchThread.start();
        mDataSendThread.start();
    }

    @Override
    public void startListen(IDataDecode dataDecode) {
        // Marks speech as running and installs the decoder; stopListen clears both, setting the
        // decoder to null.
        mDispatcher.setSpeechRunning(true);
        mDispatcher.setDataDecode(dataDecode);
    }

    /**
     * Tears down in a fixed order: stop and drop the ack observer, empty both queues, release the
     * dispatcher, then interrupt the dispatch thread, the sender and the send thread. Each step is
     * null-guarded, so a second stop only clears the queues again, but the proxy is not reusable
     * afterwards.
     */
    @Override
    public void stop() {
        Logger.d(TAG, "DmaDataProxy::stop");
        if (requestObserver != null) {
            requestObserver.stop();
            requestObserver = null;
        }

        if (dmaContext != null) {
            // Queued frames and requests still waiting for an ack are discarded here.
            dmaContext.clearPendingAckQueue();
            dmaContext.clearPendingControlQueue();
        }

        if (mDispatcher != null) {
            mDispatcher.release();
            mDispatcher = null;
        }
        if (mDataDispatchThread != null) {
            mDataDispatchThread.interrupt();
            mDataDispatchThread = null;
        }

        if (mDmaDataSender != null) {
            mDmaDataSender.interrupt();
            mDmaDataSender = null;
        }

        if (mDataSendThread != null) {
            mDataSendThread.interrupt();
            mDataSendThread = null;
        }


    }

    @Override
    public void stopListen() {
        mDispatcher.setSpeechRunning(false);
        mDispatcher.setDataDecode(null);
    }

    @Override
    public void transOtaPacket(byte[] bytes) {
        // OTA packets are wrapped without a dialog id or request callback, unlike the other
        // requests.
        OtaPacketEntity otaPacketEntity = new OtaPacketEntity(
                new DmaProtocol().silentOtaPacket(bytes));
        dmaContext.putToPendingControlQueue(otaPacketEntity);
    }

    /**
     * This overload uses the five-argument getState, adding the int value before the null rand and
     * sign.
     */
    @Override
    public void sendGetStateCmd(FeatureStringType featureStringType, int value,
                                IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] data = new DmaProtocol().getState(dialogId, featureStringType, value, null, null);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, data, dmaRequestCmdCallback));
    }

    @Override
    public void sendSetStateCmd(FeatureStringType featureStringType, String value,
                                IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] bytesData = new DmaProtocol().setState(dialogId, featureStringType, value);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void sendGetStateCmd(FeatureBooleanType featureBooleanType,
                                IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] data = new DmaProtocol().getState(dialogId, featureBooleanType, null, null);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, data, dmaRequestCmdCallback));
    }

    @Override
    public void sendSetStateCmd(FeatureBooleanType featureBooleanType, boolean value,
                                IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        // The two nulls fill the rand and sign slots; the signed overload below supplies both.
        byte[] bytesData = new DmaProtocol().setState(dialogId, featureBooleanType, value, null,
                null);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void sendGetStateCmd(FeatureBooleanType featureBooleanType, SignAndRand signAndRand,
                                IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        String originalSign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(),
                dialogId,
                Dma.Command.GET_STATE.getNumber(), signAndRand.getSignMethod());
        // getState takes the rand before the signature, the same order setState uses below.
        byte[] data = new DmaProtocol().getState(dialogId, featureBooleanType,
                signAndRand.getRand(), originalSign);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, data, dmaRequestCmdCallback));
    }

    @Override
    public void sendSetStateCmd(FeatureBooleanType featureBooleanType, boolean value,
                                SignAndRand signAndRand,
                                IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        String originalSign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(),
                dialogId,
                Dma.Command.SET_STATE.getNumber(), signAndRand.getSignMethod());
        byte[] bytesData = new DmaProtocol().setState(dialogId, featureBooleanType, value,
                signAndRand.getRand(), originalSign);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, bytesData, dmaRequestCmdCallback));
    }

    @Override
    public void sendGetStateCmd(FeatureIntegerType featureIntegerType,
                                IDmaRequestCmdCallback dmaRequestCmdCallback) {
        String dialogId = CommonUtils.generateShortUuid();
        byte[] data = new DmaProtocol().getState(dialogId, featureIntegerType, null, null);
        dmaContext.putToPendingControlQueue(
                new ControlEntity(dialogId, data, dmaRequestCmdCallback));
    }

    @Override
    public void clearCheckAckList() {
        requestObserver.clearCheckAckList();
    }

    @Override
    public boolean isDmaCmdQueEmpty() {
        // True only when no frame waits to be sent and no request waits for an ack.
        return dmaContext.isPendingControlQueueEmpty() && dmaContext.isPendingAckQueueEmpty();
    }


    @Override
    public void setPacketTransCallback(IOtaPacketTransCallback otaPacketTransCallback) {
        dmaContext.setOtaPacketTransCallback(otaPacketTransCallback);
    }

    @Override
    public boolean writeData(byte[] buffer, int length) {
        // Inbound bytes go straight to the dispatcher, and its boolean result is returned
        // unchanged.
        return mDispatcher.writeData(buffer, length);
    }
}
