package com.baidu.sapi2.result;

/* Stand-in for the Baidu passport (sapi2) sign-in SDK: one-key login state. */
public class OneKeyLoginResult extends SapiResult {
    public static final int ONE_KEY_LOGIN_CODE_UNAVAILABLE = -108;
}
