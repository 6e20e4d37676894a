/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): the native layer's answer to a device command: status, message and its JSON data. */
package cn.com.broadlink.sdk.result;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

import org.json.JSONObject;

public class BLControllerDNAControlResult extends BLBaseResult {
    private JSONObject data;

    public BLControllerDNAControlResult() {
    }

    public BLControllerDNAControlResult(Parcel in) {
        super(in);
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
