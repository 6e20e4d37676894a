/*
 * Transport used by a scan result or a data connection: RFCOMM or BLE.
 */
package com.baidu.duer.dma.channel;

public enum Channel {
    RFCOMM,
    BLE,
}
