package com.valvirex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.obvovik.call.R;
import com.valvirex.android.rest.model.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The video-call monitor's times: how long ago a recording was made (this month only), how long a cloud recording
 * has left before it expires, and a call's length.
 */
@RunWith(RobolectricTestRunner.class)
public class VodTimeFormatterTest {
    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private final Context context = RuntimeEnvironment.getApplication();

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void recordingAgeIsShownOnlyWithinThisMonth() {
        long now = System.currentTimeMillis();
        assertEquals(context.getString(R.string.vod_list_item_moment_ago),
                Formatter.formatTimestamp(context, now - 2 * MINUTE, true));
        assertNull(Formatter.formatTimestamp(context, now - 400 * DAY, false));

        long yesterdayNoon = startOfToday() - DAY / 2;
        Calendar today = Calendar.getInstance();
        // on the first of a month yesterday lies in another month: no text, the list shows the date instead
        String expected = today.get(Calendar.DATE) == 1 ? null : context.getString(R.string.vod_list_item_yesterday);
        assertEquals(expected, Formatter.formatTimestamp(context, yesterdayNoon, false));
    }

    @Test
    public void cloudRecordingShowsTheDaysLeftUntilItExpires() {
        Config weekLong = new Config();
        weekLong.setVodExpireInterval(String.valueOf(7 * 24 * 3600));
        long noon = startOfToday() + DAY / 2;

        assertEquals(String.format(context.getString(R.string.vod_list_item_pastdue), 6),
                Formatter.formatAutoPastdue(context, noon, weekLong));
        // made six days ago: it goes tonight, so the hours (or minutes) left are shown
        String lastDay = Formatter.formatAutoPastdue(context, noon - 6 * DAY, weekLong);
        long toMidnight = startOfToday() + DAY - System.currentTimeMillis();
        assertEquals(toMidnight >= 60 * MINUTE
                ? String.format(context.getString(R.string.vod_list_item_hour_pastdue), toMidnight / (60 * MINUTE))
                : String.format(context.getString(R.string.vod_list_item_minute_pastdue), Math.max(1, toMidnight / MINUTE)),
                lastDay);
        assertEquals("", Formatter.formatAutoPastdue(context, noon - 8 * DAY, weekLong));
        assertEquals("", Formatter.formatAutoPastdue(context, noon, new Config()));
    }

    @Test
    public void callLengthShowsHoursOnlyWhenNeeded() {
        assertEquals("01:02:05", Formatter.formatDuration(3_725_000));
        assertEquals("02:05", Formatter.formatDuration(125_000));
    }
}
