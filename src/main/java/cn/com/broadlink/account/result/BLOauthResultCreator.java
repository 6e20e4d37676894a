/*
 * Parcel creator for BLOauthResult that hands the parcel to the Parcel constructor and creates
 * typed arrays of null slots.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLOauthResultCreator implements Parcelable.Creator<BLOauthResult>{

    @Override
    public final BLOauthResult createFromParcel(Parcel parcel)
    {
      return new BLOauthResult(parcel);
    }

    @Override
    public final BLOauthResult[] newArray(int size)
    {
      return new BLOauthResult[size];
    }
}
