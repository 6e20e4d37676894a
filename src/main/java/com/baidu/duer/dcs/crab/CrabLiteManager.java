package com.baidu.duer.dcs.crab;

import android.content.Context;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.duer.dcs.util.util.LogUtil;

/**
 * The SDK's crash reporting: set up on the crash SDK with the SDK's package, version and ids; the
 * values go with each report as an event.
 */
public class CrabLiteManager {
    private static final String TAG = "CrabLiteManager";
    private final Context context;
    private volatile boolean inited;

    public CrabLiteManager(Context context) {
        this.context = context;
    }

    public void initCrab(String pkgName, String versionName, String versionCode, boolean debug, String clientId,
                         String deviceId, String commitId) {
        if (context == null) {
            return;
        }
        CrabSDK.init(context, clientId);
        CrabSDK.onEvent("dcs_sdk_info", "pkg=" + pkgName + ";version=" + versionName + "(" + versionCode
                + ");debug=" + debug + ";device=" + deviceId + ";commit=" + commitId);
        inited = true;
        LogUtil.ic(TAG, "crab init");
    }

    public boolean isInited() {
        return inited;
    }

    public void release() {
        inited = false;
    }
}
