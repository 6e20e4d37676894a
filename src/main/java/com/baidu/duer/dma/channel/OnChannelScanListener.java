/*
 * Receives each reported ScanFilterResult, and any DmaError, from an IScanner during a scan.
 */
package com.baidu.duer.dma.channel;

public interface OnChannelScanListener {

    void onDeviceFound(ScanFilterResult scanResult);

    void onError(DmaError error);

}
