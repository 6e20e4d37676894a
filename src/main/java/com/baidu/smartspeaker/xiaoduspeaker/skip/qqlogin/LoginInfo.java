/*
 * Mutable holder for one login outcome, filled by QQLoginHelper or QQMusicLoginHelper and handed
 * to a LoginCallback. status carries one of the three STATUS constants, and the token, expiry, app
 * and user fields are filled only on the success path. userInfo is a React Native WritableMap.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin;

import com.facebook.react.bridge.WritableMap;

/**
 * 登录结果信息
 */

public class LoginInfo {

    /**
     * Status values are strings, and the helpers compare them with equals, not as numbers.
     */
    public static final String STATUS_SUCCESS = "0";
    public static final String STATUS_ERROR = "1";
    public static final String STATUS_CANCEL = "2";

    /**
     * The helpers set this on every path they report, so a callback receiver can branch on it
     * first.
     */
    public String status;
    public String accessToken;
    public String openId;

    /* 用户名 */
    public String userName;

    /* 过期时间 */
    public String expireTime;
    /* APPId */
    public String appId;

    /** 授权登录的类型 {@link QQLoginHelper#LOGIN_TYPE_QQ} {@link QQMusicLoginHelper#LOGIN_TYPE_QQ_MUSIC} */
    public String loginType;

    /**
     * 用户资料：
     * nickname：用户昵称
     * head_img：用户头像 URL
     */
    public WritableMap userInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Epoch-millisecond string. QQLoginHelper adds expires_in seconds to the current time, while
     * QQMusicLoginHelper only multiplies the server's expireTime by 1000.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getStatus() {
        return status;
    }

    public WritableMap getUserInfo() {
        return userInfo;
    }

    /**
     * Returns loginType, which is set through setLoginType.
     */
    public String getType() {
        return loginType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLoginType(String type) {
        this.loginType = type;
    }

    /**
     * QQLoginHelper sets this only after the profile request succeeds, so on other paths it stays
     * null.
     */
    public void setUserInfo(WritableMap userInfo) {
        this.userInfo = userInfo;
    }
}
