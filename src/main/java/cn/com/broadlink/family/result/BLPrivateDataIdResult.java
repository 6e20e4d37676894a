/*
 * Adds a single dataId string to the base result fields and carries both through an Android
 * Parcel, so writeToParcel and the Parcel constructor must read and write in the same order.
 */
package cn.com.broadlink.family.result;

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
        // Base fields are written first because the Parcel constructor calls super(parcel) before
        // reading dataId; swapping these lines would misalign every later read.
        super.writeToParcel(parcel, i);
        parcel.writeString(this.dataId);
    }


    public BLPrivateDataIdResult(Parcel parcel) {
        super(parcel);
        // A null dataId written by writeString comes back as null here.
        this.dataId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
