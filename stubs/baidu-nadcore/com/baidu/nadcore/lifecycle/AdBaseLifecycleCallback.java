/* Stand-in for the Baidu ad SDK's activity lifecycle base (com.baidu.nadcore.lifecycle.AdBaseLifecycleCallback, not in
 * the first commit): an application's activity callbacks, with every step a no-op to override, plus the moves of
 * the app between foreground and background (its first activity started, its last one stopped). */
package com.baidu.nadcore.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AdBaseLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private int mStarted;

    /** The app's last started activity stopped. */
    public void onForegroundToBackground(@NonNull Activity activity) {
    }

    /** An activity started while none was. */
    public void onBackgroundToForeground(@NonNull Activity activity) {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (mStarted++ == 0) {
            onBackgroundToForeground(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (mStarted > 0 && --mStarted == 0) {
            onForegroundToBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
