/*
 * Callbacks for changes to the device list and to single devices, for every device type;
 * SimpleDeviceListener provides empty defaults.
 */
package com.baidu.duer.superapp.core.device;

import android.support.annotation.Nullable;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.List;

/**
 * 设备变化事件监听器，不区分设备类型。
 */

public interface IDeviceListener {

    /**
     * 设备信息列表读取完毕
     */
    void onDeviceListLoaded(List<BaseDevice> deviceList);

    /**
     * 设备信息列表更新
     */
    void onDeviceListChanged(List<BaseDevice> deviceList);

    /**
     * 设备连接状态发生改变
     */
    void onConnectionStateChanged(BaseDevice device);

    /**
     * 设备名称发生变化
     */
    void onDeviceNameChanged(BaseDevice device);

    /**
     * Both arguments may be null, so handle a missing old selection or a missing new one.
     */
    void onDeviceSelected(@Nullable BaseDevice oldDevice, @Nullable BaseDevice newDevice);

}
