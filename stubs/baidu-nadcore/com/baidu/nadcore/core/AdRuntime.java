/* Stand-in for the Baidu ad SDK's runtime (com.baidu.nadcore.core, not in the first commit; ad SDKs are not
 * rebuilt): the host application's context, taken from the running process. */
package com.baidu.nadcore.core;

import android.app.ActivityThread;
import android.content.Context;

public final class AdRuntime {
    private AdRuntime() {
    }

    /** The application of this process (null before it is created). */
    public static Context applicationContext() {
        return ActivityThread.currentApplication();
    }
}
