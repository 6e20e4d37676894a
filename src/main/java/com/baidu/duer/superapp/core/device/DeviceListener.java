package com.baidu.duer.superapp.core.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.List;

/**
 * Callbacks for device list, selection, connection and name changes. DefaultDeviceListener gives
 * an empty body for every method, so implementers can extend it and override only what they need.
 */
public interface DeviceListener {

    /***
     * 设备列表变化
     * @param deviceList 设备列表
     */
    void onDeviceListChanged(List<BaseDevice> deviceList);

    /***
     * 设备列表更新完成后的回调
     * @param deviceList 设备列表
     */
    void onDeviceListLoaded(List<BaseDevice> deviceList);

    /***
     * device active change
     * @param oldDevice 之前选中的设备
     * @param newDevice 新选中的设备
     * @param isNeedCheck 是否需要进行状态检验
     */
    void onDeviceSelected(@Nullable BaseDevice oldDevice, @Nullable BaseDevice newDevice,
                          @NonNull Boolean isNeedCheck);

    /***
     * connection state change
     * @param device 设备
     */
    void onConnectionStateChanged(BaseDevice device);

    /***
     * device alias change
     * @param device 设备
     */
    void onDeviceNameChanged(BaseDevice device);
}
