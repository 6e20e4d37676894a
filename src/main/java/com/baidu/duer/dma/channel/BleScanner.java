/*
 * Scans for Bluetooth LE devices and hands each newly seen one, after optional filtering, to an
 * OnChannelScanListener. startScan clears the address cache and tries the LOLLIPOP
 * BluetoothLeScanner API, falling back to the older BluetoothAdapter.startLeScan when no LE
 * scanner is available. stopScan stops whichever of the two was set up. Both paths share
 * mCacheSet, so each address is reported at most once per scan. setScanFilter should come before
 * startScan, because the fallback path captures the listener at the moment the scan starts.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import androidx.annotation.RequiresApi;

import com.baidu.duer.dma.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BleScanner implements IScanner {
    private static final String TAG = "BleScanner";

    private BLEScanCallback mBleScanCallback = null;
    private BluetoothAdapter.LeScanCallback mJBLeScanCallback;
    private IScanFilter mScanFilter;
    private OnChannelScanListener mScanListener;
    /**
     * Holds the addresses already handled in the current scan. It is cleared by both startScan and
     * stopScan, so a device seen in an earlier scan is reported again.
     */
    private Set<String> mCacheSet = new HashSet<>();

    private Thread mEnableBtThread;

    /**
     * The callback caches an address before filtering it. A device the filter rejects is therefore
     * not offered to the filter again until the cache is cleared.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startJBScan(final OnChannelScanListener scanListener) {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mJBLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (mCacheSet.contains(device.getAddress())) {//已经过滤过的item
                    return;
                }
                mCacheSet.add(device.getAddress());
                ScanFilterResult scanFilterResult = null;
                // Without a filter, each new device is reported as a BLE result carrying its name
                // and address. A filter can return null to drop the device, and then nothing is
                // reported.
                if (null != mScanFilter) {
                    scanFilterResult = mScanFilter.onKitkatFilter(device);
                } else {
                    scanFilterResult = new ScanFilterResult();
                    scanFilterResult.setScanChannel(Channel.BLE);
                    scanFilterResult.setBleDevice(new ScanFilterResult.Device(device.getName(), device.getAddress()));
                }
                if (null != scanListener && null != scanFilterResult) {
                    scanListener.onDeviceFound(scanFilterResult);
                }
            }
        };
        Logger.d(TAG,"#startJBScan...");
        bluetoothAdapter.startLeScan(mJBLeScanCallback);

    }

    /**
     * Chooses between the two scan APIs and reports any failure to start, including a failure in
     * the fallback, as BLE_SCAN_ERROR.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startLollipopScan(final OnChannelScanListener scanListener) {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // getBluetoothLeScanner returns null when Bluetooth is off, and in that case the older
            // API is tried.
            if (bluetoothAdapter == null || bluetoothAdapter.getBluetoothLeScanner() == null) {
                startJBScan(scanListener);
            } else {
                ParcelUuid  RL_UUID = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF");
                final List<ScanFilter> mScanFilters = new ArrayList<>();
                // A single ScanFilter built with no criteria matches every advertiser, so all
                // filtering is left to mScanFilter.
                mScanFilters.add(new ScanFilter.Builder().build());
                final ScanSettings  mScan_settings = new ScanSettings.Builder()
                        .setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();

                // Kept in a field so that stopScan can pass the same callback instance, and so it
                // can tell that this API was the one started.
                mBleScanCallback = new BLEScanCallback(scanListener);
                Logger.d(TAG,"#startLollipopScan...");

                bluetoothAdapter.getBluetoothLeScanner().startScan(mScanFilters, mScan_settings, mBleScanCallback);
            }
        } catch (Exception e) {
            // Covers exceptions from both APIs: they are logged and turned into a BLE_SCAN_ERROR
            // whose message includes the exception text.
            Logger.e(TAG, "startLollipopScan", e);
            e.printStackTrace();
            if (null != scanListener) {
                final DmaError error = new DmaError(DmaError.BLE_SCAN_ERROR, "start scan error: " + e.getMessage());
                // Reported on the main looper after startScan returns, as onScanFailed is, so the
                // caller has set up its scan timeout by then and can cancel it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        scanListener.onError(error);
                    }
                });
            }
        }
    }

    @Override
    public void setScanFilter(IScanFilter scanFilter, OnChannelScanListener scanListener) {
        mScanFilter = scanFilter;
        mScanListener = scanListener;
    }

    @Override
    public void startScan() {
        Logger.d(TAG, " ======== startScan ========");

        // Clearing the cache first lets every device be reported anew in this scan.
        mCacheSet.clear();
        startLollipopScan(mScanListener);
    }

    @Override
    public void stopScan() {
        Logger.d(TAG, " ======== stopScan ========");
        mEnableBtThread = null;
        mCacheSet.clear();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Stopping is attempted only while the adapter is STATE_ON; otherwise only the cache is
        // cleared.
        if (null != bluetoothAdapter && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            // mBleScanCallback is never reset, so once a LOLLIPOP scan has run, every later stop
            // goes through the LE scanner.
            if (null != mBleScanCallback) {
                //停止扫描ble设备
                BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                if (null != bluetoothLeScanner) {
                    try {
                        // An IllegalStateException from the platform here is logged and otherwise
                        // ignored, so stopScan still finishes.
                        bluetoothLeScanner.stopScan(mBleScanCallback);
                    } catch (IllegalStateException e) {
                        Logger.e(TAG, "stopScan occurs exception::" + e.getMessage());
                    }
                }
            } else {
                //停止ble设备
                bluetoothAdapter.stopLeScan(mJBLeScanCallback);
            }
        }

        Logger.d(TAG, " ======== stopScan ========finished");

    }

    /**
     * Reports through the outer mScanListener and mScanFilter rather than its own listener field,
     * and shares mCacheSet with the rest of the scanner.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class BLEScanCallback extends ScanCallback {
        public OnChannelScanListener listener;

        public BLEScanCallback(OnChannelScanListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // As in the fallback path, addresses are cached before the filter runs.
            for (ScanResult result : results) {
                BluetoothDevice device = result.getDevice();
                if (mCacheSet.contains(device.getAddress())) {//已经找到了
                    return;
                }
                mCacheSet.add(device.getAddress());
                ScanFilterResult scanFilterResult = null;
                if (null != mScanFilter) {
                    scanFilterResult = mScanFilter.onLollpopBleFilter(result);
                } else {
                    scanFilterResult = new ScanFilterResult();
                    scanFilterResult.setScanChannel(Channel.BLE);
                    scanFilterResult.setBleDevice(new ScanFilterResult.Device(device.getName(), device.getAddress()));
                }
                if (null != mScanListener && null != scanFilterResult) {
                    mScanListener.onDeviceFound(scanFilterResult);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // The platform's errorCode appears only in the message text. The DmaError code is
            // always BLE_SCAN_ERROR.
            Logger.e(TAG, "onScanFailed::::" + errorCode);

            if (null != mScanListener) {
                DmaError dmaError = new DmaError(DmaError.BLE_SCAN_ERROR, "scan error,must restart bt, the system errorcode is " + errorCode);
                mScanListener.onError(dmaError);
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {

            BluetoothDevice device = result.getDevice();

            // Builds a log line of the advertised service UUIDs, lowercased and joined with
            // "=====". It runs for every advertisement, including ones whose address is already
            // cached.
            StringBuilder sb = new StringBuilder();
            if (result.getScanRecord() == null ||
                    result.getScanRecord().getServiceUuids() == null) {
                Logger.d(TAG, "Real onScanResult: " + device.getAddress() + "-----getScanRecord=null or uuids is null");
            } else {
                for (ParcelUuid uid : result.getScanRecord().getServiceUuids()) {
                    sb.append(uid.toString().toLowerCase()).append("=====");
                }

            }

            Logger.d(TAG, "Real onScanResult: " + device.getAddress() + " ----name: " + device.getName() + " uuids:: " + sb);

            if (mCacheSet.contains(device.getAddress())) {//已经过滤过的item
                return;
            }

            ScanFilterResult scanFilterResult = null;
            if (null != mScanFilter) {
                scanFilterResult = mScanFilter.onLollpopBleFilter(result);
            } else {
                scanFilterResult = new ScanFilterResult();
                scanFilterResult.setScanChannel(Channel.BLE);
                scanFilterResult.setBleDevice(new ScanFilterResult.Device(device.getName(), device.getAddress()));
            }
            // The address is cached only once a result is actually reported. A device the filter
            // rejects is therefore filtered again on each later advertisement, unlike in the batch
            // and fallback paths.
            if (null != mScanListener && null != scanFilterResult) {
                mCacheSet.add(device.getAddress());
                mScanListener.onDeviceFound(scanFilterResult);
            }
        }
    }
}
