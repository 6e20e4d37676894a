package com.baidu.dueros.libaccount;

import android.text.TextUtils;

/**
 * The signed-in user as the device-link SDK sees it: the bduss cookie and the OAuth access token
 * that its requests carry. The app sets them after sign-in and clears them on logout.
 */
public class Account {

    private static volatile Account instance;

    private String bduss;
    private String accessToken;

    public static Account getInstance() {
        if (instance == null) {
            synchronized (Account.class) {
                if (instance == null) {
                    instance = new Account();
                }
            }
        }
        return instance;
    }

    public String getBduss() {
        return bduss;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** Signed in when a bduss is held. */
    public boolean isLogin() {
        return !TextUtils.isEmpty(bduss);
    }

    public void logout() {
        bduss = null;
        accessToken = null;
    }
}
