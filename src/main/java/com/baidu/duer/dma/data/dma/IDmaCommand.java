/*
 * Defines the command set that callers use to drive a DMA session. It covers starting and stopping
 * speech in several audio modes, speech-state notices, media control and feature state get and
 * set. It also covers pairing, heartbeats, device information and configuration, logs, AT and test
 * command forwarding, health data and OTA packets. Unlike IDataProxy, none of its methods take a
 * SignAndRand. Most of them report through an IDmaRequestCmdCallback. The string values for scene
 * and audio format are grouped as constants in the two nested annotation types.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @hide
 * 发送DMA请求代理接口
 */
public interface IDmaCommand {

    @interface AudioScene {
        /**
         * 开始一个单轮对话
         */
        String QUERY = "SCENE_QUERY";
        /**
         * 开始一个多轮会话（开放域聊天，课程，绘本，聊天机器人）
         */
        String TRANS_DIALOGUE = "SCENE_TRANS_DIALOGUE";
        /**
         * 开启一个离线能力的单轮会话(目前支持控制"播放、暂停、静音、解除静音、上一首、下一首、增加音量、减少音量")
         */
        String VOICE_COMMAND = "SCENE_VOICE_COMMAND";
        /**
         * 向天猫精灵询问是否为多轮会话
         */
        String ASK_MULTI_SESSION_LISTEN = "SCENE_ASK_MULTI_SESSION_LISTEN";

    }

    //可以选择 人声音频格式
    @Retention(RetentionPolicy.SOURCE)
    @interface AudioFormat {
        /**
         * AudioFormat is retained only in source. The audioFormat parameters in this interface are
         * not annotated with it, so any string compiles there; these constants are simply the
         * values grouped for that argument.
         */
        String PCM = "OPUS_16KHZ_16KBPS_CBR_0_20MS";
        String PCM_DUAL_CHANNEL = "OPUS_16KHZ_32KBPS_CBR_0_20MS_DUAL_CHANNEL";
        String BEAM = "MODEL_BEAMFORMING_ASR";
        /**
         * Its value is the BEAM value and the PCM value joined by _AND_.
         */
        String BEAM_1k = "MODEL_BEAMFORMING_ASR_AND_OPUS_16KHZ_16KBPS_CBR_0_20MS";
    }

    /**
     * DMA发送触发语音命令
     *
     * @param scene 语音类型
     */
    void provideSpeech(String audioFormat, @AudioScene String scene);

    /**
     * Same as the two-argument provideSpeech plus an isLongPress flag.
     */
    void provideSpeech(String audioFormat, @AudioScene String scene, boolean isLongPress);

    /**
     * DMA 文件本地地址
     *
     * @param filePath
     * @param bytesPerSlice
     * @param sliceNum
     */
    void provideLocalAudioFile(String filePath, int bytesPerSlice, int sliceNum);

    /**
     * DMA 双麦降噪
     *
     * @param audioFormat
     */
    void dualProvideSpeech(String audioFormat);

    /**
     * DMA提交音频数据流
     *
     * @param audioFormat
     */
    void callingAsrProvideSpeech(String audioFormat);


    /**
     * DMA结束语音音频
     */
    void callingAsrStopSpeech(IDmaRequestCmdCallback requestCallback);


    /**
     * 端点检测
     */
    void endpointSpeech();

    /**
     * DMA通知服务端停止接收语音输入
     */
    void stopSpeech(IDmaRequestCmdCallback requestCallback);

    /**
     * DMA通知外围设备当前的语音状态
     */
    void notifySpeechState(Dma.SpeechState speechState, final IDmaRequestCmdCallback requestCallback);


    /**
     * DMA控制命令 播放 暂停 静音  解除静音 音量大小 上一首 下一首
     *
     * @param mediaControl
     */
    void issueMediaControl(Dma.MediaControl mediaControl, final IDmaRequestCmdCallback requestCallback);

    /**
     * DMA控制命令 设置当前音量大小
     *
     * @param absoluteVolume
     */
    void issueMediaControlForAbsVolume(int absoluteVolume, final IDmaRequestCmdCallback requestCallback);

    /**
     * DMA desc：用户请求外围设备同步当前支持的所有Feature状态
     */
    void getState(FeatureBooleanType type, final IDmaRequestCmdCallback requestCallback);

    /**
     * DMA用户请求外围设备设置进入某个状态，特别指指出的是ENABLE类型的Feature状态是不能直接由用户直接设置的，只能由内部自动触发
     */
    void setState(final FeatureBooleanType type, boolean isOpen, IDmaRequestCmdCallback requestCallback);

    /**
     * DMA用户请求外围设备同步当前输入的int状态
     */
    void setState(FeatureIntegerType type, int value, final IDmaRequestCmdCallback requestCallback);

    /**
     * DMA用户请求外围设备同步当前输入的int状态
     */
    void getState(FeatureIntegerType type, final IDmaRequestCmdCallback requestCallback);

    /**
     * DMA用户请求外围设备同步当前输入的String状态
     */
    void setState(FeatureStringType type, String value, final IDmaRequestCmdCallback requestCallback);

    /**
     * DMA用户请求外围设备同步当前输入的String状态
     */
    void getState(FeatureStringType type, final IDmaRequestCmdCallback requestCallback);

    /**
     * DMA用户请求外围设备同步当前输入的String状态
     */
    void getState(FeatureStringType type, int value, final IDmaRequestCmdCallback requestCallback);

    /**
     * DMA用户请求外围设备同步当前输入的Boolean需要query
     */
    void getStateWithSign(FeatureBooleanType type, final IDmaRequestCmdCallback requestCallback);

    /**
     * DMA用户请求外围设备设置进入某个状态
     */
    void setStateWithSign(FeatureBooleanType type, boolean isOpen, final IDmaRequestCmdCallback requestCallback);

    /**
     * DMA desc：请求外设配对
     */
    void signPair(final IDmaRequestCmdCallback requestCallback);

    /**
     * DMA desc：外设和音箱的心跳
     */
    void heartSocket();


    /**
     * DMA获取外围设备设备信息
     */
    void getDeviceInformation(final IDmaRequestCmdCallback requestCallback);


    /**
     * DMA同步外围设备的配置信息
     */
    void getDeviceConfiguration(final IDmaRequestCmdCallback requestCallback);


    /**
     * 获取设备上次连接的时间和连接时的信息
     */
    void getLogConfirm(final IDmaRequestCmdCallback requestCallback);

    /**
     * 获取设备固件log
     */
    void getFirmwareLog(long offset, final IDmaRequestCmdCallback requestCallback);


    /**
     * 向外接传输AT命令，用来控制模组
     */
    void forwardAtCommand(final String atCmd, final IDmaRequestCmdCallback requestCallback);


    /**
     * 清零测试
     */
    void clearHealthData(int entries, int dataId, final IDmaRequestCmdCallback requestCallback);

    /**
     * 获取测试数据
     */
    void getHealthData(int entries, int dataId, int pageNum, final IDmaRequestCmdCallback requestCallback);


    /**
     * 转发测试命令给plugin客户端接口
     */
    void forwardTestCommand(final String testCmd, final IDmaRequestCmdCallback requestCallback);

    /**
     * 发送新固件二进制包给设备
     */
    void sendOtaPacket(byte[] otaPacket);

    /**
     * 设置OTA透传数据回调
     *
     * @param iOtaPacketTransCallback
     */
    void setOtaPacketTransCallback(IOtaPacketTransCallback iOtaPacketTransCallback);

}
