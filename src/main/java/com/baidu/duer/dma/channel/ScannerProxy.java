/*
 * Picks a BLE or classic scanner from the requested channel and relays its results onto the main
 * thread. The scanner reports through an inner listener, which wraps each found device or error in
 * a Message for a main-looper Handler. That Handler then calls the caller's listener, so callbacks
 * arrive on the main thread in the order they were raised.
 */
package com.baidu.duer.dma.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.duer.dma.utils.Logger;

/**
 * 双工扫描代理，隔离Activity的主线程和扫描回调线程，实现回调在主线程的Handler中
 */
public class ScannerProxy {
    private static final String TAG = "ScannerProxy";
    private IScanner scanner;

    private OnChannelScanListener mScanListener;
    /**
     * Message codes that tell the Handler which callback to make; msg.obj carries a
     * ScanFilterResult or a DmaError.
     */
    private static final int FLAG_DEVICE_FOND = 0x12;
    private static final int FLAG_DEVICE_FOND_ERROR = 0x15;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_DEVICE_FOND:
                    ScanFilterResult filterResult = (ScanFilterResult) msg.obj;
                    Logger.d(TAG, "ScanFilterResult：：" + filterResult.toString());
                    // A null caller listener drops the message silently.
                    if (mScanListener != null) {
                        mScanListener.onDeviceFound(filterResult);
                    }
                    break;
                case FLAG_DEVICE_FOND_ERROR:
                    DmaError error = (DmaError) msg.obj;
                    if (mScanListener != null) {
                        mScanListener.onError(error);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private OnChannelScanListener innerChannelScanListener = new OnChannelScanListener() {
        @Override
        public void onDeviceFound(final ScanFilterResult filterResult) {
            // Safe to call from the scanner's callback thread; sendToTarget queues the message on
            // the main looper.
            Message msg = mHandler.obtainMessage(FLAG_DEVICE_FOND);
            msg.obj = filterResult;
            msg.sendToTarget();

        }

        @Override
        public void onError(DmaError error) {
            Message msg =
                    mHandler.obtainMessage(FLAG_DEVICE_FOND_ERROR);
            msg.obj = error;
            msg.sendToTarget();
        }
    };

    public ScannerProxy(Context context, Channel channel, OnChannelScanListener listener) {
        mScanListener = listener;
        // Any channel other than BLE, null included, gets the classic BtScanner.
        if (Channel.BLE.equals(channel)) {
            scanner = new BleScanner();
        } else {
            scanner = new BtScanner(context);
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // A new SuperAppScanFilter and the inner listener are installed on every start, so results
        // always pass through the main-thread relay.
        scanner.setScanFilter(new SuperAppScanFilter(), innerChannelScanListener);
        scanner.startScan();
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Messages already queued before the stop are still delivered to the listener afterwards.
        scanner.stopScan();
    }

}
