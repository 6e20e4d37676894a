package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The error body of a failed REST answer: the server's error code (e.g. 3063 for a name it
 * refuses).
 */
public class RestMessage implements Parcelable, Serializable {

    private int errorCode;

    public RestMessage() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public static final Parcelable.Creator<RestMessage> CREATOR = new Parcelable.Creator<RestMessage>() {
        @Override
        public RestMessage createFromParcel(Parcel source) {
            return (RestMessage) source.readSerializable();
        }

        @Override
        public RestMessage[] newArray(int size) {
            return new RestMessage[size];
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

    @Override
    public String toString() {
        return "RestMessage{errorCode=" + errorCode + '}';
    }
}
