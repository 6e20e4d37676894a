/*
 * Recomputes the shared network type when a connectivity broadcast arrives, and can also be called
 * directly. updateNetworkState resets NetworkStateHolder.networkType to -1 and reads the active
 * network through the context held in NetworkStateHolder. It stores 1 for Wi-Fi or Ethernet and 0
 * for any other connected type, then logs the result. A NetworkChangedEvent goes to the report
 * dispatcher only when some network is connected.
 */
package com.baidu.otaplugin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import network.NetworkStateHolder;

import java.util.concurrent.atomic.AtomicInteger;

import event.NetworkChangedEvent;
import log.OtaLogger;
import report.ReportHolder;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			updateNetworkState();
		}
	}

	/**
	 * Network type: -1 not connected, 0 mobile/other, 1 wifi or ethernet.
	 */
	public static void updateNetworkState() {
		boolean netReady;

		AtomicInteger networkType = NetworkStateHolder.networkType;
		// Resetting first means every early break below leaves the state as not connected.
		networkType.set(-1);
		// A do/while(false) block lets each missing piece break straight out to the shared logging
		// step.
		do {
			Context context = NetworkStateHolder.context;
			// NetworkStateHolder.context has to be set before this runs, or the type stays -1.
			if (context == null) {
				break;
			}
			ConnectivityManager manager =
					(ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (manager == null) {
				break;
			}

			NetworkInfo info = manager.getActiveNetworkInfo();

			if (info == null) {
				break;
			}

			// An active network that is not connected also leaves the type at -1.
			if (info.isConnected()) {
				switch (info.getType()) {
					case ConnectivityManager.TYPE_WIFI:
						networkType.set(1);
						break;
					case ConnectivityManager.TYPE_ETHERNET:
						networkType.set(1);
						break;
					default:
						networkType.set(0);
						break;
				}
			}
		} while (false);

		int type = networkType.get();

		netReady = (type != -1);
		OtaLogger.verboseFormat("network state:conn=%b type=%d", netReady, type);

		// No event is submitted while disconnected.
		if (!netReady) {
			return;
		}

		NetworkChangedEvent event = new NetworkChangedEvent();
		ReportHolder.instance.dispatcher.submit(event);
	}
}
