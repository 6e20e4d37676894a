/*
 * Parcelable.Creator for BLStdControlResult that delegates each Parcel to the result's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLStdControlResultCreator implements Parcelable.Creator<BLStdControlResult> {
    @Override
    public BLStdControlResult createFromParcel(Parcel parcel) {
        return new BLStdControlResult(parcel);
    }

    @Override
    public BLStdControlResult[] newArray(int size) {
        return new BLStdControlResult[size];
    }
}
