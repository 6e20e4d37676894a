/*
 * Parcel creator for BLPrivateData in the controller parameter package, delegating to the Parcel
 * constructor and allocating typed arrays.
 */
package cn.com.broadlink.sdk.param.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLPrivateDataParamCreator implements
        Parcelable.Creator<BLPrivateData> {

    public BLPrivateData[] newArray(int size) {
        return new BLPrivateData[size];
    }

    public BLPrivateData createFromParcel(Parcel source) {
        return new BLPrivateData(source);
    }
}
