package com.baidu.android.skeleton.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the stack of live activities and tells listeners when the app comes to the foreground or leaves it.
 * Skeleton.init registers it with the Application. The app goes to the background either because its last
 * activity finished (back to the launcher) or because every started activity stopped while some are still
 * alive (home to the launcher).
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /** Foreground and background changes of the whole app. */
    public interface OnAppStateChangeListener {
        void onForeground();

        void onBackToLauncher();

        void onHomeToLauncher();
    }

    /** Same callbacks under the name some callers use. */
    public interface AppStateChangeListener extends OnAppStateChangeListener {
    }

    /** Same callbacks under the name some callers use. */
    public interface AppStateObserver extends OnAppStateChangeListener {
    }

    private static volatile ActivityLifecycleManager instance;

    private final List<Activity> activityStack = new CopyOnWriteArrayList<>();
    private final List<OnAppStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean appForeground;

    protected ActivityLifecycleManager() {
    }

    public static ActivityLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleManager.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleManager();
                }
            }
        }
        return instance;
    }

    public void addOnAppStateChangeListener(OnAppStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnAppStateChangeListener(OnAppStateChangeListener listener) {
        listeners.remove(listener);
    }

    /** The activity most recently created that is still alive, or null. */
    public Activity getLastActivity() {
        int size = activityStack.size();
        return size > 0 ? activityStack.get(size - 1) : null;
    }

    public int getActivityStackSize() {
        return activityStack.size();
    }

    public List<Activity> getActivityStack() {
        return new ArrayList<>(activityStack);
    }

    public boolean isAppForeground() {
        return appForeground;
    }

    /** Finishes every live activity. */
    public void clearStack() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (!appForeground) {
            appForeground = true;
            for (OnAppStateChangeListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && appForeground && !activity.isChangingConfigurations()) {
            appForeground = false;
            boolean leaving = activity.isFinishing() && activityStack.size() <= 1;
            for (OnAppStateChangeListener listener : listeners) {
                if (leaving) {
                    listener.onBackToLauncher();
                } else {
                    listener.onHomeToLauncher();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }
}
