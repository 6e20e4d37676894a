/*
 * Holds one dataId string beside the base result fields and moves both through an Android Parcel;
 * the write and read sides must keep the same field order.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

public class BLPrivateDataIdResult extends BLBaseResult {

    private String       dataId;
    public static final  Parcelable.Creator<BLPrivateDataIdResult> CREATOR =
        new BLPrivateDataIdResultCreator();

    public BLPrivateDataIdResult() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Superclass fields go out first to match the Parcel constructor, which runs super(parcel)
        // before readString; changing either order corrupts the data read back.
        super.writeToParcel(parcel, i);
        parcel.writeString(this.dataId);
    }


    public BLPrivateDataIdResult(Parcel parcel) {
        super(parcel);
        this.dataId = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
