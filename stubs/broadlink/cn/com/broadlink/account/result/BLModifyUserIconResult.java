/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): an SDK answer of this kind; it carries the base status and message. */
package cn.com.broadlink.account.result;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLModifyUserIconResult extends BLBaseResult {
    public BLModifyUserIconResult() {
    }

    public BLModifyUserIconResult(Parcel in) {
        super(in);
    }

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
