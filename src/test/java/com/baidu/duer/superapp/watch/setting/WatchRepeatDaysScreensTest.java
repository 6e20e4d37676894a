package com.baidu.duer.superapp.watch.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.watch.R;
import com.baidu.duer.superapp.watch.setting.alarmclock.AlarClockEditLoopActivity;
import com.baidu.duer.superapp.watch.setting.classforbid.ClassEditForbidLoopActivity;

import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Kids watch settings, the repeat-days pickers of an alarm and of a class-time block (opened by their editors with
 * the days so far, Monday first): the given days are ticked, and leaving the picker hands the ticked days back to
 * the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRepeatDaysScreensTest {

    private static void tick(Activity picker, int id, boolean on) {
        ((SettingSecondaryItemView) picker.findViewById(id)).setChecked(on);
    }

    private static boolean ticked(Activity picker, int id) {
        return ((SettingSecondaryItemView) picker.findViewById(id)).isChecked();
    }

    @Test
    public void pickersShowTheDaysAndHandBackTheChoice() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);

        Activity alarm = Robolectric.buildActivity(AlarClockEditLoopActivity.class, new Intent(app, AlarClockEditLoopActivity.class)
                .putExtra("KEY_INIT_SELECT_DAYS", "1010001")).setup().get();   // as the alarm editor opens it
        assertTrue(ticked(alarm, R.id.tv_mon));
        assertFalse(ticked(alarm, R.id.tv_tue));
        assertTrue(ticked(alarm, R.id.tv_sun));
        tick(alarm, R.id.tv_sat, true);
        alarm.finish();   // leaving it
        assertEquals(AlarClockEditLoopActivity.RESULT_CODE, shadowOf(alarm).getResultCode());
        assertEquals("1010011", shadowOf(alarm).getResultIntent().getStringExtra("KEY_RESULT_SELECT_DAYS"));

        Activity block = Robolectric.buildActivity(ClassEditForbidLoopActivity.class, new Intent(app, ClassEditForbidLoopActivity.class)
                .putExtra("KEY_INIT_SELECT_DAYS", "1111100")).setup().get();   // as the class-time editor opens it
        tick(block, R.id.tv_fri, false);
        block.finish();
        assertEquals(100, shadowOf(block).getResultCode());
        assertEquals("1111000", shadowOf(block).getResultIntent().getStringExtra("KEY_RESULT_SELECT_DAYS"));
    }
}
