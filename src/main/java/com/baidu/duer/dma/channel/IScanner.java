/*
 * Shared scanner contract. setScanFilter stores the filter and listener that startScan then uses.
 */
package com.baidu.duer.dma.channel;

public interface IScanner {

    void setScanFilter(IScanFilter scanFilter, OnChannelScanListener scanListener);

    void startScan();

    void stopScan();

}
