/*
 * Call URI for a phone number, where getUid and getUri both append @TEL unless the stored id
 * already ends with TEL.
 */
package com.obvovik.open.uri;

import com.obvovik.open.RtcUri;

/**
 * 呼叫电话号码uri
 */
public final class RtcTelUri extends RtcUri {
    private static final String DOMAIN = "TEL";

    /**
     * @param tel 电话号码，不允许包含@
     */
    public RtcTelUri(String tel) {
        super(tel);
        if (tel.contains("@"))
            throw new IllegalArgumentException("uid is not allowed to contain @ sign");
    }

    @Override
    public String getUid() {
        // The constructors reject @, so this branch is taken only when the raw number itself ends
        // in TEL; for uid 10086 the result is 10086@TEL.
        if (this.uid.endsWith(DOMAIN))
            return this.uid;
        return this.uid + "@" + DOMAIN;
    }

    /**
     * 输出uri
     * @return 返回拼装好的字符串
     */
    @Override
    public String getUri() {
        if (this.uid.endsWith(DOMAIN))
            return getAppId() + ":" + this.uid;
        return getAppId() + ":" + this.uid + "@" + DOMAIN;
    }

    /**
     * @param tel 电话号码，不允许包含@
     */
    public RtcTelUri(String tel, final String appId) {
        super(tel, appId);
        if (tel.contains("@"))
            throw new IllegalArgumentException("uid is not allowed to contain @ sign");
    }
}
