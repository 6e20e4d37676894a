/*
 * Parcelable.Creator for BLQueryTaskResult that delegates each Parcel to its Parcel constructor
 * and allocates typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLQueryTaskResultCreator implements Parcelable.Creator<BLQueryTaskResult> {
    @Override
    public BLQueryTaskResult createFromParcel(Parcel parcel) {
        return new BLQueryTaskResult(parcel);
    }

    @Override
    public BLQueryTaskResult[] newArray(int size) {
        return new BLQueryTaskResult[size];
    }
}
