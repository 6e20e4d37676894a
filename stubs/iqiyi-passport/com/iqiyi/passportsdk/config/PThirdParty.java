/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): third-party sign-in platforms. */
package com.iqiyi.passportsdk.config;

public enum PThirdParty {
    wechat("微信"), qq("QQ");

    private final String name;

    PThirdParty(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
