package com.baidu.duer.superapp.device.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.superapp.device.model.DmaDevice;

/**
 * The device part's helpers under one name: Bluetooth and pairing checks of BleUtils, the selected DMA device's
 * lookups of DeviceUtils2, and whether A2DP is connected.
 */
public final class DeviceUtils {

    private DeviceUtils() {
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

    public static void checkFirstBoot() {
        BleUtils.checkFirstBoot();
    }

    public static boolean isIntervalElapsed() {
        return BleUtils.isIntervalElapsed();
    }

    public static boolean isNeedShowVoiceTips() {
        return BleUtils.isNeedShowVoiceTips();
    }

    public static String getDeviceDisplayName(String address) {
        return BleUtils.getDeviceDisplayName(address);
    }

    public static String getErrorMessage(DmaError error) {
        return BleUtils.getErrorMessage(error);
    }

    public static void openNotificationSettings(Context context) {
        BleUtils.openNotificationSettings(context);
    }

    public static void fillDeviceImages(DmaDevice device, String client) {
        DeviceUtils2.fillDeviceImages(device, client);
    }

    public static DmaDevice findDmaDeviceByMac(String mac) {
        return DeviceUtils2.findDmaDeviceByMac(mac);
    }

    public static String getBluetoothDeviceName(String mac) {
        return DeviceUtils2.getBluetoothDeviceName(mac);
    }

    public static int getChannelIndex(Channel channel) {
        return DeviceUtils2.getChannelIndex(channel);
    }

    public static DmaDevice getFirstDmaDevice() {
        return DeviceUtils2.getFirstDmaDevice();
    }

    public static DmaDevice getSelectedDmaDevice() {
        return DeviceUtils2.getSelectedDmaDevice();
    }

    public static boolean isSelectedDmaConnected() {
        return DeviceUtils2.isSelectedDmaConnected();
    }

    public static void pauseAudio() {
        DeviceUtils2.pauseAudio();
    }

    /** Whether the phone has an A2DP (media audio) link to a Bluetooth device. */
    public static boolean isA2dpAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        try {
            return adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }
}
