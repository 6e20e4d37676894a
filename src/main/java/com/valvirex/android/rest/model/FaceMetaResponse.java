/*
 * Wraps a list of FaceMetaData so the whole list can be handed over as one Parcelable.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FaceMetaResponse implements Parcelable {

    public ArrayList<FaceMetaData> data;

    protected FaceMetaResponse(Parcel in) {
        // Pairs with writeTypedList below: each element is rebuilt through FaceMetaData.CREATOR,
        // and a list written as null comes back as null rather than empty.
        data = in.createTypedArrayList(FaceMetaData.CREATOR);
    }

    public FaceMetaResponse() {
    }

    public ArrayList<FaceMetaData> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    public static final Creator<FaceMetaResponse> CREATOR = new Creator<FaceMetaResponse>() {
        @Override
        public FaceMetaResponse createFromParcel(Parcel in) {
            return new FaceMetaResponse(in);
        }

        @Override
        public FaceMetaResponse[] newArray(int size) {
            return new FaceMetaResponse[size];
        }
    };
}
