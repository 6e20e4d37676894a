package com.baidu.duer.dma.utils;

/**
 * Rough distance in metres from a BLE signal strength (log-distance path loss: -59 dBm at one
 * metre, factor 2).
 */
public class RssiUtil {
    private static final double A_VALUE = 59;
    private static final double N_VALUE = 2.0;

    public static double getDistance(int rssi) {
        int iRssi = Math.abs(rssi);
        double power = (iRssi - A_VALUE) / (10 * N_VALUE);
        return Math.pow(10, power);
    }
}
