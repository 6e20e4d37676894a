/*
 * Rebuilds BLPrivateData objects from an Android Parcel and allocates typed arrays of them for the
 * Parcelable.Creator contract.
 */
package cn.com.broadlink.family.params;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLPrivateDataParcelCreator implements Parcelable.Creator<BLPrivateData> {
    @Override
    public BLPrivateData createFromParcel(Parcel parcel) {
        return new BLPrivateData(parcel);
    }

    @Override
    public BLPrivateData[] newArray(int size) {
        return new BLPrivateData[size];
    }
}
