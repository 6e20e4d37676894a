/*
 * Process-wide singleton that turns app foreground and background switches, reported by
 * ActivityLifecycleManager, into isAppBackground wakeup factors sent to WakeupCenter. init must be
 * called once to register the listener, and no callback arrives before that. Going to the launcher
 * by back or by home both report background.
 */
package com.baidu.duer.superapp.core;

import android.app.Activity;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.dcs.WakeupCenter;
import com.orhanobut.logger.Logger;

/**
 * App前后台切换状态管理器
 */

public class AppStateManager implements ActivityLifecycleManager.OnAppStateChangeListener {
    private static volatile AppStateManager instance = null;

    /**
     * Double-checked locking on a volatile field creates the instance once across threads.
     */
    public static AppStateManager getInstance() {
        if (instance == null) {
            synchronized (AppStateManager.class) {
                if (instance == null) {
                    instance = new AppStateManager();
                }
            }
        }
        return instance;
    }

    private AppStateManager() {
    }

    public void init() {
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(this);
    }

    @Override
    public void onForeground() {
        Logger.d("OnAppStateChange onForeground");
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        // The three-argument sync always runs on foreground. The two-argument one is skipped when
        // the last activity is a BaseActivity that reports hasIdleWakeupOpt.
        WakeupCenter.getInstance().syncWakeupFactor("isAppBackground", false, false);
        // 当前页面没有免唤醒设置时才同步前台状态
        if (!(activity instanceof BaseActivity) || !(((BaseActivity) activity).hasIdleWakeupOpt())) {
            WakeupCenter.getInstance().syncWakeupFactor("isAppBackground", false);
        }
    }

    @Override
    public void onBackToLauncher() {
        Logger.d("OnAppStateChange onBackToLauncher");
        WakeupCenter.getInstance().syncWakeupFactor("isAppBackground", true);
    }

    @Override
    public void onHomeToLauncher() {
        Logger.d("OnAppStateChange onHomeToLauncher");
        WakeupCenter.getInstance().syncWakeupFactor("isAppBackground", true);
    }
}
