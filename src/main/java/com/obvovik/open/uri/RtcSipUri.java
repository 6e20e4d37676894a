/*
 * Call URI for a SIP user id, built as the app id, a colon, the id and the SIP suffix.
 */
package com.obvovik.open.uri;

import com.obvovik.open.RtcUri;

/**
 * 呼叫SIP UserID帐号uri
 */
public final class RtcSipUri extends RtcUri {
    private static final String DOMAIN = "SIP";

    /**
     * @param sipId 形如 09342727
     */
    public RtcSipUri(String sipId) {
        super(sipId);
        // The check follows super, so the base constructor has already received the id.
        if (sipId.contains("@"))
            throw new IllegalArgumentException("uid is not allowed to contain @ sign");
    }

    /**
     * @param sipId 形如 09342727
     */
    public RtcSipUri(String sipId, String appId) {
        super(sipId, appId);
        if (sipId.contains("@"))
            throw new IllegalArgumentException("uid is not allowed to contain @ sign");
    }

    /**
     * 输出uri
     * @return 返回拼装好的字符串
     */
    @Override
    public String getUri() {
        // For uid 09342727 this yields the app id followed by :09342727@SIP.
        return getAppId() + ":" + uid + "@" + "SIP";
    }
}
