/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): the list of sub-devices of a gateway. */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

public class BLSubDevListInfo {
    public BLSubDevListInfo() {
    }

    public BLSubDevListInfo(Parcel in) {
    }
}
