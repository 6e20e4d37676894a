/*
 * Names the three media kinds of a call (people video, content video and audio). Each constant is
 * parceled as a Serializable, which CREATOR reads back and casts to MediaType.
 */
package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * media type have : <br>
 * audio, <br>
 * people video, <br>
 * content video. <br>
 */
public enum MediaType implements Parcelable {
    MeidaType_PeopleVideo, MeidaType_ConteentVideo, MeidaType_Audio;

    public static final Parcelable.Creator<MediaType> CREATOR = new Parcelable.Creator<MediaType>() {
        @Override
        public MediaType[] newArray(int size) {
            return new MediaType[size];
        }

        @Override
        public MediaType createFromParcel(Parcel in) {
            return (MediaType) in.readSerializable();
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
