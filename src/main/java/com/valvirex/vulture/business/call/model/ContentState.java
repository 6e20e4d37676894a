package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether content (a shared screen or whiteboard) is being sent or received in the call
 */
public enum ContentState implements Parcelable {
     /**
      * Parceled by serialization using the constant names; renaming a constant breaks reading of
      * parceled values.
      */
     CONTENT_STATE_IDLE, CONTENT_STATE_SENDING, CONTENT_STATE_RECEIVING;


    public static final Parcelable.Creator<ContentState> CREATOR = new Parcelable.Creator<ContentState>() {
        @Override
        public ContentState[] newArray(int size) {
            return new ContentState[size];
        }

        @Override
        public ContentState createFromParcel(Parcel in) {
            return (ContentState) in.readSerializable();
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
