package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A call's state as the call SDK reports it (by these names: CallState.valueOf takes the SDK's string)
 */
public enum CallState implements Parcelable {
     /**
      * Parceled by serialization using the constant names; renaming a constant breaks reading of
      * parceled values.
      */
     CALL_STATE_IDLE, CALL_STATE_INCOMING, CALL_STATE_OUTGOING, CALL_STATE_OFFERING, CALL_STATE_PROCESSING,
     CALL_STATE_EARLY_MEDIA, CALL_STATE_RINGBACK, CALL_STATE_CONNECTED, CALL_STATE_DISCONNECTED;


    public static final Parcelable.Creator<CallState> CREATOR = new Parcelable.Creator<CallState>() {
        @Override
        public CallState[] newArray(int size) {
            return new CallState[size];
        }

        @Override
        public CallState createFromParcel(Parcel in) {
            return (CallState) in.readSerializable();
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
