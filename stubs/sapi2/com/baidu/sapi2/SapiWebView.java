package com.baidu.sapi2;

/* Stand-in for the Baidu passport (sapi2) sign-in SDK: the login web view's extra names. */
public final class SapiWebView {
    public static final String EXTRA_SUPPORT_OVERSEAS_PHONE_NUMBER = "supportOverseasPhoneNumber";

    private SapiWebView() {
    }
}
