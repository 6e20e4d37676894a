/*
 * Holds the app name, package name, deep link and token of a TryLaunchApp directive.
 * AppDeviceModule casts the directive payload to this type, checks the app name for the map,
 * navigation and cruiser cases, and otherwise stores the token and hands the object to each
 * listener's onTryLaunchApp.
 */
package com.baidu.duer.superapp.applauncher.devicemodule.app.message;

import com.baidu.duer.dcs.util.message.Payload;

public class TryLaunchAppPayload extends Payload {

    private String appName;
    private String packageName;
    private String deepLink;
    private String token;

    public String getAppName() {
        return appName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getToken() {
        return token;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
