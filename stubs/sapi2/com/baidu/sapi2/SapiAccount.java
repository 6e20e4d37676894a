package com.baidu.sapi2;

/* Stand-in for the Baidu passport (sapi2) sign-in SDK: the signed-in account session. */
public class SapiAccount {
    public String uid;
    public String displayname;
    public String bduss;
    public String ptoken;
    public String stoken;
    public String portrait;
    public boolean guestAccount;

    public boolean isGuestAccount() {
        return guestAccount;
    }

    public String getPtoken() {
        return ptoken;
    }
}
