/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): a device the SDK knows: id, product id, MAC and name. */
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;

public class BLDNADevice {
    private String did;
    private String pid;
    private String mac;
    private String name;

    public BLDNADevice() {
    }

    public BLDNADevice(Parcel in) {
        did = in.readString();
        pid = in.readString();
        mac = in.readString();
        name = in.readString();
    }

    public String getDid() {
        return did;
    }

    public String getPid() {
        return pid;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }
}
