/*
 * Finds classic Bluetooth devices. startScan reports bonded devices at once, then registers a
 * receiver for ACTION_FOUND and starts discovery. Each newly discovered address goes through the
 * optional filter and is reported as an RFCOMM result. The receiver is registered before
 * startDiscovery, so results arriving early are not lost. stopScan unregisters the receiver and
 * cancels discovery.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.duer.dma.utils.Logger;

import java.util.HashSet;
import java.util.Set;

public class BtScanner implements IScanner {
    private static final String TAG = "BtScanner";

    /**
     * Holds the addresses already reported by discovery in the current scan, giving one report per
     * address. It is cleared at both start and stop.
     */
    private Set<String> mCacheSet = new HashSet<>();
    private IScanFilter mScanFilter;
    private OnChannelScanListener mScanListener;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // The address is cached before filtering, so a device the filter rejects is not
                // offered to it again until the next startScan.
                if (mCacheSet.contains(device.getAddress())) { // the device has already found
                    return;
                }
                mCacheSet.add(device.getAddress());
                Logger.d(TAG, "BluetoothDevice.ACTION_FOUND::" + device.getName());
                ScanFilterResult scanFilterResult = null;
                // Without a filter, the device becomes an RFCOMM result with its name and address.
                // A filter returning null drops it.
                if (null != mScanFilter) {
                    scanFilterResult = mScanFilter.onBTFilter(device);
                } else {
                    scanFilterResult = new ScanFilterResult();
                    scanFilterResult.setScanChannel(Channel.RFCOMM);
                    scanFilterResult.setBtDevice(new ScanFilterResult.Device(device.getName(), device.getAddress()));
                }
                if (null != mScanListener && null != scanFilterResult) {
                    mScanListener.onDeviceFound(scanFilterResult);
                }
            }
        }
    };
    private Context mContext;

    public BtScanner(Context context) {
        mContext = context;
    }

    private void initScanBroadcast() {
        // With no context nothing is registered, so discovery results would go unreported.
        if (mContext == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void setScanFilter(IScanFilter scanFilter, OnChannelScanListener scanListener) {
        mScanFilter = scanFilter;
        mScanListener = scanListener;
    }

    @Override
    public void startScan() {
        mCacheSet.clear();
        initScanBroadcast();
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == btAdapter) {
            return;
        }
        Set<BluetoothDevice> paierdSet = null;

        // Bonded devices skip both the filter and the cache. A bonded device that also turns up in
        // discovery can therefore be reported a second time.
        paierdSet = btAdapter.getBondedDevices(); // get the paired devices
        if (paierdSet != null && !paierdSet.isEmpty()) {
            for (BluetoothDevice device : paierdSet) {
                if (mScanListener != null) {
                    ScanFilterResult result = new ScanFilterResult();
                    result.setBtDevice(new ScanFilterResult.Device(device.getName(), device.getAddress()));
                    result.setScanChannel(Channel.RFCOMM);
                    mScanListener.onDeviceFound(result);
                }
            }
        }
        // Discovery is asynchronous, and its devices arrive through mReceiver.
        btAdapter.startDiscovery();
    }

    @Override
    public void stopScan() {
        mCacheSet.clear();
        // Exceptions from unregistering, such as when the receiver was never registered, are
        // ignored so that discovery is still cancelled.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != bluetoothAdapter) {
            bluetoothAdapter.cancelDiscovery();
            Logger.e(TAG, "bluetoothAdapter.cancelDiscovery()");
        }
    }
}
