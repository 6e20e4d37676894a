/*
 * Turns each battery-changed broadcast into a whole-number percentage kept in the shared static
 * BatteryStatus.percent, storing -1 whenever the reading cannot be trusted.
 */
package com.baidu.otaplugin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import battery.BatteryStatus;

public class BatteryChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

		// -1 marks the battery percentage as unknown
		if (currentLevel <= 0 && plugged == 0 &&
				status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
			BatteryStatus.percent = -1;
		} else if (total > 0) {
			// Integer division truncates, e.g. level 45 on scale 50 gives 45*100/50 = 90.
			int fraction = currentLevel * 100 / total;
			BatteryStatus.percent = fraction;
		} else {
			BatteryStatus.percent = -1;
		}
	}
}
