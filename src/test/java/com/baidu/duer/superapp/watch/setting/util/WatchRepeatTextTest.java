package com.baidu.duer.superapp.watch.setting.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.duer.superapp.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The line a kids-watch alarm or class-time block shows for its repeat days (Monday first, '1' = on).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRepeatTextTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingUtils utils = SettingUtils.INSTANCE;

    private String s(int id) {
        return context.getString(id);
    }

    @Test
    public void chosenDaysAreListedInWeekOrder() {
        assertEquals(s(R.string.watch_every_monday) + "、" + s(R.string.watch_every_wednesday) + "、"
                + s(R.string.watch_every_sunday), utils.getRepeatText("1010001", context));
        // a short pattern leaves the missing days off
        assertEquals(s(R.string.watch_every_tuesday), utils.getRepeatText("01", context));
    }

    @Test
    public void allDaysReadAsEveryDayAndNoneAsNoRepeat() {
        assertEquals(s(R.string.watch_everyday), utils.getRepeatText("1111111", context));
        assertEquals(s(R.string.watch_no_repeat), utils.getRepeatText("0000000", context));
        assertEquals(s(R.string.watch_no_repeat), utils.getRepeatText(null, context));
    }
}
