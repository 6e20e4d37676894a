package com.baidu.duer.dcs.util.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The application context for the voice SDK's helpers, taken from the running process so no
 * caller has to hand it over.
 */
public class SystemServiceManager {
    private static volatile Context sAppContext;

    public static Context getAppContext() {
        if (sAppContext == null) {
            synchronized (SystemServiceManager.class) {
                if (sAppContext == null) {
                    try {
                        Class<?> activityThread = Class.forName("android.app.ActivityThread");
                        Method current = activityThread.getMethod("currentApplication");
                        Object app = current.invoke(null);
                        if (app instanceof Context) {
                            sAppContext = ((Context) app).getApplicationContext();
                        }
                    } catch (ReflectiveOperationException ignored) {
                        // no application in this process yet
                    }
                }
            }
        }
        return sAppContext;
    }
}
