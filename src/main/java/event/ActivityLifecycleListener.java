package event;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import splash.SplashAdFacade;

/**
 * Watches the app's activities for the ad facade: each time the app comes back to the foreground (its first
 * started activity) it asks for a hot-start exposure refresh (mode 1, kept apart by the configured minutes).
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            SplashAdFacade.getInstance().scheduleRefresh(1);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
