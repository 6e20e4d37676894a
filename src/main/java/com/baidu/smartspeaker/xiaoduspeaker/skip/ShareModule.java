/*
 * Exposes sharing calls to React Native JavaScript, where only the install check does any work:
 * isInstall passes the platform number and stored context to ShareHelper.isInstalled and returns
 * its result through the callback. share, shareboard and auth have empty bodies and never invoke
 * their callbacks.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip;

import com.baidu.duer.share.ShareHelper;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

/**
 * 分享模块：仅保留安装检测，授权与分享接口为空实现。
 */
@Deprecated
public class ShareModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext contect;

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.contect = reactContext;
    }


    @Override
    public String getName() {
        // JavaScript finds this module by this name, not by the class name.
        return "UMShareModule";
    }

    @ReactMethod
    public void share(String actionTypes, String content, String title, String thumbPath, int type,
                      Callback callback) {

    }

    @ReactMethod
    public void shareboard(String actionTypes, String content, String title, String thumbPath,
                           ReadableArray xx, Callback callback) {

    }

    @ReactMethod
    public void isInstall(int platform, Callback callback) {
        if (callback != null) {
            // The callback's single argument is whatever ShareHelper.isInstalled returns.
            callback.invoke(ShareHelper.isInstalled(platform, contect));
        }
    }

    @ReactMethod
    public void auth(int platform, Callback callback) {

    }
}
