package com.baidu.duer.superapp.device.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.baidu.duer.dma.IDmaDeviceFilterCallback;
import com.baidu.duer.dma.channel.DmaError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A scan for given MACs that finds none ends with onFinished to the caller of that scan, also on a later scan of
 * the same scanner with another callback.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFilterScannerTest {

    private static IDmaDeviceFilterCallback callback(final List<String> heard, final String name) {
        return new IDmaDeviceFilterCallback() {
            @Override
            public void onScuess(String shortName, String deviceMac) {
                heard.add(name + " found " + deviceMac);
            }

            @Override
            public void onError(DmaError error) {
                heard.add(name + " error " + error);
            }

            @Override
            public void onFinished() {
                heard.add(name + " finished");
            }
        };
    }

    @Test
    public void eachScanWithoutMatchFinishesItsOwnCaller() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DeviceFilterScanner scanner = new DeviceFilterScanner();
        List<String> heard = new ArrayList<>();

        scanner.scanDevice(5000L, callback(heard, "first"), "00:11:22:33:44:55");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        scanner.scanDevice(5000L, callback(heard, "second"), "00:11:22:33:44:55");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals("[first finished, second finished]", heard.toString());
    }
}
