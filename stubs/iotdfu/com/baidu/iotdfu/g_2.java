/* Stand-in for the BLE DFU library's log listener (com.baidu.iotdfu.g_2; the first commit holds only the library's
 * DfuRequestBuilder and DfuSessionController). */
package com.baidu.iotdfu;

/**
 * The DFU log listener: told each log line of a device's DFU run with its level (0 debug, 1 verbose, 5 info,
 * 10 application, 15 warning, 20 error, as the OTA logger sorts them).
 */
public interface g_2 {
    void a(String deviceAddress, int level, String message);
}
