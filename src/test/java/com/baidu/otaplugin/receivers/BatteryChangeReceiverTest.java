package com.baidu.otaplugin.receivers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import battery.BatteryStatus;

/**
 * The OTA plug-in's battery receiver, registered for ACTION_BATTERY_CHANGED as OtaInitializer
 * does: the level it keeps is the percentage the OTA checks read, -1 when unknown.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryChangeReceiverTest {
    private static Intent battery(int level, int scale, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    @Test
    public void batteryBroadcastSetsThePercentage() {
        Context context = ApplicationProvider.getApplicationContext();
        context.registerReceiver(new BatteryChangeReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        context.sendBroadcast(battery(45, 50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(90, BatteryStatus.percent);

        context.sendBroadcast(battery(0, 100, BatteryManager.BATTERY_STATUS_UNKNOWN, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(-1, BatteryStatus.percent);
    }
}
