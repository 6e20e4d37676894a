/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): a gateway's sub-device list answer. */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLSubDevListResult extends BLBaseResult {
    private BLSubDevListInfo data;

    public BLSubDevListResult() {
    }

    public BLSubDevListResult(Parcel in) {
        super(in);
    }

    public BLSubDevListInfo getData() {
        return data;
    }

    public void setData(BLSubDevListInfo data) {
        this.data = data;
    }
}
