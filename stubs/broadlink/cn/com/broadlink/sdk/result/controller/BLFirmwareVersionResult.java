/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): an SDK answer of this kind; it carries the base status and message. */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLFirmwareVersionResult extends BLBaseResult {
    public BLFirmwareVersionResult() {
    }

    public BLFirmwareVersionResult(Parcel in) {
        super(in);
    }

    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
