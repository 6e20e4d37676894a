/* Stand-in for the Baidu ad SDK's lifecycle framework start (com.baidu.nadcore.business.lifecycle.framework):
 * at application start it follows the activities to tell whether the app is in the foreground. */
package com.baidu.nadcore.business.lifecycle.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.baidu.nadcore.init.IOnAppInit;

public class InitLifecycle implements IOnAppInit {
    private static volatile int sStarted;

    public static boolean isForeground() {
        return sStarted > 0;
    }

    @Override
    public void onAttachBaseContext(@NonNull Application context) {
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                sStarted++;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                sStarted--;
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    @Override
    public void onInitBackground() {
    }
}
