/*
 * Call URI for a conference number, built as the app id, a colon, the id and the CONFNO suffix.
 */
package com.obvovik.open.uri;

import com.obvovik.open.RtcUri;

/**
 * 呼叫会议uri
 */
public final class RtcConferenceUri extends RtcUri {
    private static final String DOMAIN = "CONFNO";

    /**
     * @param confId 形如 09342727
     */
    public RtcConferenceUri(String confId) {
        super(confId);
        // A constructor must call super first, so the base constructor sees the id before this
        // check can reject it.
        if (confId.contains("@"))
            throw new IllegalArgumentException("uid is not allowed to contain @ sign");
    }

    /**
     * @param confId 形如 09342727
     */
    public RtcConferenceUri(String confId, String appId) {
        super(confId, appId);
        if (confId.contains("@"))
            throw new IllegalArgumentException("uid is not allowed to contain @ sign");
    }

    /**
     * 输出uri
     * @return 返回拼装好的字符串
     */
    @Override
    public String getUri() {
        // For uid 09342727 this yields the app id followed by :09342727@CONFNO.
        return getAppId() + ":" + uid + "@" + "CONFNO";
    }
}
