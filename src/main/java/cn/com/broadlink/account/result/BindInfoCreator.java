/*
 * BLBindInfoResult.BindInfo.CREATOR points to this creator, so createTypedArrayList uses it to
 * rebuild each binding entry from its three strings.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class BindInfoCreator
implements Parcelable.Creator<BLBindInfoResult.BindInfo>{
	@Override
	public final BLBindInfoResult.BindInfo createFromParcel(Parcel parcel)
    {
      return new BLBindInfoResult.BindInfo(parcel);
    }

	@Override
	public final BLBindInfoResult.BindInfo[] newArray(int size)
    {
      return new BLBindInfoResult.BindInfo[size];
    }
}
