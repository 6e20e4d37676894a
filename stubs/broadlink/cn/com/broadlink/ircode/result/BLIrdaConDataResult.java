/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): the answer to an IR learning request: the learnt code's data (JSON). */
package cn.com.broadlink.ircode.result;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLIrdaConDataResult extends BLBaseResult {
    private String data;

    public BLIrdaConDataResult() {
    }

    public BLIrdaConDataResult(Parcel in) {
        super(in);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
