package com.baidu.duer.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.ad.model.SplashInfo;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import app.util5.CacheStore;
import app.util5.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Coming back to the app (the process lifecycle observer AppDurationLogger registers): the splash opens again as a
 * "hot start" only after the app really went to the background, not on the first resume, not within two minutes of
 * the last splash, and only while a cached splash still has a show left under its rule and the daily cap.
 */
@RunWith(RobolectricTestRunner.class)
public class HotStartSplashTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        PrefsUtils.getDefaultPrefs(app).edit().clear().commit();
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() {
        CacheStore.removeFile(app, "jalvozo_superapp_splash", "jalvozo_superapp_data");
        PrefsUtils.getDefaultPrefs(app).edit().clear().commit();
    }

    private static SplashInfo.SplashItem item(String rule, int showCount, int specialTimes) {
        long now = System.currentTimeMillis() / 1000;
        SplashInfo.SplashItem item = new SplashInfo.SplashItem();
        item.splashId = "s1";
        item.scene = "jalvozo_superapp_splash";
        item.showRule = rule;
        item.showCount = showCount;
        item.specialTimes = specialTimes;
        item.startTimeInSeconds = now - 3600;
        item.expireTimeInSeconds = now + 3600;
        return item;
    }

    private void cache(int dailyMax, int shownToday, SplashInfo.SplashItem... items) {
        SplashInfo info = new SplashInfo();
        info.data = new SplashInfo.Data();
        info.data.list = new ArrayList<>(List.of(items));
        info.data.config = new SplashInfo.Config();
        info.data.config.dailyMaxShowTimes = dailyMax;
        info.data.config.currentShowTimes = shownToday;
        CacheStore.writeObject(app, info, "jalvozo_superapp_splash", "jalvozo_superapp_data");
    }

    private void lastSplashAgo(long millis) {
        PrefsUtils.putDefaultPref(app, "key_splash_ad_last_show", System.currentTimeMillis() - millis);
    }

    private Intent nextSplash() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && SplashActivity.class.getName().equals(started.getComponent().getClassName())
                ? started : null;
    }

    @Test
    public void theSplashComesBackOnlyAfterTheBackgroundAndNotTooSoon() {
        cache(-1, 0, item("EVERY_TIME", 0, 0));
        lastSplashAgo(3 * 60 * 1000);
        LogLifecycleObserver observer = new LogLifecycleObserver();

        observer.onMoveBackToForeground();                 // the cold start's own resume
        assertNull(nextSplash());
        observer.onMoveBackToForeground();                 // resumed without having left
        assertNull(nextSplash());

        observer.onAppBackground();
        observer.onMoveBackToForeground();
        Intent hot = nextSplash();
        assertEquals("hot_start", hot.getStringExtra("hot_start"));
        observer.onMoveBackToForeground();                 // once per return
        assertNull(nextSplash());

        observer.onAppBackground();
        lastSplashAgo(30 * 1000);                          // a splash half a minute ago
        observer.onMoveBackToForeground();
        assertNull(nextSplash());
    }

    @Test
    public void aSplashCountsOnlyWhileItsRuleAndTheDailyCapLeaveAShow() {
        LogLifecycleObserver observer = new LogLifecycleObserver();
        cache(-1, 0, item("FIRST_TIME", 1, 0), item("NO_SHOW_AFTER_N_TIMES", 3, 3));
        assertFalse(observer.hasSplashToShow());

        cache(-1, 0, item("FIRST_TIME", 1, 0), item("NO_SHOW_AFTER_N_TIMES", 2, 3));
        assertTrue(observer.hasSplashToShow());

        SplashInfo.SplashItem over = item("EVERY_TIME", 0, 0);
        over.expireTimeInSeconds = System.currentTimeMillis() / 1000 - 1;
        cache(-1, 0, over);
        assertFalse(observer.hasSplashToShow());

        cache(2, 2, item("EVERY_TIME", 0, 0));             // today's cap reached: no hot start
        lastSplashAgo(3 * 60 * 1000);
        observer.onMoveBackToForeground();
        observer.onAppBackground();
        observer.onMoveBackToForeground();
        assertNull(nextSplash());
    }
}
