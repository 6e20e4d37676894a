package com.baidu.sapi2.utils.enums;

/* Stand-in for the Baidu passport (sapi2) sign-in SDK: passport server environment. */
public enum Domain {
    DOMAIN_ONLINE;

    private boolean https;

    public Domain forceHttps(boolean force) {
        this.https = force;
        return this;
    }
}
