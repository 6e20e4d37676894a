/*
 * Parcelable.Creator for BLProfileStringResult that delegates each Parcel to the result's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLProfileStringResultCreator implements Parcelable.Creator<BLProfileStringResult> {
    @Override
    public BLProfileStringResult createFromParcel(Parcel parcel) {
        return new BLProfileStringResult(parcel);
    }

    @Override
    public BLProfileStringResult[] newArray(int size) {
        return new BLProfileStringResult[size];
    }
}
