/*
 * Parcelable.Creator for BLPassthroughResult that delegates each Parcel to the result's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLPassthroughResultCreator implements Parcelable.Creator<BLPassthroughResult> {
    @Override
    public BLPassthroughResult createFromParcel(Parcel parcel) {
        return new BLPassthroughResult(parcel);
    }

    @Override
    public BLPassthroughResult[] newArray(int size) {
        return new BLPassthroughResult[size];
    }
}
