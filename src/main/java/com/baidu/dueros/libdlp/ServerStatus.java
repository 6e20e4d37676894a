package com.baidu.dueros.libdlp;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the DLP controller's server-status query: whether the device is online.
 */
public class ServerStatus {
    private int status;
    @SerializedName(value = "device_status", alternate = {"deviceStatus"})
    private boolean deviceStatus;

    public int getStatus() {
        return status;
    }

    public boolean getDeviceStatus() {
        return deviceStatus;
    }
}
