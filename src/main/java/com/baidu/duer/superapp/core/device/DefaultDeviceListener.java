/*
 * Gives an empty implementation of every DeviceListener callback, so a listener can extend this
 * class and override only the events it cares about instead of writing all five methods.
 */
package com.baidu.duer.superapp.core.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.List;

/**
 * 默认DeviceListener实现
 */
public class DefaultDeviceListener implements DeviceListener {

    @Override
    public void onDeviceListChanged(List<BaseDevice> deviceList) {

    }

    @Override
    public void onDeviceListLoaded(List<BaseDevice> deviceList) {

    }

    /**
     * The empty body ignores both devices and the flag; an override must handle oldDevice or
     * newDevice being null, while isNeedCheck is a boxed Boolean marked non-null.
     */
    @Override
    public void onDeviceSelected(@Nullable BaseDevice oldDevice, @Nullable BaseDevice newDevice,
                                 @NonNull Boolean isNeedCheck) {

    }

    @Override
    public void onConnectionStateChanged(BaseDevice device) {

    }

    @Override
    public void onDeviceNameChanged(BaseDevice device) {

    }

}
