/*
 * Starts a password login request and delivers its result to the callback through a LoginObserver
 * on the Android main thread. A null request body is only logged, and the callback is then never
 * invoked.
 */
package com.iqiyi.passportsdk.api;

import com.iqiyi.passportsdk.request.api.PHttpLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostPasswdLogin;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.LoginObserver;
import com.iqiyi.passportsdk.utils.L;

import io.reactivex.android.schedulers.AndroidSchedulers;

public enum PasswdLoginManager {
    INSTANCE;

    public void passwdLogin(PPostPasswdLogin.PReqBody reqBody, IDoubleCallback callback) {
        if (reqBody == null) {
            L.debug("PManagerPasswdLogin" + ":passwdLogin", "reqBody is null.");
            return;
        }

        PHttpLogin.passwdLogin(reqBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginObserver<PPostPasswdLogin.PRespBody>(callback, PPostPasswdLogin.PRespBody.class));
    }
}
