/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the kinds of SMS/verification request. */
package com.iqiyi.passportsdk.config;

public enum PParamRequestType {
    REQUEST_TYPE_CELLPHONE_AUTHCODE_LOGIN(22),
    REQUEST_TYPE_PWD(2),
    REQUEST_TYPE_CHANGE_PWD(8),
    REQUEST_TYPE_VERIFY_PHONE(3),
    REQUEST_TYPE_UNSUBSCRIBE(33),
    REQUEST_TYPE_UNSUBSCRIBE_QUERY(34),
    REQUEST_TYPE_UNSUBSCRIBE_CANCEL(35);

    private final int value;

    PParamRequestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
