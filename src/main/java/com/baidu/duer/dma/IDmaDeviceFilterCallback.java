package com.baidu.duer.dma;

import com.baidu.duer.dma.channel.DmaError;

/**
 * 类描述：DmaDeviceFilterCallback
 */

public interface IDmaDeviceFilterCallback {
    /**
     * 识别成功
     *
     * @param shortName 蓝牙短名
     * @param deviceMac dma 设备mac
     */
    void onScuess(String shortName, String deviceMac);

    /**
     * 错误
     *
     * @param error DmaError
     */
    void onError(DmaError error);

    /**
     * 走完流程
     */
    void onFinished();
}
