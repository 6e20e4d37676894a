/*
 * Declares what a data proxy implementation must provide. It has start and stop for its lifecycle
 * and raw byte writes tagged with an int command. OTA packets are relayed to a registered
 * IOtaPacketTransCallback, and incoming data is received through an IDataDecode between
 * startListen and stopListen. Most of the other methods send one request and return void, so the
 * only outcome a caller gets is through the IDmaRequestCmdCallback passed with that request.
 * Requests that need signing also take a SignAndRand, which carries a rand, a sign, a sign method
 * and an advanced-security flag.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.decode.IDataDecode;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;

public interface IDataProxy {

    /**
     * 启动
     */
    void start();

    /**
     * 停止
     */
    void stop();
    /**
     * 客户端发送数据到服务端，
     * 构造Command回调消息，把命令存入缓存区
     */
    boolean writeData(byte[] data, int command);

    /**
     * 设置OTA数据回调
     * @param packetTransCallback 回调
     */
    void setPacketTransCallback(IOtaPacketTransCallback packetTransCallback);

    /**
     * 服务器回调OTA数据
     * @param packet OTA数据
     */
    void transOtaPacket(byte[] packet);

    /**
     * 清空回调缓存
     */
    void clearCheckAckList();

    /**
     * 是否空闲
     * @return
     */
    boolean isDmaCmdQueEmpty();


    /**
     * 启动DMA监听
     */
    void startListen(IDataDecode dataDecode);


    /**
     *停止DMA监听
     */
    void stopListen();


    /**
     * Takes a long count, while the health-data calls below take only int arguments.
     */
    void getFirmwareLog(long count, IDmaRequestCmdCallback dmaRequestCmdCallback);

    void getLogConfirm(IDmaRequestCmdCallback dmaRequestCmdCallback);

    /**
     * The AT command string is sent together with a SignAndRand, so the caller must build the rand
     * and sign first; forwardTestCommand below takes no SignAndRand.
     */
    void forwardAtCommand(String atCmd, SignAndRand signAndRand, final IDmaRequestCmdCallback dmaRequestCmdCallback);

    void forwardTestCommand(String testCmd, IDmaRequestCmdCallback dmaRequestCmdCallback);


    void sendHeartSocketCmd(IDmaRequestCmdCallback dmaRequestCmdCallback);


    void sendEndpointCmd(IDmaRequestCmdCallback dmaRequestCmdCallback);


    /**
     * Takes the signature and audio format but no scene string, unlike sendProvideSpeechCmd.
     */
    void sendCallingAsrProvideSpeech(SignAndRand signAndRand, String audioFormat,
                                     final IDmaRequestCmdCallback dmaRequestCmdCallback);

    void sendCallAsrStopSpeechCmd(IDmaRequestCmdCallback iDmaRequestCmdCallback);

	void sendStopSpeechCmd(IDmaRequestCmdCallback dmaRequestCmdCallback);

    /**
     * Slice size and slice count are plain ints passed alongside the signature and format; final
     * on an interface parameter has no effect on implementations.
     */
    void sendProvideLocalAudioFileCmd(SignAndRand signAndRand, String audioFormat, final int bytesPerSlice, final int slcieNum,
                                      IDmaRequestCmdCallback dmaRequestCmdCallback);

    void sendProvideSpeechCmd(SignAndRand signAndRand, String audioFormat,
    		String scene, final IDmaRequestCmdCallback dmaRequestCmdCallback);

    void notifySpeechStateCmd(Dma.SpeechState speechState,
							  IDmaRequestCmdCallback dmaRequestCmdCallback);

    void sendIssueMediaControlCmd(Dma.MediaControl mediaControl,int resultValue,
    		final IDmaRequestCmdCallback dmaRequestCmdCallback);

	void sendDualProvideSpeechCmd(SignAndRand signAndRand, String audioFormat,
			final IDmaRequestCmdCallback dmaRequestCmdCallback);

    /**
     * sendGetStateCmd and sendSetStateCmd are overloaded by feature type. The boolean type has
     * variants with and without a SignAndRand, and its setter takes isOpen. The integer type takes
     * an int value and the string type takes a String value.
     */
    void sendGetStateCmd(FeatureBooleanType featureType,
                         final IDmaRequestCmdCallback dmaRequestCmdCallback);

    void sendGetStateCmd(FeatureBooleanType featureType,SignAndRand signAndRand,
                         final IDmaRequestCmdCallback dmaRequestCmdCallback);

    void sendSetStateCmd(FeatureBooleanType featureType, boolean isOpen,SignAndRand signAndRand,
                         final IDmaRequestCmdCallback dmaRequestCmdCallback);

    void sendSetStateCmd(FeatureBooleanType featureType, boolean isOpen,
                         final IDmaRequestCmdCallback dmaRequestCmdCallback);
    void sendGetStateCmd(FeatureIntegerType featureType,
                         final IDmaRequestCmdCallback dmaRequestCmdCallback);

    void sendSetStateCmd(FeatureIntegerType featureType, int value,
                         final IDmaRequestCmdCallback dmaRequestCmdCallback);
    void sendGetStateCmd(FeatureStringType featureType,
                         final IDmaRequestCmdCallback dmaRequestCmdCallback);

    /**
     * Only the string getter has a variant with an extra int id.
     */
    void sendGetStateCmd(FeatureStringType featureType, int id,
                         final IDmaRequestCmdCallback dmaRequestCmdCallback);

    void sendSetStateCmd(FeatureStringType featureType, String value,
                         final IDmaRequestCmdCallback dmaRequestCmdCallback);


    void sendSignPairCmd(final IDmaRequestCmdCallback dmaRequestCmdCallback);

    void sendGetDeviceInfoCmd(IDmaRequestCmdCallback dmaRequestCmdCallback);

    void sendGetDeviceConfigurationCmd(IDmaRequestCmdCallback dmaRequestCmdCallback);

    /**
     * clearHealthData and getHealthData share the entries and dataId arguments; only the getter
     * adds a pageNum.
     */
    void clearHealthData(int entries, int dataId, IDmaRequestCmdCallback dmaRequestCmdCallback);

    void getHealthData(int entries, int dataId, int pageNum, IDmaRequestCmdCallback dmaRequestCmdCallback);


}
