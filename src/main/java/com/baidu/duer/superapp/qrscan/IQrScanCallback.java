package com.baidu.duer.superapp.qrscan;

/**
 * Told the text of the code the scanner read.
 */
public interface IQrScanCallback {

    void onFinish(String qrCode);
}
