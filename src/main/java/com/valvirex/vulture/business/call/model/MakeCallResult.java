/*
 * Reports the outcome of starting a call: a success flag, a failure reason with its text form, and
 * public fields for the URI, call mode, call type, extra URIs and call index, which the caller
 * fills in. Instances come from the Succeed and Failure factories. Parceling sends the whole
 * object through Java serialization, so the public fields travel with it.
 */
package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MakeCallResult implements Serializable, Parcelable {

    private static final long serialVersionUID = 148212040704013796L;

    public enum FailureType {
        UN_KNOWN,

        NO_NETWORK,

        NO_CALL_CONFIG,

        PUSH_MODULE_NOT_ACTIVE;
    }

    private boolean succeed;

    public String uri;
    public String reasonStr;

    public CallMode callMode;

    public int callType;

    public String[] moreUris;

    public int callIndex;
    private FailureType reason;

    /**
     * Sets reasonStr to STATUS_OK and leaves reason null, so a success is marked only by the flag.
     */
    public static MakeCallResult Succeed() {
        MakeCallResult result = new MakeCallResult();
        result.succeed = true;
        result.reasonStr = "STATUS_OK";
        return result;
    }

    /**
     * reasonStr copies the enum name; for example, NO_NETWORK gives "NO_NETWORK". With a null
     * reason, both reason and reasonStr stay null.
     */
    public static MakeCallResult Failure(FailureType reason) {
        MakeCallResult result = new MakeCallResult();
        result.succeed = false;
        result.reason = reason;
        if (reason != null) {
            result.reasonStr = reason.name();
        }
        return result;
    }

    public int getCallIndex() {
        return callIndex;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public FailureType getReason() {
        return reason;
    }

    public void setReason(FailureType reason) {
        this.reason = reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
    
    public static final Parcelable.Creator<MakeCallResult> CREATOR = new Creator<MakeCallResult>() {

        @Override
        public MakeCallResult createFromParcel(Parcel source) {
            return (MakeCallResult)source.readSerializable();
        }

        @Override
        public MakeCallResult[] newArray(int size) {
            return new MakeCallResult[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out uri, reasonStr, callMode, callType and moreUris.
        return "MakeCallResult [succeed=" + succeed + ", callIndex=" + callIndex
                + ", reason=" + reason + "]";
    }

}
