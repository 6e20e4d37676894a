/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the phone verification result: whether the account is new and must be bound. */
package com.iqiyi.passportsdk.config;

public class PVerifyPhone {
    public int newUser;
    public int toBind;
    public int bind_type;
    public String name;
}
