/*
 * Parcelable.Creator for BLDeviceConfigResult that delegates each Parcel to the result's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLDeviceConfigResultCreator implements Parcelable.Creator<BLDeviceConfigResult> {
    @Override
    public BLDeviceConfigResult createFromParcel(Parcel parcel) {
        return new BLDeviceConfigResult(parcel);
    }

    @Override
    public BLDeviceConfigResult[] newArray(int size) {
        return new BLDeviceConfigResult[size];
    }
}
