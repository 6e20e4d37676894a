/*
 * Rebuilds BLAPConfigResult objects from a Parcel through their Parcel constructor and allocates
 * typed arrays of them.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLAPConfigResultCreator implements Parcelable.Creator<BLAPConfigResult> {
    @Override
    public BLAPConfigResult createFromParcel(Parcel parcel) {
        return new BLAPConfigResult(parcel);
    }

    @Override
    public BLAPConfigResult[] newArray(int size) {
        // Elements start as null until the caller fills them.
        return new BLAPConfigResult[size];
    }
}
