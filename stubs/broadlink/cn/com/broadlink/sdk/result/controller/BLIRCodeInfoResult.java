/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): the IR code information a device holds. */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLIRCodeInfoResult extends BLBaseResult {
    private String infomation;

    public BLIRCodeInfoResult() {
    }

    public BLIRCodeInfoResult(Parcel in) {
        super(in);
    }

    public String getInfomation() {
        return infomation;
    }

    public void setInfomation(String infomation) {
        this.infomation = infomation;
    }
}
