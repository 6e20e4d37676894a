/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): an SDK answer of this kind; it carries the base status and message. */
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.sdk.data.controller.BLStdData;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLStdControlResult extends BLBaseResult {
    public BLStdControlResult() {
    }

    public BLStdControlResult(Parcel in) {
        super(in);
    }

    private BLStdData data;

    public BLStdData getData() {
        return data;
    }

    public void setData(BLStdData data) {
        this.data = data;
    }
}
