/*
 * Holds the result of placing a call: its sequence index, success flag, reason, call mode and peer
 * URI, plus a list of further URIs. It parcels itself as a single Java-serialized object, so
 * reason, callMode and the URI values must be serializable when set. Two results are equal
 * whenever their callIndex matches, whatever the other fields hold.
 */
package com.obvovik.open.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvovik.open.RtcUri;

import java.io.Serializable;
import java.util.List;

public class RtcMakeCallResult implements Serializable, Parcelable {
    /** 拨打号码序列标识*/
    public int callIndex;

    /** 呼叫拨打结果*/
    public boolean success;

    /** 原因*/
    public RtcReason reason;

    /** 呼叫拨打模式*/
    public RtcCallMode callMode;

    /** 呼叫的号码*/
    public RtcUri peerUri;

    /**
     * Neither printed by toString nor compared by equals.
     */
    public List<RtcUri> moreUris;

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        RtcMakeCallResult that = (RtcMakeCallResult) o;
        return callIndex == that.callIndex;
    }

    @Override
    public int hashCode() {
        // The hash is callIndex itself, consistent with equals comparing only callIndex.
        return callIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<RtcMakeCallResult> CREATOR = new Creator<RtcMakeCallResult>() {
        @Override
        public RtcMakeCallResult createFromParcel(Parcel in) {
            return (RtcMakeCallResult)in.readSerializable();
        }

        @Override
        public RtcMakeCallResult[] newArray(int size) {
            return new RtcMakeCallResult[size];
        }
    };

    @Override
    public String toString() {
        return "RtcMakeCallResult{" +
                "callIndex=" + callIndex +
                ", success=" + success +
                ", reason='" + reason + '\'' +
                ", callMode=" + callMode +
                ", peerUri=" + peerUri +
                '}';
    }
}
