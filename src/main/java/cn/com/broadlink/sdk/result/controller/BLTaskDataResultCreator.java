/*
 * Parcelable.Creator for BLTaskDataResult that delegates each Parcel to its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLTaskDataResultCreator implements Parcelable.Creator<BLTaskDataResult> {
    @Override
    public BLTaskDataResult createFromParcel(Parcel parcel) {
        return new BLTaskDataResult(parcel);
    }

    @Override
    public BLTaskDataResult[] newArray(int size) {
        return new BLTaskDataResult[size];
    }
}
