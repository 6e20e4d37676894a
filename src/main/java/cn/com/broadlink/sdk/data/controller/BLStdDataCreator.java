/*
 * Parcel creator for BLStdData that passes each Parcel to the BLStdData Parcel constructor and
 * allocates typed arrays.
 */
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLStdDataCreator implements Parcelable.Creator<BLStdData> {

    @Override
    public BLStdData createFromParcel(Parcel parcel) {
        return new BLStdData(parcel);
    }

    @Override
    public BLStdData[] newArray(int size) {
        return new BLStdData[size];
    }

}
