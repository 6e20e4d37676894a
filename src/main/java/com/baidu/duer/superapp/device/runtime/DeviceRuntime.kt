package com.baidu.duer.superapp.device.runtime

import com.baidu.duer.dma.DeviceConnectContext
import com.baidu.duer.superapp.device.runtime.processor.dma.data.DmaAudioDataProcessorImp
import com.baidu.duer.superapp.device.runtime.provider.DeviceProvider
import dma.DmaCommandProcessor

/**
 * 对接入的设备一个抽象封装，集成上层应用提供的Provider，将能力进行统一，输入输出扭点
 *
 */
interface DeviceRuntime {
    /**
     * 当连接成功时调用，上层可以对不同设备进行不同的初始化操作
     *
     */
    fun onConnect(config: DeviceConnectContext)

    /**
     * 当设备连接断开时被调用，上层可进行如音效切换等操作
     */
    fun onDisconnect(config: DeviceConnectContext)

    /**
     * 返回设备能力管理器
     */
    fun getProvider(): DeviceProvider

    /**
     * 返回指令处理器相关
     */
    fun getAudioSession(): DmaCommandProcessor

    /**
     * 返回音频处理器相关
     */
    fun getAudioProcessor(): DmaAudioDataProcessorImp

    /**
     * 释放相关资源
     */
    fun release()
}
