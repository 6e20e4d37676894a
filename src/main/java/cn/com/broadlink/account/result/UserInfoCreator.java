/*
 * Parcel creator for the nested BLGetUserInfoResult.UserInfo class: it delegates reading to that
 * class's Parcel constructor and allocates arrays of the requested length.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserInfoCreator implements Parcelable.Creator<BLGetUserInfoResult.UserInfo>{

    @Override
    public final BLGetUserInfoResult.UserInfo createFromParcel(Parcel parcel)
    {
      return new BLGetUserInfoResult.UserInfo(parcel);
    }

    @Override
    public final BLGetUserInfoResult.UserInfo[] newArray(int size)
    {
      return new BLGetUserInfoResult.UserInfo[size];
    }
}
