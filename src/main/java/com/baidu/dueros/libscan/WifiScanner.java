/*
 * Scans for nearby Wi-Fi access points and reports them to an IScanner.Listener. start() registers
 * a receiver for scan-results broadcasts, then runs a thread that calls WifiManager.startScan
 * every five seconds until stop() or the timeout. Each broadcast is turned into a map of the full
 * current result list and posted to a main-looper Handler. The handler translates the internal
 * flag codes into the listener's states: 0 started, 1 failed, 2 stopped and 3 timeout. On timeout
 * the handler also unregisters the receiver.
 */
package com.baidu.dueros.libscan;

import com.baidu.evnonex.libscan.IScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.evnonex.common.Logger;

import java.util.HashMap;
import java.util.List;

public class WifiScanner implements IScanner {
    private static final String TAG = "WifiScanner";

    private Context mContext = null;
    private WifiManager mWifiManager = null;
    private IScanner.Listener mListener = null;
    private NetworkStateBroadcastReceiver mBroadcastReceiver = null;

    /**
     * These codes are internal only. The handler maps them to listener states, for example
     * FLAG_ON_SCAN_COMPLETE (5) to 3.
     */
    private final static int FLAG_ON_SCAN_RESULT_UPDATED = 1;
    private final static int FLAG_ON_SCAN_STARTED = 2;
    private final static int FLAG_ON_SCAN_FAILURE = 3;
    private final static int FLAG_ON_SCAN_STOPPED = 4;
    private final static int FLAG_ON_SCAN_COMPLETE = 5;

    private final static int WIFI_SCAN_INTERVAL = 5000;

    /**
     * The callback runs on the main looper, so every listener call happens on the UI thread.
     * Returning false lets Handler's own handleMessage run, and the base class version does
     * nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive before any listener is set are dropped.
            if (mListener == null) {
                return false;
            }
            switch (msg.what) {
                case FLAG_ON_SCAN_RESULT_UPDATED:
                    @SuppressWarnings("unchecked")
                    HashMap<ScanResult, String> m = (HashMap<ScanResult, String>)msg.obj;
                    mListener.onScanResults(m);
                    break;
                case FLAG_ON_SCAN_FAILURE:
                    mListener.onStateChange(1); // failed
                    break;
                case FLAG_ON_SCAN_STARTED:
                    mListener.onStateChange(0); // started
                    break;
                case FLAG_ON_SCAN_STOPPED:
                    mListener.onStateChange(2); // stopped
                    break;
                // Unregisters the receiver before reporting the timeout, so no more results are
                // delivered after state 3.
                case FLAG_ON_SCAN_COMPLETE:
                    stopMonitoringWifiState();
                    mListener.onStateChange(3); // timeout
                    break;
                default:
                    Logger.i(TAG, "Handler could not handleMessage!");
                    break;
            }
            return false;
        }
    });

    public class NetworkStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // getScanResults returns the whole latest list, so each post is a full snapshot
                // rather than a change. The values are always null.
                List<ScanResult> results = mWifiManager.getScanResults();
                HashMap<ScanResult, String> m = new HashMap<ScanResult, String>();
                for (ScanResult result : results) {
                    m.put(result, null);
                }
                onScanResultsUpdated(m);
            }
        }
    };

    /**
     * The WifiManager comes from the application context. A null context throws right away instead
     * of failing later.
     */
    public WifiScanner(Context context) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
        mWifiManager =
                (WifiManager)(context.getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE));
    }

    private void onScanComplete() {
        Message msg = mHandler.obtainMessage(FLAG_ON_SCAN_COMPLETE);
        msg.sendToTarget();
    }

    private void onScanFailure() {
        Message msg = mHandler.obtainMessage(FLAG_ON_SCAN_FAILURE);
        msg.sendToTarget();
    }

    private void onScanResultsUpdated(HashMap<ScanResult, String> m) {
        Message msg = mHandler.obtainMessage(FLAG_ON_SCAN_RESULT_UPDATED);
        msg.obj = m;
        msg.sendToTarget();
    }

    private void onScanStarted() {
        mHandler.obtainMessage(FLAG_ON_SCAN_STARTED).sendToTarget();
    }

    private void onScanStopped() {
        mHandler.obtainMessage(FLAG_ON_SCAN_STOPPED).sendToTarget();
    }

    /**
     * Unregisters any earlier receiver first, so calling start() again does not leave two
     * receivers registered.
     */
    private void startMonitoringWifiState() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        stopMonitoringWifiState();
        mBroadcastReceiver = new NetworkStateBroadcastReceiver();
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Volatile because stop() writes it on the caller's thread while the scan thread reads it.
     */
    private volatile boolean flagScanThreadStop = false;

    /**
     * Can be called repeatedly, because the field is nulled after unregistering.
     */
    private void stopMonitoringWifiState() {
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = null;
    }

    @Override
    public void start(final int timeoutInSeconds, Listener listener) {
        if (listener == null) {
            return;
        }
        mListener = listener;

        // Posts failure (state 1) when Wi-Fi is switched off.
        if (!mWifiManager.isWifiEnabled()) {
            Logger.i(TAG, "wifi开关未开启");
            onScanFailure();
        }

        flagScanThreadStop = false;
        startMonitoringWifiState();

        // Taken before the thread starts, and the timeout is measured from here.
        final long millisecondsMark = System.currentTimeMillis();
        new Thread(new Runnable() {
            public void run() {
                onScanStarted();

                // With a 12-second timeout, startScan runs at about 0, 5 and 10 seconds, and the
                // check at about 15 seconds ends the loop. With 0 the loop never runs.
                while (!flagScanThreadStop &&
                        (System.currentTimeMillis() - millisecondsMark < 1000 * timeoutInSeconds)) {
                    Logger.i(TAG, "wifi 扫描中" + (millisecondsMark + 1000 * timeoutInSeconds
                            - System.currentTimeMillis()));

                    // A refused scan request posts failure for that round only, and the loop keeps
                    // going.
                    if (!mWifiManager.startScan()) {
                        onScanFailure();
                    }

                    //wait for receiver of scan result
                    try {
                        Thread.sleep(WIFI_SCAN_INTERVAL);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                //complete
                if (System.currentTimeMillis() - millisecondsMark >= 1000 * timeoutInSeconds) {
                    onScanComplete();
                }
            }
        }).start();

    }

    /**
     * The scan thread can sleep up to WIFI_SCAN_INTERVAL before it sees the flag. Unregistering
     * the receiver first stops results from being delivered during that time.
     */
    @Override
    public void stop() {
        stopMonitoringWifiState();
        flagScanThreadStop = true;
        onScanStopped();
    }
}
