package com.valvirex.vulture.business.call.model;

import com.valvirex.vulture.utils.JsonUtil;

import java.io.Serializable;

/**
 * An incoming or conference call as the call SDK reports it (parsed from its JSON). append is the
 * SDK's raw JSON text of extra facts; Append is its parsed form.
 */
public class CallInfo implements Serializable {

    private String remoteName;
    private String remoteURI;
    private CallMode callMode;
    private PeerType peerType;
    private String append;

    public String getRemoteName() {
        return remoteName;
    }

    public String getRemoteURI() {
        return remoteURI;
    }

    public CallMode getCallMode() {
        return callMode;
    }

    public PeerType getPeerType() {
        return peerType;
    }

    public String getAppend() {
        return append;
    }

    public void setAppend(String append) {
        this.append = append;
    }

    /** The caller's number as append carries it, or null. */
    public String getCallerNumber() {
        try {
            Append parsed = JsonUtil.toObject(append, Append.class);
            return parsed == null ? null : parsed.caller_number;
        } catch (Exception e) {
            return null;
        }
    }

    public static class Append implements Serializable {
        public String caller_number;
        public String caller_nickname;
        public int call_type;
        public boolean canceled;
    }

    @Override
    public String toString() {
        return "CallInfo{remoteName='" + remoteName + "', remoteURI='" + remoteURI + "', callMode=" + callMode
                + ", peerType=" + peerType + ", append=" + append + "}";
    }
}
