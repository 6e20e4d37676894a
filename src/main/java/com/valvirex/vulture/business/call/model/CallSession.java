package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.shared.SDKLayoutInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One call the call module tracks (CallSessionManager): its SDK call index and meeting, how it runs,
 * its state, whether this side dialled out, and the SDK's current layout of its video cells.
 */
public class CallSession implements Parcelable, Serializable {

    private int callIndex;
    private String meetingId;
    private CallMode callMode;
    private CallState callState;
    private boolean dialOut;
    private ArrayList<SDKLayoutInfo> layoutInfos;

    public CallSession() {
    }

    public static final Parcelable.Creator<CallSession> CREATOR = new Parcelable.Creator<CallSession>() {
        @Override
        public CallSession createFromParcel(Parcel source) {
            return (CallSession) source.readSerializable();
        }

        @Override
        public CallSession[] newArray(int size) {
            return new CallSession[size];
        }
    };

    public int getCallIndex() {
        return callIndex;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public CallMode getCallMode() {
        return callMode;
    }

    public void setCallMode(CallMode callMode) {
        this.callMode = callMode;
    }

    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    public boolean isDialOut() {
        return dialOut;
    }

    public void setDialOut(boolean dialOut) {
        this.dialOut = dialOut;
    }

    public ArrayList<SDKLayoutInfo> getLayoutInfos() {
        return layoutInfos;
    }

    public void setLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
        this.layoutInfos = layoutInfos;
    }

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
        return "CallSession{callIndex=" + callIndex + ", meetingId=" + meetingId + ", callMode=" + callMode
                + ", callState=" + callState + ", dialOut=" + dialOut + '}';
    }
}
