package com.valvirex.android.rest.model;

/**
 * What the client keeps of a sign-in: the security key the REST calls carry.
 */
public class LoginInfo {

    private String securityKey;

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }
}
