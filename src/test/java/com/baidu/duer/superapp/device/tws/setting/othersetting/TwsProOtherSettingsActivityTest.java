package com.baidu.duer.superapp.device.tws.setting.othersetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.model.DmaDevice;

import java.util.ArrayList;
import java.util.List;

import app.bootstrap.DeviceCardFactory2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The earphone settings' "other settings" page, opened as the settings list's row opens it (the earphone in
 * "key_device_info"): it lists the reminders the earphone supports, here in-ear detection and the battery reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class TwsProOtherSettingsActivityTest {

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void listsTheRemindersTheEarphoneSupports() {
        HostApplication.install();
        new DeviceCardFactory2().register();         // as DeviceModule.onInject registers the device cards
        Skeleton.getInstance().injectDividerStyle(Integer.MAX_VALUE,   // the rows' divider, as SuperApp injects it
                com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_white_35dp);
        DmaDevice earphone = new DmaDevice();
        earphone.setSupportInEarDetection(true);
        earphone.setSupportBatteryReminder(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwsProOtherSettingsActivity.class)
                .putExtra("key_device_info", earphone);

        TwsProOtherSettingsActivity screen = Robolectric.buildActivity(TwsProOtherSettingsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        List<String> shown = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.device_tws_setting_other_settings)));
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.device_ear_detection_title)));
    }

    @Test
    public void closesWhenOpenedWithoutTheEarphone() {
        HostApplication.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwsProOtherSettingsActivity.class);

        TwsProOtherSettingsActivity screen = Robolectric.buildActivity(TwsProOtherSettingsActivity.class, intent).create().get();
        assertTrue(screen.isFinishing());
    }
}
