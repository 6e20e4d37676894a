/*
 * Common contract for scanners: start with a listener, stop, and release.
 */
package com.baidu.duer.besota.bluetooth.scanner;

import listener.ScanListener;

public interface Scanner {
    void startScan(ScanListener listener);

    void stopScan();

    void close();
}
