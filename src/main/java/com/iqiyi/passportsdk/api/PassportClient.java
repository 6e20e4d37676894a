/*
 * Holds the host's login callback, logout callback and module user info in one enum instance.
 * loginSuccess and loginError forward to the login callback only when one has been set, while the
 * logout callback and the module user info are only stored here for other code to read.
 */
package com.iqiyi.passportsdk.api;

import com.iqiyi.passportsdk.config.IModuleUserInfo;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.utils.L;

public enum PassportClient {
    INSTANCE;

    private IResponseCallback<String> loginCallback;
    private IResponseCallback<String> logoutCallback;
    private IModuleUserInfo moduleUserInfo;

    public IResponseCallback<String> getLogoutCallback() {
        return logoutCallback;
    }

    public IModuleUserInfo getModuleUserInfo() {
        return moduleUserInfo;
    }

    public void loginError(String tag, Throwable t) {
        L.e(tag, t.toString());
        if (loginCallback != null) loginCallback.onFailed(t);
    }

    public void loginSuccess(String response) {
        if (loginCallback != null) loginCallback.onResult(response);
    }

    public void setLoginCallback(IResponseCallback<String> c) {
        loginCallback = c;
    }

    public void setLogoutCallback(IResponseCallback<String> c) {
        logoutCallback = c;
    }

    public void setModuleUserInfo(IModuleUserInfo i) {
        moduleUserInfo = i;
    }
}
