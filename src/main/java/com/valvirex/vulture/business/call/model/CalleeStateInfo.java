package com.valvirex.vulture.business.call.model;

import java.io.Serializable;

/**
 * The result of inviting one more party into a call, as the call SDK reports it: whom
 * (remoteURI), whether it worked and, if not, why.
 */
public class CalleeStateInfo implements Serializable {

    private String remoteURI;
    private boolean isSuccess;
    private String reason;

    public String getRemoteURI() {
        return remoteURI;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "CalleeStateInfo{remoteURI='" + remoteURI + "', isSuccess=" + isSuccess + ", reason='" + reason + "'}";
    }
}
