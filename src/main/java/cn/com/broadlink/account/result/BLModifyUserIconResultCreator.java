/*
 * Parcel creator for BLModifyUserIconResult: each instance is rebuilt by that class's Parcel
 * constructor, and newArray returns an empty typed array of the given size.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLModifyUserIconResultCreator implements Parcelable.Creator<BLModifyUserIconResult>{

    @Override
    public final BLModifyUserIconResult createFromParcel(Parcel parcel)
    {
      return new BLModifyUserIconResult(parcel);
    }

    @Override
    public final BLModifyUserIconResult[] newArray(int size)
    {
      return new BLModifyUserIconResult[size];
    }
}
