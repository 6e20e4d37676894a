/*
 * Acts as the data gateway between a byte channel and a DMA device, turning raw incoming bytes
 * into protocol traffic and outgoing calls into device commands. Before the handshake, each
 * incoming chunk must be a 20-byte version packet; a valid one creates and starts a DmaDataProxy,
 * and all later bytes go to that proxy. Outgoing requests are passed to the proxy when it exists.
 * Speech-start requests also need a SignAndRand, no running stream and a finished handshake. The
 * device's ProvideSpeechPayload reply calls startListen, which sends audio from proxy to decoder
 * thread to PCM pool to the data customer; stopListen and disconnect take this chain down.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.DmaSpeechSessionManager;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.IChannelDataObserver;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.decode.BesOpusDecoder;
import com.baidu.duer.dma.data.decode.BesSbcDecoder;
import com.baidu.duer.dma.data.decode.CustomOpusDecoder;
import com.baidu.duer.dma.data.decode.DecoderThead;
import com.baidu.duer.dma.data.decode.Esp32SpeexDecoder;
import com.baidu.duer.dma.data.decode.IDataDecode;
import com.baidu.duer.dma.data.decode.IDecoder;
import com.baidu.duer.dma.data.decode.OnDataDecoderCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.ProvideSpeechPayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.TransportHelper;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;
import com.baidu.duer.dma.protocol.dma.bean.VersionExchange;
import com.baidu.duer.dma.protocol.dma.parser.IDmaCenteralCmdRecieved;
import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.Logger;

import java.io.IOException;

/**
 * 和DMA设备的数据网关
 */
public class DmaDataGatewayManager implements IDataGateway {
    private static final String TAG = "DmaDataGatewayManager";

    /**
     * Set only through setSignAndRand. While null, the speech-start methods and the signed
     * commands (setStateWithSign, getStateWithSign, forwardAtCommand) log an error and send
     * nothing.
     */
    private SignAndRand mSignAndRand;
    private Builder mBuilder;
    /**
     * Set only through setSpeechRunning: true at the end of a successful startListen, false in
     * stopListen. New speech requests are refused while it is true.
     */
    private boolean isSpeechRunning;

    /**
     * Exists only between startListen and stopListen. The decoder callbacks check it for null
     * because stopListen may already have released and cleared it.
     */
    private IPcmDataPool mPcmDataPool;
    /**
     * Null until a handshake succeeds and again after disconnect. While null, nearly every command
     * method returns without sending anything.
     */
    private IDataProxy mDataProxy;
    /**
     * Decides whether incoming bytes are handled as a handshake packet or handed to the proxy.
     * Only a successful verifyVersion sets it, and disconnect clears it.
     */
    private boolean hasVersionExchanged = false;
    /**
     * A non-null value means a listen session is already set up. startListen returns early in that
     * case, so a repeated device reply cannot build a second decoder chain.
     */
    private IDataDecode mDataDecode;

    public DmaDataGatewayManager(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Notifies the customer on every call, even when the value does not change. For example, a
     * second stopListen reports false again.
     */
    private void setSpeechRunning(boolean speechRunning) {
        isSpeechRunning = speechRunning;
        if (mBuilder.getDataCustomer() != null) {
            mBuilder.getDataCustomer().onRecordingStateChanged(speechRunning);
        }
    }

    /**
     * Before the handshake, a chunk of any length other than 20 is reported as error 49 and
     * dropped. A chunk of exactly 20 is checked as a version packet. After the handshake, the
     * return value comes from the proxy, or is false when there is no proxy.
     */
    private IChannelDataObserver mChannelDataObserver = new IChannelDataObserver() {
        @Override
        public boolean writeData(byte[] data, int len) {

            if (!hasVersionExchanged) {
                if (len != 20) {
                    Logger.e(TAG, "redundant datas disconvered when DMA connection is disconnect with data:" +
                            ArrayUtil.toHex(data));
                    if (mBuilder.getDataCustomer() != null) {
                        mBuilder.getDataCustomer().onError(new DmaError(
                                49, "redundant datas disconvered when dma connection is disconnect"));
                    }
                    // Returns true even though the bytes were discarded.
                    return true;
                }
                // If verification fails, the flag stays false, so the next 20-byte chunk is tried
                // as a handshake again.
                verifyVersion(data, len);
            } else {
                if (mDataProxy != null) {
                    return mDataProxy.writeData(data, len);
                } else {
                    return false;
                }
            }
            return true;
        }
    };

    /**
     * The manager keeps this builder and reads its getters on each use. A later change to a
     * builder field therefore affects that manager, except the ACK time, which is copied when the
     * proxy is created.
     */
    public static class Builder {
        public IDataCustomer dataCustomer;
        public IDmaCenteralCmdRecieved dmaResponse;
        /**
         * Defaults to 0 when never set. It is passed to DmaDataProxy only when the proxy is
         * constructed in verifyVersion.
         */
        public long waittingAckTime;//ACK等待时间

        public DmaDataGatewayManager build() {
            return new DmaDataGatewayManager(this);
        }

        public IDataCustomer getDataCustomer() {
            return dataCustomer;
        }

        public IDmaCenteralCmdRecieved getDmaResponse() {
            return dmaResponse;
        }


        /**
         * 获取发送指令的ack等待时长
         */
        public long getWaittingAckTime() {
            return waittingAckTime;
        }

        public Builder setCenteralResponse(IDmaCenteralCmdRecieved dmaResponse) {
            this.dmaResponse = dmaResponse;
            return this;
        }

        public Builder setDataCustomer(IDataCustomer dataCustomer) {
            this.dataCustomer = dataCustomer;
            return this;
        }

        /**
         * 设置发送指令的ack等待时长
         */
        public Builder setRequestWaittingAckTime(long waittingAckTime) {
            this.waittingAckTime = waittingAckTime;
            return this;
        }
    }

    /**
     * Parses the packet, then checks the protocol id, then the version. Only when both pass does
     * it set the flag, create the proxy if none exists, and report true through onVersionVerify. A
     * failure is reported only through onError and leaves the gateway without a proxy.
     */
    private void verifyVersion(byte[] data, int len) {
        TransportHelper io = new TransportHelper();
        VersionExchange versionExchange = io.parseVersionExchange(data);
        versionExchange.getMajorVersion();
        Logger.d(TAG, "versionExchange::" + versionExchange.toString());
        DmaProtocolVersionProvider dmaProtocolVersionProvider = new DmaProtocolVersionProvider(versionExchange.getMajorVersion(),
                versionExchange.getMinorVersion());
        // Only these two protocol ids are accepted. Any other id gives error 33 and the handshake
        // stays incomplete.
        if (-508 != versionExchange.getProtocolId() && -574 != versionExchange.getProtocolId()) {
            Logger.e(TAG, "PROTOCOL_ID  not match!!");
            if (mBuilder.getDataCustomer() != null) {
                mBuilder.getDataCustomer().onError(new DmaError(33, "unsupport protocol id"));
            }
            return;
        }
        // Accepts up to 1.2. For example, 1.2 and 0.9 pass, while 1.3 (major 1, minor 3 > 2) and
        // 2.0 (major 2 > 1) are rejected with error 34.
        if (versionExchange.getMajorVersion() > 1 || (versionExchange.getMajorVersion() == 1 && versionExchange.getMinorVersion() > 2)) {//ver > 1.2
            Logger.e(TAG, "Version is not match::majorVersion=" + (int) versionExchange.getMajorVersion() + "---MinorVersion=" + (int) versionExchange.getMinorVersion());
            if (mBuilder.getDataCustomer() != null) {
                mBuilder.getDataCustomer().onError(new DmaError(34, "unsupport major version"));
            }
            return;
        }

        hasVersionExchanged = true;
        // A proxy is never replaced while it exists. After disconnect clears it, the next
        // successful handshake builds and starts a fresh one with the current builder values.
        if (mDataProxy == null) {
            mDataProxy = new DmaDataProxy(mBuilder.getWaittingAckTime(), mBuilder.getDataCustomer(), mBuilder.getDmaResponse(), dmaProtocolVersionProvider);
            mDataProxy.start();
        }

        if (mBuilder.getDmaResponse() != null) {
            mBuilder.getDmaResponse().onVersionVerify(hasVersionExchanged);
        }
    }

    @Override
    public void provideSpeech(String nlp, @IDmaCommand.AudioScene String audioSecne) {
        provideSpeech(nlp, audioSecne, false);
    }

    @Override
    public void provideSpeech(String nlp, @IDmaCommand.AudioScene String audioScene, boolean isOta) {

        //音频流还在进行中，业务阻止发送新的音频流
        if (!isOta && isSpeechStreamRunning()) {
            Logger.e(TAG, "provideSpeech distribute error because the speech Stream is Running");
            return;
        }

        if (mSignAndRand == null) {
            Logger.e(TAG, "signAndRand == null");
            return;
        }

        if (hasVersionExchanged()) {
            if (mDataProxy != null) {
                mDataProxy.sendProvideSpeechCmd(mSignAndRand, nlp, audioScene, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload payload) {
                        if (payload instanceof ProvideSpeechPayload) {
                            startListen(((ProvideSpeechPayload) payload).getSpeechSettings());
                        }
                    }
                });
                // A new active dialog id is created as soon as the command is handed to the proxy,
                // without waiting for the device's reply.
                DmaSpeechSessionManager.getInstance().createActiveSpeechDialogId();
            }
        }
    }

    @Override
    public void callingAsrProvideSpeech(String dialogId) {
        //音频流还在进行中，业务阻止发送新的音频流
        if (isSpeechStreamRunning()) {
            Logger.e(TAG, "callingAsrProvideSpeech distribute error because the speech Stream is Running");
            return;
        }

        if (mSignAndRand == null) {
            Logger.e(TAG, "signAndRand == null");
            return;
        }

        if (hasVersionExchanged()) {
            if (mDataProxy != null) {
                mDataProxy.sendCallingAsrProvideSpeech(mSignAndRand, dialogId, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload payload) {
                        if (payload instanceof ProvideSpeechPayload) {
                            startListen(((ProvideSpeechPayload) payload).getSpeechSettings());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void callingAsrStopSpeech(final IDmaRequestCmdCallback callback) {
        if (mDataProxy != null && isSpeechStreamRunning()) {
            mDataProxy.sendCallAsrStopSpeechCmd(new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload payload) {
                    stopListen();
                    if (callback != null) {
                        callback.callback(payload);
                    }
                }
            });
        }
    }

    @Override
    public void dualProvideSpeech(String nlp) {
        //音频流还在进行中，业务阻止发送新的音频流
        if (isSpeechStreamRunning()) {
            Logger.e(TAG, "provideSpeech distribute error because the speech Stream is Running");
            return;
        }

        if (mSignAndRand == null) {
            Logger.e(TAG, "signAndRand == null");
            return;
        }

        if (hasVersionExchanged()) {
            if (mDataProxy != null) {
                mDataProxy.sendDualProvideSpeechCmd(mSignAndRand, nlp, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload payload) {
                        if (payload instanceof ProvideSpeechPayload) {
                            startListen(((ProvideSpeechPayload) payload).getSpeechSettings());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void startListen(Dma.SpeechSettings speechSettings) {
        Dma.AudioFormat audioFormat = speechSettings.getAudioFormat();
        speechSettings.getAudioProfile();
        speechSettings.getAudioSource();
        if (mDataDecode != null) {
            return;
        }

        IDecoder decoder = null;
        switch (audioFormat) {
            case OPUS_16KHZ_16KBPS_CBR_0_20MS:
                decoder = new BesOpusDecoder();
                break;
            case OPUS_16KHZ_32KBPS_CBR_0_20MS_DUAL_CHANNEL:
                decoder = new CustomOpusDecoder();
                break;
            case SPEEX_16KHZ_16KBPS://ESP32模组申请专用编码，采样率16K 单声道 16kbps
                decoder = new Esp32SpeexDecoder();
                break;
            case SBC_16KHZ_MONO_16KBPS_28BITPOOL_16NUMBLOCKS_8SUBBANDS_SNR:
                decoder = new BesSbcDecoder();
                break;
            case MODEL_BEAMFORMING_ASR:     //音频数据无需解码，直接转发
            case MODEL_BEAMFORMING_ASR_AND_OPUS_16KHZ_16KBPS_CBR_0_20MS:
                // The stub's decode returns an empty array, getReadSize returns 0 and newDecoder
                // returns null.
                decoder = new IDecoder() {

                    @Override
                    public byte[] decode(byte[] data) throws Exception {
                        return new byte[0];
                    }

                    @Override
                    public void init() {

                    }

                    @Override
                    public void destroy() {

                    }

                    @Override
                    public int getReadSize() {
                        return 0;
                    }

                    @Override
                    public IDecoder newDecoder() {
                        return null;
                    }
                };
                break;
        }

        if (decoder == null) {
            Logger.e(TAG, "unsupport decoder type::" + audioFormat.name());
            if (mBuilder.getDataCustomer() != null) {
                mBuilder.getDataCustomer().onError(new DmaError(25, "unsupport decode type"));
            }
            return;
        }

        // Each of the four pool outputs is passed to the customer that the builder holds at that
        // moment, skipped when it is null. The pool starts before the decoder thread, so decoded
        // data already has a running consumer.
        mPcmDataPool = new PcmDataPool(new PcmDataPool.AudioDataCustumer() {
            @Override
            public void onAudioData(byte[] pcmData, int len) throws IOException {
                if (mBuilder.getDataCustomer() != null) {
                    mBuilder.getDataCustomer().onAudioData(pcmData, len);
                }
            }

            @Override
            public void onAudioSecData(byte[] pcmData, int len) {

                if (mBuilder.getDataCustomer() != null) {
                    mBuilder.getDataCustomer().onAudioSecData(pcmData, len);
                }
            }

            @Override
            public void onBeamDataLeft(byte[] pcmData, int len) throws IOException {

                if (mBuilder.getDataCustomer() != null) {
                    mBuilder.getDataCustomer().onBeamDataLeft(pcmData, len);
                }
            }

            @Override
            public void onBeamDataRight(byte[] pcmData, int len) {

                if (mBuilder.getDataCustomer() != null) {
                    mBuilder.getDataCustomer().onBeamDataRight(pcmData, len);
                }
            }
        });
        mPcmDataPool.excute();

        // Decoded main, secondary and beam-left/right data go into the pool. A decoder failure
        // reaches the customer as error 32.
        mDataDecode = new DecoderThead(decoder);
        mDataDecode.setCallback(new OnDataDecoderCallback() {
            @Override
            public void onDataDecode(byte[] data, int len) {
                if (mPcmDataPool != null) {
                    mPcmDataPool.addData(data, len);
                }
            }

            @Override
            public void onSecDataDecode(byte[] data, int len) {
                if (mPcmDataPool != null) {
                    mPcmDataPool.addSecData(data, len);
                }
            }

            @Override
            public void onError() {
                if (mBuilder.getDataCustomer() != null) {
                    mBuilder.getDataCustomer().onError(new DmaError(32, "decoder error"));
                }
            }

            @Override
            public void onBeamDataLeft(byte[] data, int len) {
                if (mPcmDataPool != null) {
                    mPcmDataPool.addBeamDataLeft(data, len);
                }
            }

            @Override
            public void onBeamDataRight(byte[] data, int len) {
                if (mPcmDataPool != null) {
                    mPcmDataPool.addBeamDataRight(data, len);
                }
            }
        });
        mDataDecode.excute();

        // Setup order is pool, then decoder, then proxy hookup. With no proxy, the decoder runs
        // but receives no audio.
        if (mDataProxy != null) {
            mDataProxy.startListen(mDataDecode);
        }
        Logger.d(TAG, "startListen：：：");
        // Set last, so the unsupported-format path leaves the stream marked as not running.
        setSpeechRunning(true);
    }

    @Override
    public void stopListen() {
        Logger.e(TAG, "stopListen：：：");
        setSpeechRunning(false);
        if (mDataProxy != null) {
            mDataProxy.stopListen();
        }

        if (mDataDecode != null) {
            mDataDecode.release();
            mDataDecode = null;
        }

        if (mPcmDataPool != null) {
            mPcmDataPool.release();
            mPcmDataPool = null;
        }
    }

    @Override
    public void forwardTestCommand(String json, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.forwardTestCommand(json, callback);
        }
    }

    @Override
    public void notifySpeechState(Dma.SpeechState state, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.notifySpeechStateCmd(state, callback);
        }
    }

    @Override
    public void issueMediaControl(Dma.MediaControl mediaControl, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            // Sends 0 as the value; issueMediaControlForAbsVolume uses the same command with a
            // caller value.
            mDataProxy.sendIssueMediaControlCmd(mediaControl, 0, callback);
        }
    }

    @Override
    public void setState(FeatureBooleanType feature, boolean value, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.sendSetStateCmd(feature, value, callback);
        }
    }

    @Override
    public void getState(FeatureStringType feature, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.sendGetStateCmd(feature, callback);
        }
    }

    @Override
    public void getState(FeatureBooleanType feat, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.sendGetStateCmd(feat, callback);
        }
    }

    @Override
    public void getState(FeatureStringType feature, int index, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.sendGetStateCmd(feature, index, callback);
        }
    }

    @Override
    public void setState(FeatureStringType feature, String value, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.sendSetStateCmd(feature, value, callback);
        }
    }

    @Override
    public void setStateWithSign(FeatureBooleanType feature, boolean value, IDmaRequestCmdCallback callback) {
        if (mSignAndRand == null) {
            Logger.e(TAG, "signAndRand== null");
            return;
        }

        if (mDataProxy != null) {
            mDataProxy.sendSetStateCmd(feature, value, mSignAndRand, callback);
        }
    }

    @Override
    public void getStateWithSign(FeatureBooleanType feature, IDmaRequestCmdCallback callback) {
        if (mSignAndRand == null) {
            Logger.e(TAG, "signAndRand== null");
            return;
        }

        if (mDataProxy != null) {
            mDataProxy.sendGetStateCmd(feature, mSignAndRand, callback);
        }
    }

    @Override
    public void forwardAtCommand(String at_command, IDmaRequestCmdCallback callback) {
        if (mSignAndRand == null) {
            Logger.e(TAG, "signAndRand== null");
            return;
        }

        if (mDataProxy != null) {
            mDataProxy.forwardAtCommand(at_command, mSignAndRand, callback);
        }
    }

    @Override
    public void provideLocalAudioFile(String token, int audioFormat, int sampleBit) {
        //音频流还在进行中，业务阻止发送新的音频流
        if (isSpeechStreamRunning()) {
            Logger.e(TAG, "provideLocalAudioFile distribute error because the speech Stream is Running");
            return;
        }

        if (mSignAndRand == null) {
            Logger.e(TAG, "signAndRand == null");
            return;
        }

        if (hasVersionExchanged()) {
            mDataProxy.sendProvideLocalAudioFileCmd(mSignAndRand, token, audioFormat, sampleBit, new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload payload) {
                    if (payload instanceof ProvideSpeechPayload) {
                        startListen(((ProvideSpeechPayload) payload).getSpeechSettings());
                    }
                }
            });
            DmaSpeechSessionManager.getInstance().createActiveSpeechDialogId();
        }
    }

    @Override
    public void stopSpeech(final IDmaRequestCmdCallback callback) {
        if (mDataProxy != null && isSpeechStreamRunning()) {
            mDataProxy.sendStopSpeechCmd(new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload payload) {
                    stopListen();
                    if (callback != null) {
                        callback.callback(payload);
                    }
                }
            });
        }
    }

    @Override
    public void clearCheckAckList() {
        if (mDataProxy != null) {
            mDataProxy.clearCheckAckList();
        }
    }

    @Override
    public void setOtaPacketTransCallback(IOtaPacketTransCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.setPacketTransCallback(callback);
        }
    }

    @Override
    public void sendOtaPacket(byte[] packet) {
        if (mDataProxy != null) {
            mDataProxy.transOtaPacket(packet);
        }
    }

    @Override
    public void heartSocket() {
        if (mDataProxy != null) {
            mDataProxy.sendHeartSocketCmd(null);
        }
    }

    @Override
    public boolean isDmaCmdQueEmpty() {
        return mDataProxy != null && mDataProxy.isDmaCmdQueEmpty();
    }

    @Override
    public void endpointSpeech() {
        if (mDataProxy != null) {
            mDataProxy.sendEndpointCmd(null);
        }
    }

    @Override
    public void signPair(final IDmaRequestCmdCallback callback) {
        Logger.d(TAG, "signPair");
        if (mDataProxy != null) {
            mDataProxy.sendSignPairCmd(callback);
        }
    }

    @Override
    public void getDeviceInformation(final IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.sendGetDeviceInfoCmd(callback);
        }
    }

    @Override
    public void getDeviceConfiguration(final IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.sendGetDeviceConfigurationCmd(callback);
        }
    }

    @Override
    public void getHealthData(int fileId, int offset, int len, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.getHealthData(fileId, offset, len, callback);
        }
    }

    @Override
    public void clearHealthData(int offset, int len, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.clearHealthData(offset, len, callback);
        }
    }

    @Override
    public void getFirmwareLog(long logId, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.getFirmwareLog(logId, callback);
        }
    }

    @Override
    public void getLogConfirm(IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.getLogConfirm(callback);
        }
    }

    @Override
    public void disconnect() {
        if (mDataProxy != null) {
            mDataProxy.stop();
            mDataProxy = null;

        }
        hasVersionExchanged = false;
        stopListen();

    }

    @Override
    public void setSync() {

    }

    @Override
    public IChannelDataObserver getDataObserver() {
        return mChannelDataObserver;
    }

    @Override
    public boolean isSpeechStreamRunning() {
        return isSpeechRunning;
    }

    @Override
    public void clearCachePcmData() {
        if (mPcmDataPool != null) {
            mPcmDataPool.clearData();
        }
    }

    @Override
    public void getState(FeatureIntegerType feat, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.sendGetStateCmd(feat, callback);
        }
    }

    @Override
    public void setState(FeatureIntegerType feat, int value, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.sendSetStateCmd(feat, value, callback);
        }
    }

    @Override
    public boolean hasVersionExchanged() {
        return hasVersionExchanged;
    }

    @Override
    public void setSignAndRand(SignAndRand signAndRand) {
        this.mSignAndRand = signAndRand;
    }

    @Override
    public void issueMediaControlForAbsVolume(int value, IDmaRequestCmdCallback callback) {
        if (mDataProxy != null) {
            mDataProxy.sendIssueMediaControlCmd(Dma.MediaControl.ABSOLUTE_VOLUME, value, callback);
        }
    }
}
