package com.valvirex.vulture.business.call.model;

import java.io.Serializable;

/**
 * A change of a call's state, as the call module posts it to the screens.
 */
public class CallStateNotify implements Serializable {

    private int callIndex;
    private CallMode callMode;
    private CallState callState;
    private String reason;
    private String meetingId;

    public int getCallIndex() {
        return callIndex;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public String toString() {
        return "CallStateNotify{callIndex=" + callIndex + ", callMode=" + callMode + ", callState=" + callState
                + ", reason='" + reason + "', meetingId='" + meetingId + "'}";
    }
}
