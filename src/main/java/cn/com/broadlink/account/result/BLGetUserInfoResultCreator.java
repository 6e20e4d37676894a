/*
 * Android Parcel creator for BLGetUserInfoResult: createFromParcel passes the parcel to that
 * class's Parcel constructor, and newArray allocates typed arrays of the requested size.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLGetUserInfoResultCreator implements Parcelable.Creator<BLGetUserInfoResult>{

    @Override
    public final BLGetUserInfoResult createFromParcel(Parcel parcel)
    {
      return new BLGetUserInfoResult(parcel);
    }

    @Override
    public final BLGetUserInfoResult[] newArray(int size)
    {
      return new BLGetUserInfoResult[size];
    }
}
