/*
 * Rebuilds BLSubdevResult objects from a Parcel through their Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLSubdevResultCreator implements Parcelable.Creator<BLSubdevResult> {
    @Override
    public BLSubdevResult createFromParcel(Parcel parcel) {
        return new BLSubdevResult(parcel);
    }

    @Override
    public BLSubdevResult[] newArray(int size) {
        return new BLSubdevResult[size];
    }
}
