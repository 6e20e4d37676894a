/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): a private data entry (tag and content) stored with the SDK. */
package cn.com.broadlink.sdk.param.controller;

import android.os.Parcel;

public class BLPrivateData {
    private String mtag;
    private String content;

    public BLPrivateData() {
    }

    public BLPrivateData(Parcel in) {
        mtag = in.readString();
        content = in.readString();
    }

    public String getMtag() {
        return mtag;
    }

    public String getContent() {
        return content;
    }
}
