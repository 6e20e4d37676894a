package app.util5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The times the call history and message lists show (today's time, "yesterday", a weekday, a date), the same-day
 * rule that limits a splash ad to once a day (server times in seconds or milliseconds), and a call's duration.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendlyTimeTest {

    private static long todayAt(int hour, int minute, int daysBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        return c.getTimeInMillis();
    }

    @Test
    public void olderTimesShowCoarser() {
        assertEquals("下午 03:30", DateUtils.formatFriendlyTime(todayAt(15, 30, 0)));
        assertEquals("下午 12:05", DateUtils.formatFriendlyTime(todayAt(12, 5, 0)));
        assertEquals("今天", DateUtils.formatFriendlyTime(todayAt(15, 30, 0), true));
        assertEquals("昨天", DateUtils.formatFriendlyTime(todayAt(9, 0, 1)));
        long threeDaysAgo = todayAt(9, 0, 3);
        assertEquals(DateUtils.formatWeekday(threeDaysAgo), DateUtils.formatFriendlyTime(threeDaysAgo));
        long monthAgo = todayAt(9, 0, 30);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(monthAgo), DateUtils.formatFriendlyTime(monthAgo));
        // a server time in seconds reads the same
        assertEquals("昨天", DateUtils.formatFriendlyTime(todayAt(9, 0, 1) / 1000));
    }

    @Test
    public void sameDayTakesSecondsOrMilliseconds() {
        long morning = todayAt(0, 10, 0);
        assertTrue(DateUtils.isSameDay(morning / 1000, todayAt(23, 50, 0)));
        assertFalse(DateUtils.isSameDay(morning, todayAt(23, 50, 1)));
    }

    @Test
    public void sameWeekNumberAYearAgoIsNotThisWeek() {
        assertTrue(DateUtils.isSameWeek(System.currentTimeMillis()));
        // 52 weeks back: the same weekday and, but for a year's end, the same week number
        assertFalse(DateUtils.isSameWeek(todayAt(9, 0, 364)));
    }

    @Test
    public void durationShowsHoursMinutesOrSeconds() {
        assertEquals("1小时2分5", DateUtils.formatDuration(3725));
        assertEquals("2分", DateUtils.formatDuration(125));
        assertEquals("45秒", DateUtils.formatDuration(45));
    }
}
