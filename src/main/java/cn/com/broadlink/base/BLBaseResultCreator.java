/*
 * Parcel creator for the base result type BLBaseResult that delegates to its Parcel constructor
 * and builds typed arrays.
 */
package cn.com.broadlink.base;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLBaseResultCreator implements Parcelable.Creator<BLBaseResult>{

  @Override
  public final BLBaseResult createFromParcel(Parcel parcel)
  {
    return new BLBaseResult(parcel);
  }

  @Override
  public final BLBaseResult[] newArray(int size)
  {
    return new BLBaseResult[size];
  }

}
