/*
 * Implements every IDeviceListener callback as an empty method, so subclasses override only the
 * events they need.
 */
package com.baidu.duer.superapp.core.device;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.List;

public class SimpleDeviceListener implements IDeviceListener {

    @Override
    public void onDeviceListLoaded(List<BaseDevice> deviceList) {

    }

    @Override
    public void onDeviceListChanged(List<BaseDevice> deviceList) {

    }

    @Override
    public void onConnectionStateChanged(BaseDevice device) {

    }

    @Override
    public void onDeviceNameChanged(BaseDevice device) {

    }

    @Override
    public void onDeviceSelected(BaseDevice oldDevice, BaseDevice newDevice) {

    }
}
