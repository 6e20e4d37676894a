/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): an IR code read from a device. */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLIRCodeDataResult extends BLBaseResult {
    private String irCode;

    public BLIRCodeDataResult() {
    }

    public BLIRCodeDataResult(Parcel in) {
        super(in);
    }

    public String getIrCode() {
        return irCode;
    }

    public void setIrCode(String irCode) {
        this.irCode = irCode;
    }
}
