package com.baidu.duer.superapp.device.util;

import android.content.Context;

import com.baidu.duer.dma.channel.DmaError;

/**
 * Bluetooth, pairing and first-run checks of the connect screens (the sums are BleUtils').
 */
public final class DeviceUtils3 {

    private DeviceUtils3() {
    }

    /** Result of the Bluetooth permission and switch check of {@link #startBluetoothUtilActivity}. */
    public interface PairCallback extends BleUtils.PairCallback {
    }

    public static void startBluetoothUtilActivity(BleUtils.PairCallback callback) {
        BleUtils.startBluetoothUtilActivity(callback);
    }

    public static boolean isBluetoothOpened() {
        return BleUtils.isBluetoothOpened();
    }

    public static boolean isBluetoothLeSupported(Context context) {
        return BleUtils.isBluetoothLeSupported(context);
    }

    public static boolean isServiceReady() {
        return BleUtils.isServiceReady();
    }

    public static String getDeviceDisplayName(String address) {
        return BleUtils.getDeviceDisplayName(address);
    }

    public static String getErrorMessage(DmaError error) {
        return BleUtils.getErrorMessage(error);
    }

    public static void checkFirstBoot() {
        BleUtils.checkFirstBoot();
    }

    public static boolean isIntervalElapsed() {
        return BleUtils.isIntervalElapsed();
    }

    public static boolean isNeedShowVoiceTips() {
        return BleUtils.isNeedShowVoiceTips();
    }
}
