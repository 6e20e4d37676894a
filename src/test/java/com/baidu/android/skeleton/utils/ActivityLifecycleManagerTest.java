package com.baidu.android.skeleton.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's foreground and background as its listeners hear them: a screen rotated (recreated for the new
 * configuration) keeps the app in front, with nothing told.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleManagerTest {

    @Test
    public void rotatingTheOnlyScreenKeepsTheAppInFront() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityLifecycleManager manager = ActivityLifecycleManager.getInstance();
        ReflectionHelpers.setField(manager, "startedCount", 0);   // as at start: no screen yet
        ReflectionHelpers.setField(manager, "appForeground", false);
        app.registerActivityLifecycleCallbacks(manager);   // as Skeleton.init does
        List<String> told = new ArrayList<>();
        ActivityLifecycleManager.OnAppStateChangeListener listener = new ActivityLifecycleManager.OnAppStateChangeListener() {
            @Override
            public void onForeground() {
                told.add("foreground");
            }

            @Override
            public void onBackToLauncher() {
                told.add("back");
            }

            @Override
            public void onHomeToLauncher() {
                told.add("home");
            }
        };
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        manager.addOnAppStateChangeListener(listener);
        try {
            screen.recreate();
            assertEquals(Collections.emptyList(), told);
            assertTrue(manager.isAppForeground());
        } finally {
            manager.removeOnAppStateChangeListener(listener);
            screen.pause().stop().destroy();
            app.unregisterActivityLifecycleCallbacks(manager);
            manager.clearStack();
        }
    }
}
