/*
 * Parcelable.Creator for BLDownloadUIResult that delegates each Parcel to the result's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLDownloadUIResultCreator implements Parcelable.Creator<BLDownloadUIResult> {
    @Override
    public BLDownloadUIResult createFromParcel(Parcel parcel) {
        return new BLDownloadUIResult(parcel);
    }

    @Override
    public BLDownloadUIResult[] newArray(int size) {
        return new BLDownloadUIResult[size];
    }
}
