package com.baidu.duer.superapp.applauncher.devicemodule.app.message;

import androidx.annotation.Keep;

/**
 * One installed app as the AppState client context reports it: its label, package, version and
 * whether it is in the foreground ("FOREGROUND") or not ("BACKGROUND").
 */
@Keep
public class AppInfo {

    private String appName;
    private String packageName;
    private String versionCode;
    private String versionName;
    private String state;

    public AppInfo(String appName, String packageName, String versionCode, String versionName, String state) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.state = state;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
