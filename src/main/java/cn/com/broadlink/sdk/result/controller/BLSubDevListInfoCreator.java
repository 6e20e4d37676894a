/*
 * Parcelable.Creator for BLSubDevListInfo that delegates each Parcel to its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLSubDevListInfoCreator implements Parcelable.Creator<BLSubDevListInfo> {
    @Override
    public BLSubDevListInfo createFromParcel(Parcel parcel) {
        return new BLSubDevListInfo(parcel);
    }

    @Override
    public BLSubDevListInfo[] newArray(int size) {
        return new BLSubDevListInfo[size];
    }
}
