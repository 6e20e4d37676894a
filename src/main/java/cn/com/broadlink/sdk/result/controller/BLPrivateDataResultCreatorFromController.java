/*
 * Parcelable.Creator for BLPrivateDataResult: newArray allocates a typed array of the requested
 * size, and createFromParcel passes the Parcel to the result's Parcel constructor.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLPrivateDataResultCreatorFromController implements
        Parcelable.Creator<BLPrivateDataResult> {

    @Override
    public BLPrivateDataResult[] newArray(int size) {
        return new BLPrivateDataResult[size];
    }

    @Override
    public BLPrivateDataResult createFromParcel(Parcel source) {
        return new BLPrivateDataResult(source);
    }
}
