/*
 * Adds a device id getter to the system info interface that the OTA SDK is given.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

import com.baidu.commonlib.interfaces.ISystemInfo;

public interface DeviceInfoProvider extends ISystemInfo {
    String getDeviceId();
}
