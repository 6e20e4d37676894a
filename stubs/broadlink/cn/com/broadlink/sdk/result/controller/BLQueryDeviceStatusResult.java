/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): the batch online-status answer, one DeviceStatusItem a device. */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;
import devicestatus.DeviceStatusItem;

import java.util.List;

public class BLQueryDeviceStatusResult extends BLBaseResult {
    private List<DeviceStatusItem> queryDeviceMap;

    public BLQueryDeviceStatusResult() {
    }

    public BLQueryDeviceStatusResult(Parcel in) {
        super(in);
    }

    public List<DeviceStatusItem> getQueryDeviceMap() {
        return queryDeviceMap;
    }

    public void setQueryDeviceMap(List<DeviceStatusItem> queryDeviceMap) {
        this.queryDeviceMap = queryDeviceMap;
    }
}
