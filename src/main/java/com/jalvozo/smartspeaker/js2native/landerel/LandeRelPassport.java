/*
 * Exposes a passport login to React Native JavaScript through the TvgLoginApp.INSTANCE singleton.
 * login registers a result callback on the singleton and only then opens TvgPassportActivity, so
 * the callback is already in place when the activity reports back. logout forwards to the same
 * singleton, and getAuthcookie reads the stored cookie from it synchronously.
 */
package com.jalvozo.smartspeaker.js2native.landerel;

import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.passport2.ResultCallback2;

import tv.landerel.androidphone.tvgloginlib.TvgPassportActivity;
import tv.landerel.androidphone.tvgloginlib.TvgLoginApp;

public class LandeRelPassport extends ReactContextBaseJavaModule {

    private final static String TAG = "LandeRelPassport";
    private ReactApplicationContext reactContext;

    public LandeRelPassport(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void login(final Callback callback) {
        // Returns without invoking the callback when the context or the callback is missing, so
        // JavaScript then gets no reply at all.
        if (reactContext == null)
            return;
        if (callback == null)
            return;
        TvgLoginApp.INSTANCE.setLoginCallback(new ResultCallback2() {
            @Override
            public void onResult(String result) {
                callback.invoke(result);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // Failure is reported as an empty string rather than an error, so callers can tell
                // failure only by the empty result.
                callback.invoke("");
            }
        });
        reactContext.getCurrentActivity().startActivity(new Intent(reactContext.getCurrentActivity(), TvgPassportActivity.class));
    }

    @ReactMethod
    public void logout() {
        // Both outcomes are discarded, so JavaScript gets no confirmation of whether logout
        // finished.
        TvgLoginApp.INSTANCE.logout(new ResultCallback2() {
            @Override
            public void onResult(String result) {
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
    }

    @ReactMethod
    public void getAuthcookie(final Callback callback) {
        if (reactContext == null)
            return;
        if (callback == null)
            return;
        String authcookie = TvgLoginApp.INSTANCE.getAuthCookie(reactContext);
        callback.invoke(authcookie);
    }

    @Override
    public String getName() {
        // This string is the module name under which JavaScript finds these methods.
        return "LandeRelPassport";
    }

}
