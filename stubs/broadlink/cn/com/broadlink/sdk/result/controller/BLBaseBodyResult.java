/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): a cloud/device answer that carries a JSON response body. */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLBaseBodyResult extends BLBaseResult {
    private String responseBody;

    public BLBaseBodyResult() {
    }

    public BLBaseBodyResult(Parcel in) {
        super(in);
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
