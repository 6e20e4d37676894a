/*
 * Parcelable.Creator for BLBindDeviceResult that delegates each Parcel to the result's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLBindDeviceResultCreator implements Parcelable.Creator<BLBindDeviceResult> {
    @Override
    public BLBindDeviceResult createFromParcel(Parcel parcel) {
        return new BLBindDeviceResult(parcel);
    }

    @Override
    public BLBindDeviceResult[] newArray(int size) {
        return new BLBindDeviceResult[size];
    }
}
