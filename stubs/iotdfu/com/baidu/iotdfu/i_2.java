/* Stand-in for the BLE DFU library's progress listener (com.baidu.iotdfu.i_2; the first commit holds only the
 * library's DfuRequestBuilder and DfuSessionController). */
package com.baidu.iotdfu;

/**
 * The DFU progress listener of one device run, keyed by the device address: the version the device reports
 * after the upgrade (a), the process starting (b), progress in percent with the current and average speed (f),
 * completion (i) and errors (d: code, error type, message; 4118 a repeated upgrade, 4119 a device that does not
 * support it), and the connection and mode steps in between (c, e, g, h, j, k).
 */
public interface i_2 {
    void a(String deviceAddress, String versionAfterOTA);

    void b(String deviceAddress);

    void c(String deviceAddress);

    void d(String deviceAddress, int error, int errorType, String message);

    void e(String deviceAddress);

    void f(String deviceAddress, int percent, float speed, float avgSpeed);

    void g(String deviceAddress);

    void h(String deviceAddress);

    void i(String deviceAddress);

    void j(String deviceAddress);

    void k(String deviceAddress);
}
