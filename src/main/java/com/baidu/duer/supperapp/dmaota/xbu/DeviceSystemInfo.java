/*
 * Returns the device id and version passed in at construction, and reads the CPU ABI and model
 * from the running Android build; initWithOptions builds one with the version already padded.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

import android.os.Build;

public class DeviceSystemInfo implements DeviceInfoProvider {
    public String deviceId;
    public String version;

    public DeviceSystemInfo(String deviceId, String version){
        this.deviceId = deviceId;
        this.version = version;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getCPU() {
        return Build.CPU_ABI;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
