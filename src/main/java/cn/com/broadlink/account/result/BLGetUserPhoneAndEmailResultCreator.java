/*
 * Parcel creator for BLGetUserPhoneAndEmailResult that delegates reconstruction to the class's
 * Parcel constructor.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLGetUserPhoneAndEmailResultCreator implements Parcelable.Creator<BLGetUserPhoneAndEmailResult>{

    @Override
    public final BLGetUserPhoneAndEmailResult createFromParcel(Parcel parcel)
    {
      return new BLGetUserPhoneAndEmailResult(parcel);
    }

    @Override
    public final BLGetUserPhoneAndEmailResult[] newArray(int size)
    {
      // Every slot starts as null; Parcel's array-reading code fills them afterwards.
      return new BLGetUserPhoneAndEmailResult[size];
    }
}
