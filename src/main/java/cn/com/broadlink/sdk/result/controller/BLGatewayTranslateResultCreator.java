/*
 * Parcelable.Creator for BLGatewayTranslateResult: each Parcel is passed to the result's Parcel
 * constructor, and newArray allocates a typed array of the requested size.
 */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;
import android.os.Parcelable;

public final class BLGatewayTranslateResultCreator implements Parcelable.Creator<BLGatewayTranslateResult> {
    @Override
    public BLGatewayTranslateResult createFromParcel(Parcel parcel) {
        return new BLGatewayTranslateResult(parcel);
    }

    @Override
    public BLGatewayTranslateResult[] newArray(int size) {
        return new BLGatewayTranslateResult[size];
    }
}
