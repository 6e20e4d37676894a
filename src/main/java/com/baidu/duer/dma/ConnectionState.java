/*
 * Enumerates the phases a device connection can report; the BLE-specific phases are marked
 * deprecated.
 */
package com.baidu.duer.dma;

public enum ConnectionState {
    INITATED,
    @Deprecated
    CONNECTING_BLE,
    @Deprecated
    GETTING_DEVICE_INFO_BLE,
    @Deprecated
    PAIRING_BLE,
    @Deprecated
    DISCONNETING_BLE,
    CONNECTING_RFCOMM,
    GETTING_DEVICE_INFO_RFCOMM,
    PAIRING_RFCOMM,
    FROZEN,
    CONNECTED,
    DESTROYED
}
