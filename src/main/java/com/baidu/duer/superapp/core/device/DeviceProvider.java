/*
 * Turns a legacy BaseDeviceInfo into the BaseDevice model that device listeners receive.
 */
package com.baidu.duer.superapp.core.device;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

public interface DeviceProvider {
    BaseDevice convertLegacyDevice(BaseDeviceInfo deviceInfo);
}
