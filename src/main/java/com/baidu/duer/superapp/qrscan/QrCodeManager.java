package com.baidu.duer.superapp.qrscan;

import android.app.Activity;
import android.content.Context;

import com.baidu.duer.superapp.qrscan.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import app.event.ScanResultEvent;

/**
 * Opens the QR scanner (CaptureActivity) for a caller that only wants the code's text, and steers the open scanner
 * through the scan control events it subscribes to: scan again after a result, or close.
 */
public final class QrCodeManager {

    public static final String SCAN_PARAM_TITLE = CaptureActivity.EXTRA_TITLE;
    public static final String SCAN_PARAM_HINT = CaptureActivity.EXTRA_HINT;

    private static final QrCodeManager INSTANCE = new QrCodeManager();

    private QrCodeManager() {
    }

    public static QrCodeManager getInstance() {
        return INSTANCE;
    }

    public void startQrScan(Context context, Map<String, String> params, final IQrScanCallback callback) {
        CaptureActivity.start4(context, params, new app.scan.ScanLifecycle() {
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
                // Only a read code (error code 0) reaches the caller.
                if (type == 0 && callback != null) {
                    callback.onFinish(entity);
                }
            }

            @Override
            public void release() {
            }
        });
    }

    /** The open scanner scans again (after a code was read). */
    public void restartQrScan(Context context) {
        EventBus.getDefault().post(new ScanResultEvent(1));
    }

    /** The open scanner closes. */
    public void stopQrScan(Context context) {
        EventBus.getDefault().post(new ScanResultEvent(2));
    }
}
