/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): an IR-code service answer that carries its JSON response body. */
package cn.com.broadlink.ircode.result;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLResponseResult extends BLBaseResult {
    private String responseBody;

    public BLResponseResult() {
    }

    public BLResponseResult(Parcel in) {
        super(in);
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
