package com.baidu.sapi2.result;

/* Stand-in for the Baidu passport (sapi2) sign-in SDK: the account's user info. */
public class GetUserInfoResult extends SapiResult {
    public String uid;
    public String displayname;
    public String portraitHttps;
    public String secureMobile;
}
