/*
 * Parcelable.Creator for BLDownloadScriptResult: each Parcel is passed to the result's Parcel
 * constructor, and newArray allocates a typed array of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLDownloadScriptResultCreator implements Parcelable.Creator<BLDownloadScriptResult> {
    @Override
    public BLDownloadScriptResult createFromParcel(Parcel parcel) {
        return new BLDownloadScriptResult(parcel);
    }

    @Override
    public BLDownloadScriptResult[] newArray(int size) {
        return new BLDownloadScriptResult[size];
    }
}
