package com.baidu.duer.superapp.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home search bar's hot-word flips stop when the host cancels them mid-flip. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchBarTest {

    @Test
    public void cancelMidFlipStopsTheCycle() {
        HomeSearchBar bar = new HomeSearchBar(ApplicationProvider.getApplicationContext());
        bar.hotWords.add("天气");
        bar.hotWords.add("新闻");
        bar.flipAnimator.start();
        bar.cancelSwitch();
        String shown = bar.getCurrentHotWord();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, bar.getCurrentHotWord());
    }
}
