/*
 * Parcelable.Creator for BLUpdateDeviceResult that delegates each Parcel to the result's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLUpdateDeviceResultCreator implements Parcelable.Creator<BLUpdateDeviceResult> {
    @Override
    public BLUpdateDeviceResult createFromParcel(Parcel parcel) {
        return new BLUpdateDeviceResult(parcel);
    }

    @Override
    public BLUpdateDeviceResult[] newArray(int size) {
        return new BLUpdateDeviceResult[size];
    }
}
