package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a call runs: audio and video, audio only, watching the device's camera (observer), or a phone line (tel)
 */
public enum CallMode implements Parcelable {
     /**
      * Parceled by serialization using the constant names; renaming a constant breaks reading of
      * parceled values.
      */
     CallMode_AudioVideo, CallMode_AudioOnly, CallMode_Observer, CallMode_Tel;


    public static final Parcelable.Creator<CallMode> CREATOR = new Parcelable.Creator<CallMode>() {
        @Override
        public CallMode[] newArray(int size) {
            return new CallMode[size];
        }

        @Override
        public CallMode createFromParcel(Parcel in) {
            return (CallMode) in.readSerializable();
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
