/*
 * Static helpers around the connected device. DMA devices are looked up in DeviceConnectionManager
 * lists by connect MAC or by selection. getFirmwareVersion2, getClassicBluetoothMac2,
 * getProductId3 and getSerialNumber2 read the information of the DMA device that DeviceManager
 * holds, returning an empty string when the device or its information is missing. Engine checks
 * consult ConnectionStateEngine and always test isEmpty before getInstance. A2DP devices are read
 * through a short-lived profile proxy, and the remaining methods are small display, audio and
 * image helpers.
 */
package com.baidu.duer.superapp.device.util;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.authentication.DmaAuthenticationManager;
import com.baidu.duer.dma.authentication.message.PeripheralAuthenticationInfo;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.utils.AudioUtils;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.devicemodule.message.DeviceDisconnectedPayload;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;
import com.baidu.duer.superapp.service.dma.AvrcpProvider;

import java.util.List;
import java.util.Locale;

import app.audio2.ClickTracker;
import logging.Logger2;

/**
 * 有关连接设备的帮助类
 */
public class DeviceUtils2 {

    public static final String TAG = "DeviceUtils";

    // DMA设备和蓝牙设备匹配查找
    public static DmaDevice findDmaDeviceByBluetooth(List<BluetoothDevice> bluetoothDevices) {
        // Empty input returns null at once. The outer loop runs over bluetoothDevices, so the
        // first address in input order that has a match wins.
        if (bluetoothDevices.size() == 0) {
            return null;
        }
        List<BaseDevice> devices = DeviceConnectionManager.getInstance()
                .getDevicesContaining("bluetooth_dma");
        if (devices.size() == 0) {
            return null;
        }

        for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
            for (BaseDevice baseDevice : devices) {
                // Entries of the core BluetoothDevice type are cast to DmaDevice. The address
                // comparison is exact and case-sensitive, unlike in getProductIdByMac.
                if (baseDevice instanceof com.baidu.duer.superapp.core.device.bean.BluetoothDevice) {
                    DmaDevice dmaDeviceMatched = (DmaDevice) baseDevice;
                    if (TextUtils.equals(bluetoothDevice.getAddress(), dmaDeviceMatched.getConnectMac())) {
                        return dmaDeviceMatched;
                    }
                }
            }
        }
        return null;
    }

    public static DmaDevice findDmaDeviceByMac(String selectedMac) {
        // Exact, case-sensitive MAC match; returns null when no listed device matches.
        List<DmaDevice> devices = DeviceConnectionManager.getInstance()
                .getDevicesContaining("bluetooth_dma");

        for (DmaDevice device : devices) {
            if (TextUtils.equals(selectedMac, device.getConnectMac())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Receives one snapshot of the connected A2DP devices, or notice that the profile service went
     * away.
     */
    public interface ProfileCallback {
        void onDevicesConnected(List<BluetoothDevice> devices);

        void onServiceDisconnected(int profileId);
    }

    public static void connectA2dpProfile(Context context, ProfileCallback callback) {
        // Without an adapter the method returns and the callback is never invoked, so callers must
        // not wait on it.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            Logger2.withTag(TAG).info("Bluetooth is not supported on this hardware platform");
            return;
        }
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profileId, BluetoothProfile proxy) {
                BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
                List<BluetoothDevice> devices = a2dp.getConnectedDevices();
                if (null != callback) {
                    callback.onDevicesConnected(devices);
                }
                // The proxy is closed right after reading, so the callback gets a single snapshot
                // rather than later updates.
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profileId, proxy);
            }

            @Override
            public void onServiceDisconnected(int profileId) {
                if (null != callback) {
                    callback.onServiceDisconnected(profileId);
                }
            }
        }, BluetoothProfile.A2DP);
    }

    public static String getBluetoothDeviceName(String bluetoothMac) {
        // A null or empty MAC returns an empty string before the adapter is touched. The address
        // is upper-cased with Locale.US because getRemoteDevice accepts only upper-case addresses.
        if (TextUtils.isEmpty(bluetoothMac)) {
            return "";
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(bluetoothMac.toUpperCase(Locale.US));
        if (null != bluetoothDevice) {
            return bluetoothDevice.getName();
        }
        return "";
    }

    public static DmaDevice getFirstDmaDevice() {
        // Returns the first entry of the bluetooth_dma type list, or null when that list is empty.
        List<BaseDevice> dmaDevices = DeviceConnectionManager.getInstance().getDevicesByType("bluetooth_dma");
        if (dmaDevices.isEmpty()) {
            return null;
        }
        return (DmaDevice) dmaDevices.get(0);
    }

    public static DeviceDisconnectedPayload getDisconnectPayload(final String mac) {

        // Starts with placeholder values. The setters run in order inside the try, so an
        // exception, such as when no DMA device is held, keeps the placeholders for every field
        // not yet set.
        DeviceDisconnectedPayload payload = new DeviceDisconnectedPayload("unknow_sn",
            "unknow_product_id", "unknow_firmware");
        try {
            com.baidu.duer.dma.DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
            payload.setProductId(dmaDevice.getInformation().getProductId());
            payload.setFirmwareVersion(dmaDevice.getInformation().getFirmwareVersion());
            payload.setSerialNumber(dmaDevice.getInformation().getSerialNumber());
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }

        Logger2.withTag(TAG).verbose("getDisconnectPayload:" + payload);
        return payload;
    }

    public static String getProductIdByMac(String selectedMac) {
        // Returns an empty string when no device matches or when any exception, such as a failed
        // cast, stops the search. The MAC match ignores case.
        String productId = "";
        try {
            List<BaseDevice> dmaDevices = DeviceConnectionManager.getInstance()
                .getDevicesContaining("bluetooth_dma");
            for (BaseDevice baseDevice : dmaDevices) {
                if (((com.baidu.duer.superapp.core.device.bean.BluetoothDevice) baseDevice).getConnectMac().equalsIgnoreCase(
                    selectedMac)) {
                    productId = baseDevice.getProductId();
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
        return productId;
    }

    public static String getFirmwareVersion2() {
        // Returns an empty string when no DMA device or information is held. A null from
        // getFirmwareVersion itself passes through, which callers handle with TextUtils.isEmpty.
        com.baidu.duer.dma.DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice != null && dmaDevice.getInformation() != null) {
            return dmaDevice.getInformation().getFirmwareVersion();
        }
        return "";
    }

    public static String getClassicBluetoothMac2() {

        com.baidu.duer.dma.DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice != null && dmaDevice.getInformation() != null) {
            return dmaDevice.getInformation().getClassicBluetoothMac();
        }
        return "";
    }

    public static String getProductId3() {
        com.baidu.duer.dma.DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice != null && dmaDevice.getInformation() != null) {
            return dmaDevice.getInformation().getProductId();
        }
        return "";
    }

    /**
     * 获取用户在设备管理界面选中的dma设备
     */
    public static DmaDevice getSelectedDmaDevice() {
        // Null when nothing is selected or the selection lacks the bluetooth_dma type; a selection
        // that has that type is cast to DmaDevice.
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (null == baseDevice) {
            Logger2.withTag(TAG).verbose("getSelectedDmaDevice, no selected dma device!");
            return null;
        } else if (!baseDevice.containsType("bluetooth_dma")) {
            Logger2.withTag(TAG).verbose("getSelectedDmaDevice, selected device is not a dma device!");
            return null;
        }
        return (DmaDevice) baseDevice;
    }

    public static String getSerialNumber2() {
        com.baidu.duer.dma.DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice != null && dmaDevice.getInformation() != null) {
            return dmaDevice.getInformation().getSerialNumber();
        }
        return "";
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getRealMetrics gives the full display width, without subtracting system decorations.
        display.getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    // 连接引擎存在，且未销毁、未连接、未冻结、未初始化
    public static boolean isEngineIdle() {
        // The conditions are ordered so that getInstance is reached only after isEmpty shows an
        // engine exists.
        return !ConnectionStateEngine.isEmpty() && !ConnectionStateEngine.getInstance().isDestroyed()
            && !ConnectionStateEngine.getInstance().isConnected()
            && ConnectionStateEngine.getInstance().getState() != ConnectionState.FROZEN
            && !ConnectionStateEngine.getInstance().isInited();
    }

    /**
     * Gives the same result as isEngineConnected, which performs the same isEmpty check.
     */
    public static boolean isSelectedDmaConnected() {
        // 是否有连接选中的设备
        if (ConnectionStateEngine.isEmpty()) {
            return false;
        }
        // 判断connected标志位
        if (isEngineConnected()) {
            return true;
        }
        return false;
    }

    public static void pauseAudio() {
        // Any failure of the AVRCP pause, including a missing service, is swallowed so the local
        // player step still runs.
        try {
            AvrcpProvider avrcpProvider = Skeleton.getInstance().generateServiceInstance(AvrcpProvider.class);
            avrcpProvider.sendCommand("PAUSE");
        } catch (Throwable throwable) {
        }

        // The local channel player is deactivated only when ClickTracker does not report a fast
        // click, and only if it is an active IChannelMediaPlayer.
        if (!ClickTracker.getInstance().isFastClick()) {
            IMediaPlayer mediaPlayer = AudioUtils.getMediaPlayer3();
            if (mediaPlayer != null && mediaPlayer instanceof IChannelMediaPlayer) {
                IChannelMediaPlayer dcsChannelMediaPlayer = (IChannelMediaPlayer) mediaPlayer;
                if (dcsChannelMediaPlayer.isActive()) {
                    dcsChannelMediaPlayer.setActive(false);
                }
            }
        }
    }

    /**
     * 根据client参数设置设备的图片和图标
     */
    public static void fillDeviceImages(DmaDevice baseDevice, String client) {
        // A null client leaves the images unchanged; an unknown client gets generic default image
        // and icon addresses.
        if (client != null) {
            SupportedDeviceItem item = DeviceConnectionManager.getInstance()
                .findSupportedItemByClient(client);
            if (item != null) {
                baseDevice.setImage(item.clientImage);
                baseDevice.setIcon(item.clientIcon);
            } else {
                baseDevice.setImage("https://static.example/app/oneapp/images/home_other_dma@2x.png");
                baseDevice.setIcon("https://static.example/app/oneapp/icons/home_device_Bluetooth@2x.png");
            }
        }
    }

    public static float dpToPx(Context context, float dp) {
        // For example, 16 dp at density 2.0 gives 32.0 px.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return dp * displayMetrics.density;
    }

    public static int getChannelIndex(Channel channel) {
        // RFCOMM maps to index 0; every other channel, including null, maps to 1.
        if (channel == Channel.RFCOMM) {
            return 0;
        }
        else {
            return 1;
        }
    }

    public static PeripheralAuthenticationInfo getPeripheralAuthInfo(){
        return DmaAuthenticationManager.getInstance().getPeripheralAuthenticationInfo();
    }

    public static boolean isEngineConnected() {
        return !ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected();
    }
}
