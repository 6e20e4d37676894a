/*
 * Recreates BLPrivateDataIdResult from a Parcel by delegating to its Parcel constructor, and
 * builds arrays of it.
 */
package cn.com.broadlink.family.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLPrivateDataIdResultCreator implements Parcelable.Creator<BLPrivateDataIdResult> {
    @Override
    public BLPrivateDataIdResult createFromParcel(Parcel parcel) {
        return new BLPrivateDataIdResult(parcel);
    }

    @Override
    public BLPrivateDataIdResult[] newArray(int size) {
        // The returned array holds only nulls; a negative size throws NegativeArraySizeException.
        return new BLPrivateDataIdResult[size];
    }
}
