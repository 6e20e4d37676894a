/*
 * Logs the app's state transitions as ActivityLifecycleManager reports them. One shared instance
 * is created lazily with double-checked locking. Callbacks arrive only after register() has added
 * it as a listener.
 */
package com.baidu.duer.superapp.core;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;

import logging.Logger2;

/**
 * App状态监听，单例
 */
public class AppStateLogger implements ActivityLifecycleManager.OnAppStateChangeListener {

    public static AppStateLogger instance;

    public static AppStateLogger getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (null == instance) {
            synchronized (AppStateLogger.class) {
                if (null == instance) {
                    instance = new AppStateLogger();
                }
            }
        }
        return instance;
    }

    @Override
    public void onBackToLauncher() {
        Logger2.log("OnAppStateChange onBackToLauncher");
    }

    @Override
    public void onForeground() {
        Logger2.log("OnAppStateChange onForeground");
    }

    @Override
    public void onHomeToLauncher() {
        Logger2.log("OnAppStateChange onHomeToLauncher");
    }

    public void register() {
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(this);
    }
}
