/*
 * Rebuilds BLPairResult objects from a Parcel via their Parcel constructor and allocates typed
 * arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLPairResultCreator implements Parcelable.Creator<BLPairResult> {
    @Override
    public BLPairResult createFromParcel(Parcel parcel) {
        return new BLPairResult(parcel);
    }

    @Override
    public BLPairResult[] newArray(int size) {
        return new BLPairResult[size];
    }
}
