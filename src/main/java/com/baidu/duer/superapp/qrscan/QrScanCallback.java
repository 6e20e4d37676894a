package com.baidu.duer.superapp.qrscan;

import android.app.Activity;

/**
 * Told how a QR scan that core.qrscan.QrScanManager started goes: the decoded text with its result
 * code, the scan's start, failure and cancel, and the scanner screen once it is created.
 */
public interface QrScanCallback {

    void onFinish(String scanContent, int searchResult);

    void onScanStart();

    void onScanFail();

    void onScanCancel();

    void onScanPageCreated(Activity activity);
}
