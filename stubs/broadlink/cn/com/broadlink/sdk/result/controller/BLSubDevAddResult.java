/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): the answer to adding a sub-device to a gateway. */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLSubDevAddResult extends BLBaseResult {
    public BLSubDevAddResult() {
    }

    public BLSubDevAddResult(Parcel in) {
        super(in);
    }
}
