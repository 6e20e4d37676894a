/*
 * Lists the recording lifecycle states and makes them Parcelable, so a state can travel inside a
 * Parcel.
 */
package com.baidu.duer.superapp.rtc.view.call;

import android.os.Parcel;
import android.os.Parcelable;

public enum  RecordingState implements Parcelable {

    RECORDING_STATE_IDLE,
    RECORDING_STATE_STARTING,
    RECORDING_STATE_ACTING,
    RECORDING_STATE_STOPING,
    RECORDING_STATE_INACT;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constant is written as a Serializable, and enum deserialization in createFromParcel
        // returns the same constant by its name.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<RecordingState> CREATOR = new Parcelable.Creator<RecordingState>() {
        @Override
        public RecordingState createFromParcel(Parcel source) {
            return (RecordingState) source.readSerializable();
        }

        @Override
        public RecordingState[] newArray(int size) {
            return new RecordingState[size];
        }
    };

}
