/*
 * Parcelable.Creator for BLFirmwareVersionResult: each Parcel is passed to the result's Parcel
 * constructor, and newArray allocates a typed array of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLFirmwareVersionResultCreator implements Parcelable.Creator<BLFirmwareVersionResult> {
    @Override
    public BLFirmwareVersionResult createFromParcel(Parcel parcel) {
        return new BLFirmwareVersionResult(parcel);
    }

    @Override
    public BLFirmwareVersionResult[] newArray(int size) {
        return new BLFirmwareVersionResult[size];
    }
}
