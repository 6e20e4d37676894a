/*
 * Parcel creator for BLLoginResult that rebuilds each instance through its Parcel constructor and
 * builds typed arrays of null entries.
 */
package cn.com.broadlink.base;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLLoginResultCreator implements Parcelable.Creator<BLLoginResult> {

  @Override
  public final BLLoginResult createFromParcel(Parcel parcel) {
    return new BLLoginResult(parcel);
  }

  @Override
  public final BLLoginResult[] newArray(int size) {
    return new BLLoginResult[size];
  }
}
