/*
 * Parcel creator for BLPrivateDataResult that hands each Parcel straight to the result's Parcel
 * constructor and allocates typed arrays.
 */
package cn.com.broadlink.family.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLPrivateDataResultCreator implements Parcelable.Creator<BLPrivateDataResult> {
    @Override
    public BLPrivateDataResult createFromParcel(Parcel parcel) {
        return new BLPrivateDataResult(parcel);
    }

    @Override
    public BLPrivateDataResult[] newArray(int size) {
        return new BLPrivateDataResult[size];
    }
}
