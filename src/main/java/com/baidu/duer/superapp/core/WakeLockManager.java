/*
 * Keeps the device awake through two screen wake locks held by one process-wide instance, and can
 * keep a single activity's screen on through its window flag. init must run first: it creates the
 * main-thread handler and both locks, takes the dim lock at once and subscribes to app state
 * changes. Returning to the foreground takes the dim lock again, and leaving to the launcher drops
 * both locks; destroy releases both and unsubscribes.
 */
package com.baidu.duer.superapp.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.format.Time;
import android.view.WindowManager;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;

import logging.Logger2;

/**
 * 用于控制屏幕唤醒
 */
public class WakeLockManager {
    private static final String TAG = "WakeLockManager";
    private static final int DAY_START_HOUR = 7;
    private static final int DAY_START_MINUTE = 0;
    private static final int NIGHT_START_HOUR = 19;
    private static final int NIGHT_START_MINUTE = 0;

    private Context context;
    private PowerManager.WakeLock partialWakeLock;
    private PowerManager.WakeLock screenWakeLock;
    Handler handler;
    private ActivityLifecycleManager.OnAppStateChangeListener lifecycleListener;

    private WakeLockManager() {
    }

    /**
     * The holder class loads, and the instance is built, only on the first getInstance call, and
     * JVM class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        static final WakeLockManager INSTANCE = new WakeLockManager();

        static WakeLockManager getInstance() {
            return INSTANCE;
        }
    }

    public static WakeLockManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Both boundary times copy today's date and the current seconds from now and then get a new
     * hour and minute, so the check is against 07:00 and 19:00 today. Both ends are exclusive: at
     * 12:30 the result is true, and at 06:59 or 19:30 it is false.
     */
    public static boolean isDaytime() {
        //如果处在7:00到19:00之间，认为是白天，否则认为是晚上
        long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        Time daytimeStartTime = new Time();
        daytimeStartTime.set(currentTimeMillis);
        daytimeStartTime.hour = DAY_START_HOUR;
        daytimeStartTime.minute = DAY_START_MINUTE;

        Time nightTimeBeginTime = new Time();
        nightTimeBeginTime.set(currentTimeMillis);
        nightTimeBeginTime.hour = NIGHT_START_HOUR;
        nightTimeBeginTime.minute = NIGHT_START_MINUTE;

        boolean isDaytime = now.after(daytimeStartTime) && now.before(nightTimeBeginTime);
        Logger2.tag(TAG).d("now:" + now.toString() + ",isDaytime:"+isDaytime);
        return isDaytime;
    }

    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock(boolean isScreenOn) {
        if (screenWakeLock == null) {
            PowerManager pm = (PowerManager) BaseApplication.Companion.getAppContext().getSystemService(Context.POWER_SERVICE);
            // Built here as well, so the bright lock works even before init; it then uses the
            // application context.
            screenWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            // Without reference counting, one release frees the lock however many acquires came
            // before, so the isHeld checks are the only guard.
            screenWakeLock.setReferenceCounted(false);
        }
        if (isScreenOn) {
            if (handler != null) {
                // Turning the screen on first drops every callback and message pending on the
                // handler.
                handler.removeCallbacksAndMessages(null);
            }
            if (screenWakeLock != null && !screenWakeLock.isHeld()) {
                screenWakeLock.acquire();
            }
        } else {
            // The dim lock is only created in init, so before init this branch does nothing.
            if (partialWakeLock != null && !partialWakeLock.isHeld()) {
                partialWakeLock.acquire();
            }
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        try {
            if (partialWakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // Despite the field name, this lock uses the dim screen level, so the screen stays
                // on but dimmed while it is held.
                partialWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                partialWakeLock.setReferenceCounted(false);
            }
            if (screenWakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                screenWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
                screenWakeLock.setReferenceCounted(false);
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }

        // Runs after the locks are created, so the dim lock exists to be taken.
        acquireWakeLock(false);

        lifecycleListener = new LifecycleListener();
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(lifecycleListener);
    }

    public void destroy() {
        releaseWakeLock(true);
        releaseWakeLock(false);
        ActivityLifecycleManager.getInstance().removeOnAppStateChangeListener(lifecycleListener);
    }

    private void resetWakeLocks() {
        releaseWakeLock(false);
        releaseWakeLock(true);
    }

    /**
     * 释放唤醒锁
     */
    public void releaseWakeLock(boolean isScreenOn) {
        Logger2.tag(TAG).d("releaseWakeLock:" +isScreenOn);
        // Errors while releasing are swallowed, so teardown and lifecycle callbacks keep going.
        try {
            if (isScreenOn) {
                if (screenWakeLock != null && screenWakeLock.isHeld()) {
                    screenWakeLock.release();
                }
            } else {
                if (partialWakeLock != null && partialWakeLock.isHeld()) {
                    partialWakeLock.release();
                }
            }
        } catch (Exception e) {

        }
    }

    class LifecycleListener implements ActivityLifecycleManager.OnAppStateChangeListener {
        @Override
        public void onForeground() {
            acquireWakeLock(false);
        }

        @Override
        public void onHomeToLauncher() {
            resetWakeLocks();
        }

        @Override
        public void onBackToLauncher() {
            resetWakeLocks();
        }
    }

    /**
     * 设置屏幕长亮
     * @param activity Activity
     * @param keepScreenOn 是否长亮
     */
    public void setKeepScreenOn(Activity activity, Boolean keepScreenOn) {
        // The window change is posted to the UI thread, so this may be called from any thread. The
        // flag keeps the screen on only while that activity's window is visible.
        if (activity == null) {
            return;
        }

        if (keepScreenOn) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }
}
