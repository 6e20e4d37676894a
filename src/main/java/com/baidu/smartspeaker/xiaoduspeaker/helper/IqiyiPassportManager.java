package com.baidu.smartspeaker.xiaoduspeaker.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.api.Passport;

import tv.landerel.androidphone.tvgloginlib.TvgLoginApp;
import tv.landerel.androidphone.tvgloginlib.TvgPassportActivity;

import logging.Logger2;

/**
 * The video-service (iqiyi) account of the speaker module: the passport SDK is set up once at the
 * module's delayed start, where a session stored by an earlier login is restored; the
 * "openiqiyi_login" link opens the SDK's login screen.
 */
public class IqiyiPassportManager {

    private static final String TAG = "IqiyiPassportManager";

    private static volatile IqiyiPassportManager instance;

    public static IqiyiPassportManager getInstance() {
        if (instance == null) {
            synchronized (IqiyiPassportManager.class) {
                if (instance == null) {
                    instance = new IqiyiPassportManager();
                }
            }
        }
        return instance;
    }

    private IqiyiPassportManager() {
    }

    /**
     * Sets the passport SDK up and logs the stored account back in: with an auth cookie kept from an
     * earlier login the SDK renews the user session, without one nothing is requested.
     */
    public void initAndLogin(Context context) {
        if (context == null) {
            return;
        }
        TvgLoginApp.INSTANCE.init(context);
        Passport.INSTANCE.initUserInfo();
        Logger2.tag(TAG).d("initAndLogin");
    }

    /**
     * Opens the SDK's login screen; from a context that is no activity it starts in a new task.
     */
    public void openLoginPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TvgPassportActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
