package app.device.eventbus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import logging.Logger2;

/**
 * Tracks the app's screens from the main screen's start on: once made (the main screen's view model makes it with the
 * application), each screen the user comes to or leaves is written to the log.
 */
public class Tracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "Tracker";

    public Tracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger2.tag(TAG).info("enter " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger2.tag(TAG).info("leave " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
