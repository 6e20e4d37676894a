/*
 * Call URI for a customer-service number, built as the app id, a colon, the id and the SERVNO
 * suffix.
 */
package com.obvovik.open.uri;

import com.obvovik.open.RtcUri;

/**
 * 呼叫客服uri
 */
public final class RtcCustomerServiceUri extends RtcUri {
    private static final String DOMAIN = "SERVNO";

    /**
     * @param customerId 形如 09342727
     */
    public RtcCustomerServiceUri(String customerId) {
        super(customerId);
        // The check runs only after super has received the id, because the superclass constructor
        // call must come first.
        if (customerId.contains("@"))
            throw new IllegalArgumentException("uid is not allowed to contain @ sign");
    }

    /**
     * @param customerId 形如 09342727
     */
    public RtcCustomerServiceUri(String customerId, String appId) {
        super(customerId, appId);
        if (customerId.contains("@"))
            throw new IllegalArgumentException("uid is not allowed to contain @ sign");
    }

    /**
     * 输出uri
     * @return 返回拼装好的字符串
     */
    @Override
    public String getUri() {
        // For uid 09342727 this yields the app id followed by :09342727@SERVNO.
        return getAppId() + ":" + uid + "@" + "SERVNO";
    }
}
