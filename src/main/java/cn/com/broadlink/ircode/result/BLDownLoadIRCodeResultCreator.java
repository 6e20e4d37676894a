/*
 * Parcelable.Creator for BLDownLoadIRCodeResult: each Parcel goes straight to the result's Parcel
 * constructor, and newArray allocates empty typed arrays.
 */
package cn.com.broadlink.ircode.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLDownLoadIRCodeResultCreator implements Parcelable.Creator<BLDownLoadIRCodeResult> {
    @Override
    public BLDownLoadIRCodeResult createFromParcel(Parcel parcel) {
        return new BLDownLoadIRCodeResult(parcel);
    }

    @Override
    public BLDownLoadIRCodeResult[] newArray(int size) {
        return new BLDownLoadIRCodeResult[size];
    }
}
