/*
 * Chooses LanScanner's send targets: group address, per-host sweep, or both.
 */
package com.baidu.dueros.libscan;

import com.baidu.evnonex.common.NotProguard;

@NotProguard
public enum LanScannerMode {
    MULTICAST, UNICAST, MIXED
}
