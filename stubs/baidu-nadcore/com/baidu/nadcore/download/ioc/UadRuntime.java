/* Stand-in for the Baidu ad SDK's download runtime hooks (com.baidu.nadcore.download.ioc.UadRuntime): whether the app
 * is in the background (its process is not the foreground one), the activity last resumed since the runtime started,
 * and whether the host lets install tips show over an activity (no host hook here: over any live activity). */
package com.baidu.nadcore.download.ioc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.baidu.nadcore.core.AdRuntime;

import java.lang.ref.WeakReference;

public final class UadRuntime {
    private static volatile UadRuntime sInstance;
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);

    private UadRuntime() {
        Context context = AdRuntime.applicationContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    mTopActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    if (mTopActivity.get() == activity) {
                        mTopActivity = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    public static UadRuntime instance() {
        if (sInstance == null) {
            synchronized (UadRuntime.class) {
                if (sInstance == null) {
                    sInstance = new UadRuntime();
                }
            }
        }
        return sInstance;
    }

    public boolean isBackGround() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public Activity getTopActivity() {
        return mTopActivity.get();
    }

    public boolean canShowTipsNotify(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
