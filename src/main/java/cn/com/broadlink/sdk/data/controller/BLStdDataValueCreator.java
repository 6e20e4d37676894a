/*
 * Parcel creator for the nested BLStdData.Value type; instances come from the diamond-typed Parcel
 * constructor and arrays use the raw type.
 */
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLStdDataValueCreator implements Parcelable.Creator<BLStdData.Value> {

    @Override
    public BLStdData.Value createFromParcel(Parcel parcel) {
        return new BLStdData.Value<>(parcel);
    }

    @Override
    public BLStdData.Value[] newArray(int size) {
        return new BLStdData.Value[size];
    }

}
