/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the server's answer codes. */
package com.iqiyi.passportsdk.request;

public enum PCode {
    A00000("A00000", "success"),
    A00001("A00001", "request failed"),
    P00223("P00223", "further verification needed"),
    P00402("P00402", "account not registered"),
    P00807("P00807", "phone not bound"),
    PP_ERR_1("PP_ERR_1", "verification failed"),
    PP_ERR_2("PP_ERR_2", "verification cancelled");

    private final String value;
    private final String msg;

    PCode(String value, String msg) {
        this.value = value;
        this.msg = msg;
    }

    public String getValue() {
        return value;
    }

    public String getMsg() {
        return msg;
    }
}
