/*
 * Parcelable.Creator for BLDeviceTimeResult that delegates each Parcel to the result's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLDeviceTimeResultCreator implements Parcelable.Creator<BLDeviceTimeResult> {
    @Override
    public BLDeviceTimeResult createFromParcel(Parcel parcel) {
        return new BLDeviceTimeResult(parcel);
    }

    @Override
    public BLDeviceTimeResult[] newArray(int size) {
        return new BLDeviceTimeResult[size];
    }
}
