package com.baidu.duer.superapp.childmode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Child mode's automatic power on/off page: a power-on/power-off pair is kept at least the minimum apart both ways
 * round the clock (the device stays on and stays off that long), moving only the power-off time.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoPowerTimeRangeTest {
    private final ChildProtectionHelper helper = ChildProtectionHelper.INSTANCE;

    private String[] check(String on, String off, int minutes, boolean expectChanged) {
        String[] range = {on, off};
        assertEquals(expectChanged, helper.isTimeRangeValid(range, minutes));
        return range;
    }

    @Test
    public void aShortSameDaySpanIsStretched() {
        assertArrayEquals(new String[]{"08:00", "08:30"}, check("08:00", "08:10", 30, true));
        assertArrayEquals(new String[]{"08:00", "08:30"}, check("08:00", "08:00", 30, true));
    }

    @Test
    public void aShortOffGapIsWidenedOnEitherSideOfMidnight() {
        // on 22:00, off 21:50 the next day: off for 10 minutes only
        assertArrayEquals(new String[]{"22:00", "21:30"}, check("22:00", "21:50", 30, true));
        // on 00:10, off 23:50: off for 20 minutes before the next power-on
        assertArrayEquals(new String[]{"00:10", "23:40"}, check("00:10", "23:50", 30, true));
    }

    @Test
    public void aShortSpanAcrossMidnightEndsPastIt() {
        assertArrayEquals(new String[]{"23:50", "00:20"}, check("23:50", "00:10", 30, true));
    }

    @Test
    public void aWideEnoughPairOrAMissingTimeIsLeftAlone() {
        assertArrayEquals(new String[]{"07:00", "21:00"}, check("07:00", "21:00", 10, false));
        assertArrayEquals(new String[]{"22:00", "06:00"}, check("22:00", "06:00", 10, false));
        assertArrayEquals(new String[]{"07:00", ""}, check("07:00", "", 10, false));
        assertFalse(helper.isTimeRangeValid(new String[]{"07:00"}, 10));
    }

    @Test
    public void pickedTimesAreWrittenAsTwoDigitPairsAndTheDashAsEmpty() {
        assertEquals("07:05", helper.formatTime(7, 5));
        assertEquals("", helper.formatTime(-1, 5));   // the picker's "-" entry
        assertTrue(helper.getSettingKey("c", "d", "uri").endsWith("_uri"));
        assertEquals("uri", helper.getSettingKey(null, "d", "uri"));
    }
}
