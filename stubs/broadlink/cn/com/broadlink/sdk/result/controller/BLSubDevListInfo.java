/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): one page of a gateway's sub-devices and their total. */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import java.util.ArrayList;
import java.util.List;

public class BLSubDevListInfo {
    private int total;
    private List<BLDNADevice> list = new ArrayList<>();

    public BLSubDevListInfo() {
    }

    public BLSubDevListInfo(Parcel in) {
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BLDNADevice> getList() {
        return list;
    }

    public void setList(List<BLDNADevice> list) {
        this.list = list;
    }
}
