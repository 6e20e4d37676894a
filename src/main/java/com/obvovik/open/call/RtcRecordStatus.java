/*
 * Carries the status of one call recording operation: the call index, the recording id, whether it
 * was started, stopped or updated, a result code and the owner. It is Parcelable through Java
 * serialization: writeToParcel writes the whole object with writeSerializable, and CREATOR reads
 * it back and casts it.
 */
package com.obvovik.open.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvovik.open.RtcUri;

import java.io.Serializable;

public class RtcRecordStatus implements Serializable, Parcelable {
    public static final String OPERATE_STARTED = "started";
    public static final String OPERATE_STOPPED = "stopped";
    public static final String OPERATE_UPDATED = "updated";

    public static final String RESULT_OK = "OK";
    public static final String RESULT_ERROR_SYSTEM = "SYSTEM_ERROR";
    public static final String RESULT_ERROR_INPUT = "INPUT_ERROR";

    public int callIndex;
    public String id;
    public String operate;
    public String result;
    public RtcUri owner;

    @Override
    public String toString() {
        return "RtcRecordStatus{" +
                "callIndex=" + callIndex +
                ", id='" + id + '\'' +
                ", operate='" + operate + '\'' +
                ", result='" + result + '\'' +
                ", owner='" + owner + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reading must mirror writeToParcel; if the parcel holds anything other than a serialized
     * RtcRecordStatus at this position, the cast fails.
     */
    public static final Creator<RtcRecordStatus> CREATOR = new Creator<RtcRecordStatus>() {
        @Override
        public RtcRecordStatus createFromParcel(Parcel source) {
            return (RtcRecordStatus) source.readSerializable();
        }

        @Override
        public RtcRecordStatus[] newArray(int size) {
            return new RtcRecordStatus[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
