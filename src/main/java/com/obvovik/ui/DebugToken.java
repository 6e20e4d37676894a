/*
 * An RtcToken that also carries a receive-video count and a deprecated environment field. Both
 * constructors only forward to RtcToken.
 */
package com.obvovik.ui;

import androidx.annotation.Keep;

import com.obvovik.open.RtcToken;
import com.obvovik.open.RtcUri;

@Keep
public class DebugToken extends RtcToken {
    @Deprecated
    public String rtcEnv;
    public int maxRxVideoCount;

    public DebugToken(String appId, String user, String token) {
        super(appId, user, token);
    }

    public DebugToken(String appId, RtcUri user, String token) {
        super(appId, user, token);
    }
}
