package com.baidu.duer.besota.bluetooth.scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import listener.ScanListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The legacy LE scanner of the BES upgrade: the listener given to startScan hears the scan start, each device found
 * and the scan stop.
 */
@RunWith(RobolectricTestRunner.class)
public class LeJBScannerTest {

    @Test
    public void listenerHearsTheScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        final List<String> heard = new ArrayList<>();
        LeJBScanner scanner = new LeJBScanner(RuntimeEnvironment.getApplication());
        scanner.startScan(new ScanListener() {
            @Override
            public void onScanStarted() {
                heard.add("started");
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
                heard.add(device.getAddress() + " " + rssi);
            }

            @Override
            public void onScanStopped() {
                heard.add("stopped");
            }
        });
        scanner.leCallback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, new byte[0]);
        scanner.stopScan();
        assertEquals("[started, 00:11:22:33:44:55 -60, stopped]", heard.toString());
    }
}
