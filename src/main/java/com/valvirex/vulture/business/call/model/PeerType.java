package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Peer device(nemo or mobile device) type
 */
public enum PeerType implements Parcelable {
     /**
      * Parceled by serialization using the constant names; renaming a constant breaks reading of
      * parceled values.
      */
     PeerType_Peer, PeerType_Conf;


    public static final Parcelable.Creator<PeerType> CREATOR = new Parcelable.Creator<PeerType>() {
        @Override
        public PeerType[] newArray(int size) {
            return new PeerType[size];
        }

        @Override
        public PeerType createFromParcel(Parcel in) {
            return (PeerType) in.readSerializable();
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
