package com.baidu.duer.superapp.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import model.DayItem;
import model.EmptyState;
import model.VideoGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The capture lists: the cloud's video items become hour rows, empty hours and the "about to expire" section. */
@RunWith(RobolectricTestRunner.class)
public class CaptureHelperTest {

    @Before
    public void setUp() {
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
    }

    /** A video two days ago at the given time, in the form the server sends ("2026-12-13T10:20:00+08:00"). */
    private static CaptureVideoInfo.VideoItem video(int hour, int minute, int seconds, int status) {
        return video(2, hour, minute, seconds, status);
    }

    private static CaptureVideoInfo.VideoItem video(int daysAgo, int hour, int minute, int seconds, int status) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        CaptureVideoInfo.VideoItem item = new CaptureVideoInfo.VideoItem();
        item.setRecordStartTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(c.getTime()));
        item.setDurationInSecond(seconds);
        item.setStatus(status);
        return item;
    }

    @Test
    public void monitorTimelineGroupsByHourFillsEmptyHoursAndMarksTheLookBackWindow() {
        List<CaptureVideoInfo.VideoItem> videos = Arrays.asList(
                video(10, 20, 3000, 1), video(10, 5, 60, 1), video(8, 10, 30, 1));

        List<Object> rows = CaptureHelper.INSTANCE.buildVideoGroups(videos, System.currentTimeMillis(), "22:00:00", "09:00:00");

        assertEquals(5, rows.size());
        VideoGroup ten = (VideoGroup) rows.get(1);
        assertEquals("10:00", ten.getTitle());
        assertEquals(2, ten.getCells().size());
        assertEquals(new Pair<>(1200f, 3600f), ten.getRanges().get(0));   // runs past the hour
        assertEquals(new Pair<>(300f, 360f), ten.getRanges().get(1));
        EmptyState nine = (EmptyState) rows.get(2);
        assertEquals("9:00", nine.getHourLabel());
        assertTrue(nine.isInRecordingTime());
        assertEquals("8:00", ((VideoGroup) rows.get(3)).getTitle());
    }

    @Test
    public void emptyHoursBetweenTwoDaysAreFilledUnderEachDay() {
        List<Object> rows = CaptureHelper.INSTANCE.buildVideoGroups(
                Arrays.asList(video(2, 15, 0, 60, 1), video(3, 11, 0, 60, 1)), System.currentTimeMillis(), "", "");

        assertEquals(31, rows.size());   // 14:00 to 0:00 of the later day, 23:00 to 12:00 of the earlier one
        VideoGroup later = (VideoGroup) rows.get(1);
        VideoGroup earlier = (VideoGroup) rows.get(29);
        assertEquals("11:00", earlier.getTitle());
        EmptyState first = (EmptyState) rows.get(2);
        assertEquals("14:00", first.getHourLabel());
        assertEquals(later.getDayLabel(), first.getDayLabel());
        EmptyState last = (EmptyState) rows.get(28);
        assertEquals("12:00", last.getHourLabel());
        assertEquals(earlier.getDayLabel(), last.getDayLabel());
    }

    @Test
    public void newYearsEveIsYesterdayOnNewYearsDay() {
        Calendar eve = Calendar.getInstance();
        eve.set(2025, Calendar.DECEMBER, 31, 20, 0);
        Calendar newYear = Calendar.getInstance();
        newYear.set(2026, Calendar.JANUARY, 1, 9, 0);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.capture_day_yesterday),
                CaptureHelper.INSTANCE.formatDayLabel(eve, newYear.getTimeInMillis()));
    }

    @Test
    public void itemsAboutToBeDeletedGoToTheExpiredSectionUnderTheirDay() {
        List<CaptureVideoInfo.VideoItem> videos = Arrays.asList(
                video(10, 20, 60, 1), video(7, 0, 60, CaptureVideoInfo.STATUS_ABOUT_TO_DELETE));

        List<Object> rows = CaptureHelper.INSTANCE.buildVideoGroupsWithHeaders(videos, System.currentTimeMillis());

        assertEquals(5, rows.size());
        assertEquals(new ArrayList<>(Arrays.asList(1)), ((DayItem) rows.get(0)).getGroupIndexes());
        assertFalse(((VideoGroup) rows.get(1)).isExpired());
        assertTrue(((DayItem) rows.get(2)).isExpired());
        DayItem expiredDay = (DayItem) rows.get(3);
        assertEquals(new ArrayList<>(Arrays.asList(4)), expiredDay.getGroupIndexes());
        VideoGroup seven = (VideoGroup) rows.get(4);
        assertTrue(seven.isExpired());
        assertEquals("7:00", seven.getTitle());
        assertEquals(3, seven.getCells().get(0).getDayRow());
    }
}
