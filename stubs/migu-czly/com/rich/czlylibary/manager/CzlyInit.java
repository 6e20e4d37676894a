/* Stand-in for the Migu music SDK's settings holder com.rich.czlylibary.manager.CzlyInit: keeps the host application
 * and the keys, ids and request timeout the app sets. */
package com.rich.czlylibary.manager;

import android.app.Application;

public final class CzlyInit {
    private static final CzlyInit INSTANCE = new CzlyInit();

    private Application application;
    private String sdkKey;
    private String channelId;
    private String subChannelId;
    private String appId;
    private String pubKey;
    private String smartDeviceId;
    private String appUid;
    private String uid;
    private String phoneNum;
    private String debugMode;
    private String secretToken;
    private long timeOutMilliSeconds = 15000L;

    private CzlyInit() {
    }

    public static CzlyInit getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        this.application = app;
    }

    public Application getApplication() {
        return application;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setSmartDeviceId(String smartDeviceId) {
        this.smartDeviceId = smartDeviceId;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setDebugMode(String debugMode) {
        this.debugMode = debugMode;
    }

    public void setSecretToken(String secretToken) {
        this.secretToken = secretToken;
    }

    public void setTimeOutMilliSeconds(long timeOutMilliSeconds) {
        this.timeOutMilliSeconds = timeOutMilliSeconds;
    }

    public long getTimeOutMilliSeconds() {
        return timeOutMilliSeconds;
    }
}
