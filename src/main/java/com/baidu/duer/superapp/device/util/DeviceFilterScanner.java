/*
 * Runs one BLE scan at a time that looks for any of a given set of MAC addresses and reports the
 * outcome once through an IDmaDeviceFilterCallback. scanDevice creates the BleScanner and a
 * timeout Runnable posted on a main-looper Handler. Whichever of three paths fires first, a
 * matching device, a scanner error or the timeout, cancels the timeout, stops the scanner and
 * clears the scanner field, and clearing that field is what lets the next scanDevice call start.
 */
package com.baidu.duer.superapp.device.util;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dma.IDmaDeviceFilterCallback;
import com.baidu.duer.dma.channel.BleScanner;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.OnChannelScanListener;
import com.baidu.duer.dma.channel.ScanFilterResult;
import com.baidu.duer.dma.channel.SuperAppScanFilter;

import app.util5.SystemUtils;

public class DeviceFilterScanner {

    public static final String TAG = "FilterDmaDevice";
    /**
     * Bound to the main looper, so the timeout runs on the main thread whatever thread calls
     * scanDevice.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public BleScanner scanner = null;
    public Runnable timeoutTask = null;

    public DeviceFilterScanner() {
    }

    public void scanDevice(long timeout, final IDmaDeviceFilterCallback filterCallback, final
            String... macs) {
        // A scan is still active, so this request is dropped and its callback is never invoked.
        if (this.scanner != null) {
            if (SystemUtils.isDebuggable()) {
                StringBuilder sb = new StringBuilder();
                sb.append("current device mac is scanning::").append(macs);
            }
            return;
        }
        // Built for each scan, so a timeout reports to this call's callback.
        this.timeoutTask = new Runnable() {
            public void run() {
                SystemUtils.isDebuggable();
                // The timeout path reports onFinished rather than onError, telling the caller that
                // no listed device was seen in time.
                DeviceFilterScanner.this.scanner.stopScan();
                DeviceFilterScanner.this.scanner = null;
                if (DeviceFilterScanner.this.timeoutTask != null) {
                    DeviceFilterScanner.this.handler.removeCallbacks(timeoutTask);
                }
                if (filterCallback != null) {
                    filterCallback.onFinished();
                }
            }
        };
        this.scanner = new BleScanner();
        this.scanner.setScanFilter(new SuperAppScanFilter(), new OnChannelScanListener() {
            public void onDeviceFound(ScanFilterResult result) {
                if ((result.getBtDevice() != null) && (!result.getBtDevice().isEmpty())) {
                    ScanFilterResult.Device dev = result.getBtDevice();
                    boolean centivalent = false;
                    // Matching ignores case, so AA:BB and aa:bb count as the same address; with no
                    // MACs passed nothing matches and only the timeout or an error ends the scan.
                    for (String mac : macs) {
                        if (mac.equalsIgnoreCase(dev.getMac())) {
                            centivalent = true;
                            break;
                        }
                    }
                    if (centivalent) {
                        if (SystemUtils.isDebuggable()) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("BleScanner scan found::").append(dev.getMac());
                        }
                        // Cancelling the pending timeout first means this scan reports onScuess
                        // alone and not onFinished as well.
                        if (DeviceFilterScanner.this.timeoutTask != null) {
                            DeviceFilterScanner.this.handler.removeCallbacks(timeoutTask);
                        }
                        if (DeviceFilterScanner.this.scanner != null) {
                            DeviceFilterScanner.this.scanner.stopScan();
                            DeviceFilterScanner.this.scanner = null;
                        }
                        if (filterCallback != null) {
                            // The callback runs after cleanup, so it may start a new scanDevice
                            // call right away.
                            filterCallback.onScuess(dev.getName(), dev.getMac());
                        }
                    }
                }
            }

            public void onError(DmaError errorMessage) {
                if (SystemUtils.isDebuggable()) {
                    StringBuilder localStringBuilder1 = new StringBuilder();
                    localStringBuilder1.append("DmaError::").append(errorMessage);
                }
                // Unlike the success path, the caller is told before cleanup, so a scanDevice call
                // made from inside onError still sees the old scanner and is dropped.
                if (filterCallback != null) {
                    filterCallback.onError(errorMessage);
                }
                if (DeviceFilterScanner.this.timeoutTask != null) {
                    DeviceFilterScanner.this.handler.removeCallbacks(timeoutTask);
                }
                if (DeviceFilterScanner.this.scanner != null) {
                    DeviceFilterScanner.this.scanner.stopScan();
                    DeviceFilterScanner.this.scanner = null;
                }
            }
        });
        this.scanner.startScan();
        // The timeout is in milliseconds and counts from when scanning starts.
        this.handler.postDelayed(this.timeoutTask, timeout);
    }
}
