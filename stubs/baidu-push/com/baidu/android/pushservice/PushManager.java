/* Stand-in for the Baidu push SDK (com.baidu.android.pushservice): there is no push server here. It keeps whether
 * push work was started, which vendor channels were enabled and the app's back/front state; no channel binds, so
 * the receiver's onBind is never called and the bind type stays the SDK's own channel (0). */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushManager {
    private static volatile boolean sStarted;
    private static volatile boolean sBack;
    private static final Set<String> sProxies = new HashSet<>();

    public static void startWork(Context context, int loginType, String apiKey) {
        sStarted = apiKey != null && !apiKey.isEmpty();
    }

    public static void stopWork(Context context) {
        sStarted = false;
    }

    public static boolean isPushEnabled(Context context) {
        return sStarted;
    }

    public static void setPushBackStatus(Context context, boolean isBack) {
        sBack = isBack;
    }

    public static int getBindType(Context context) {
        return 0;
    }

    private static synchronized void proxy(String vendor, boolean enable) {
        if (enable) sProxies.add(vendor);
        else sProxies.remove(vendor);
    }

    public static void enableHuaweiProxy(Context context, boolean enable) {
        proxy("huawei", enable);
    }

    public static void enableXiaomiProxy(Context context, boolean enable, String appId, String appKey) {
        proxy("xiaomi", enable);
    }

    public static void enableMeizuProxy(Context context, boolean enable, String appId, String appKey) {
        proxy("meizu", enable);
    }

    public static void enableOppoProxy(Context context, boolean enable, String appKey, String appSecret) {
        proxy("oppo", enable);
    }

    public static void enableVivoProxy(Context context, boolean enable) {
        proxy("vivo", enable);
    }
}
