package ad.splash2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import ad.splash.SplashAdInteractionListener;

import com.baidu.duer.superapp.ad.model.SplashInfo;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * When the splash screen's own ad may show, by its rule (times in seconds): once a day, n times a day, only the
 * first n launches; an ad that may not show ends the splash at once (time over) and no ad is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdRulesTest {
    private Application app;
    private int timeOver;
    private final SplashAdInteractionListener listener = new SplashAdInteractionListener() {
        @Override public void onAdViewAttached(View view) { }
        @Override public void onAdFailed(Integer errorCode, String errorMsg) { }
        @Override public void onAdDismissed() { }
        @Override public void onAdShown(View view) { }
        @Override public void onAdLoaded() { }
        @Override public void onAdSkip() { }
        @Override public void onAdTimeOver() { timeOver++; }
        @Override public void onTimeout() { }
        @Override public void onAdClicked() { }
    };

    @Before
    public void setUp() {
        HostApplication.install();
        app = RuntimeEnvironment.getApplication();
    }

    private static long secondsAt(int hour, int daysBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        return Math.min(c.getTimeInMillis(), System.currentTimeMillis() - 1000) / 1000;
    }

    /** True when the rule lets the ad show (the splash is not ended at once). */
    private boolean shows(String rule, int showCount, int specialTimes, long lastShownSeconds) {
        SplashInfo.SplashItem item = new SplashInfo.SplashItem();
        item.scene = "XVZHANG_AD_IMAGE";
        item.showRule = rule;
        item.showCount = showCount;
        item.specialTimes = specialTimes;
        item.lastDisplayTimeMillseconds = lastShownSeconds;
        int before = timeOver;
        new SplashAdController(listener).showSplashAd(app, new FrameLayout(app), item);
        return timeOver == before;
    }

    @Test
    public void onceADayShowsOnANewDayOnly() {
        assertTrue(shows("FIRST_TIME_EVERY_DAY", 0, 0, 0));
        assertTrue(shows("FIRST_TIME_EVERY_DAY", 0, 0, secondsAt(12, 1)));
        assertFalse(shows("FIRST_TIME_EVERY_DAY", 0, 0, secondsAt(0, 0)));
    }

    @Test
    public void nTimesADayCountsWithinTheDayAndStartsAgainTheNext() {
        assertTrue(shows("N_TIMES_EVERY_DAY", 1, 2, secondsAt(0, 0)));
        assertFalse(shows("N_TIMES_EVERY_DAY", 2, 2, secondsAt(0, 0)));
        assertTrue(shows("N_TIMES_EVERY_DAY", 5, 2, secondsAt(12, 1)));
    }

    @Test
    public void countedRulesAndUnknownRules() {
        assertTrue(shows("NO_SHOW_AFTER_N_TIMES", 2, 3, 0));
        assertFalse(shows("NO_SHOW_AFTER_N_TIMES", 3, 3, 0));
        assertFalse(shows("FIRST_TIME", 1, 0, 0));
        assertFalse(shows("SOMETIMES", 0, 0, 0));
    }
}
