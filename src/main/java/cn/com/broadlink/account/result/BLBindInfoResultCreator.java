/*
 * Rebuilds BLBindInfoResult objects from a Parcel by passing it to their Parcel constructor, and
 * allocates typed arrays when Parcel reads arrays.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLBindInfoResultCreator implements Parcelable.Creator<BLBindInfoResult>{

    @Override
    public final BLBindInfoResult createFromParcel(Parcel parcel)
    {
      return new BLBindInfoResult(parcel);
    }

    @Override
    public final BLBindInfoResult[] newArray(int size)
    {
      return new BLBindInfoResult[size];
    }
}
