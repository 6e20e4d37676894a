package com.baidu.duer.superapp.core.qrscan;

import android.app.Activity;
import android.content.Context;

import com.baidu.duer.superapp.qrscan.QrScanCallback;
import com.baidu.duer.superapp.qrscan.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import app.event.ScanResultEvent;
import app.scan.ScanLifecycle;

/**
 * QR scan entry of the debug page (DebugActivity): startScan opens the scanner screen (CaptureActivity) with the
 * caller's title/hint parameters and hands each decoded result (its text and result code) to the callback; finishScan
 * closes the open scanner through its scan control event (type 2).
 */
public final class QrScanManager {
    private static final QrScanManager INSTANCE = new QrScanManager();

    private QrScanManager() {
    }

    public static QrScanManager getInstance() {
        return INSTANCE;
    }

    public void startScan(Context context, Map<String, String> params, final QrScanCallback callback) {
        CaptureActivity.start4(context, params, new ScanLifecycle() {
            @Override
            public void attach(Activity activity) {
            }

            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }

            @Override
            public void onFinish(String entity, int type) {
                if (callback != null) {
                    callback.onFinish(entity, type);
                }
            }

            @Override
            public void release() {
            }
        });
    }

    /** The open scanner closes (scan control type 2). */
    public void finishScan() {
        EventBus.getDefault().post(new ScanResultEvent(2));
    }
}
