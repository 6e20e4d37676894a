/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): the Wi-Fi access points a device in AP mode sees. */
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;
import wifi.ApInfo;

import java.util.List;

public class BLGetAPListResult extends BLBaseResult {
    private List<ApInfo> list;

    public BLGetAPListResult() {
    }

    public BLGetAPListResult(Parcel in) {
        super(in);
    }

    public List<ApInfo> getList() {
        return list;
    }

    public void setList(List<ApInfo> list) {
        this.list = list;
    }
}
