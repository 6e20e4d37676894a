/*
 * Parcel creator for BLDNADevice; it rebuilds devices through their Parcel constructor and
 * allocates typed arrays for unparcelling lists.
 */
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLDNADeviceCreator implements
        Parcelable.Creator<BLDNADevice> {

    public BLDNADevice[] newArray(int size) {
        return new BLDNADevice[size];
    }

    public BLDNADevice createFromParcel(Parcel source) {
        return new BLDNADevice(source);
    }

}
