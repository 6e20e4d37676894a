/* Stand-in for the TurboNet network SDK's context holder (com.baidu.turbonet.base.ContextUtils): the application
 * context the engine was set up with, else the running application. */
package com.baidu.turbonet.base;

import android.content.Context;

public final class ContextUtils {
    private static volatile Context applicationContext;

    private ContextUtils() {
    }

    public static void initApplicationContext(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public static Context getApplicationContext() {
        Context context = applicationContext;
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                applicationContext = context;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }
}
