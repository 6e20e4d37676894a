/*
 * Translates system Bluetooth broadcasts into calls on the device layer. Each onReceive reads the
 * device extra, the hardware profile of the runtime device and the selected DMA device once, then
 * branches on the action: ACL changes for the selected device's connect address go to the profile,
 * A2DP and headset connection changes feed DeviceManager's tryConnectByProfile and its listeners,
 * an A2DP disconnect may trigger a DMA reconnect, an SCO audio connect posts a DisconnectedEvent,
 * and the adapter turning off fails a pending connection and destroys the current DMA device.
 */
package com.baidu.duer.superapp.device.observer;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.event.DisconnectedEvent;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseHwProfile;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import org.greenrobot.eventbus.EventBus;

public class BTStateBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "BluetoothStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d(TAG, "onReceive:::" + action);
        // Adapter state broadcasts carry no device extra, so device can be null; each device-based
        // branch checks isInvalidDevice before using it.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Stays null when there is no runtime device; every later call into the profile is guarded
        // by a null check.
        BaseHwProfile hwProfile = null;
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            hwProfile = DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile();
        }
        DmaDevice selectedDmaDevice = DeviceUtils2.getSelectedDmaDevice();
        // A switch on a String throws NullPointerException if the intent has no action.
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                if (isInvalidDevice(device)) return;
                Logger.d(TAG, "蓝牙acl:" + device.getName() + "已链接");
                // Only ACL events whose address matches the selected device's connect address,
                // ignoring case, reach the profile; 1 is passed for connected and 0 for
                // disconnected.
                if (hwProfile != null && selectedDmaDevice != null && device.getAddress().equalsIgnoreCase(selectedDmaDevice.getConnectMac())) {
                    hwProfile.onAclStateChanged(1);
                }
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                if (isInvalidDevice(device)) return;
                Logger.d(TAG, "蓝牙acl:" + device.getName() + "断开链接");
                if (hwProfile != null && selectedDmaDevice != null && device.getAddress().equalsIgnoreCase(selectedDmaDevice.getConnectMac())) {
                    hwProfile.onAclStateChanged(0);
                }
                break;

            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                // -1 is the default when the extra is absent, which matches neither state and
                // falls to the logging branch.
                int a2dpState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                if (isInvalidDevice(device)) {
                    Logger.e(TAG, "device: a2dp state changed,but device is null! state value: " + a2dpState);
                    return;
                }
                boolean isAppForeground = ActivityLifecycleManager.getInstance().isAppForeground();
                // On connect the profile records the device before listeners are told; the DMA
                // link is started only while the app is in the foreground, but tryConnectByProfile
                // runs regardless.
                if (BluetoothProfile.STATE_CONNECTED == a2dpState) {
                    Logger.d(TAG, "a2dp connected: " + device.getAddress());
                    if (hwProfile != null) {
                        hwProfile.addDevice(device);
                    }
                    DeviceManager.getInstance().notifyListeners(true, device);
                    if (isAppForeground && DeviceManager.getInstance().getRuntimeDevice() != null) {
                        DeviceManager.getInstance().getRuntimeDevice().connectDma();
                    }
                    DeviceManager.getInstance().tryConnectByProfile(BluetoothProfile.A2DP, device, true);
                } else if (BluetoothProfile.STATE_DISCONNECTED == a2dpState) {
                    // On disconnect tryConnectByProfile is told first, then the profile drops the
                    // device and listeners hear of it, before the selected device is even checked.
                    DeviceManager.getInstance().tryConnectByProfile(BluetoothProfile.A2DP, device, false);
                    Logger.d(TAG, "a2dp disconnected: " + device.getAddress());
                    if (hwProfile != null) {
                        hwProfile.removeDevice(device);
                    }
                    DeviceManager.getInstance().notifyListeners(false, device);
                    if (selectedDmaDevice == null) {
                        Logger.d(TAG, "selectedDmaDevice is null!  --> a2dp");
                        return;
                    }
                    // Sound mode 1 reconnects when the disconnected device is not the selected
                    // connect address, mode 0 only when it is; both also need the app in the
                    // foreground, reconnect enabled and not already reconnecting, and the selected
                    // DMA device connected. For example, in mode 0 a disconnect from the selected
                    // address written in lower case still matches and calls connectDma.
                    if (selectedDmaDevice.getSoundMode() == 1) {
                        if (isAppForeground && hwProfile != null && hwProfile.isReconnectEnabled() && !hwProfile.isReconnecting()
                                && !device.getAddress().equalsIgnoreCase(selectedDmaDevice.getConnectMac())
                                && DeviceUtils2.isSelectedDmaConnected() && DeviceManager.getInstance().getRuntimeDevice() != null) {
                            DeviceManager.getInstance().getRuntimeDevice().connectDma();
                        }
                    } else if (selectedDmaDevice.getSoundMode() == 0) {
                        if (isAppForeground && hwProfile != null && hwProfile.isReconnectEnabled() && !hwProfile.isReconnecting()
                                && device.getAddress().equalsIgnoreCase(selectedDmaDevice.getConnectMac())
                                && DeviceUtils2.isSelectedDmaConnected() && DeviceManager.getInstance().getRuntimeDevice() != null) {
                            Logger.e(TAG, "a2dp reconnect after disconnected: " + device.getAddress());
                            DeviceManager.getInstance().getRuntimeDevice().connectDma();
                        }
                    }
                } else {
                    Logger.d(TAG, "a2dp connectState: " + intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) + " --> " + device.getAddress());
                }
                break;

            case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:
                if (isInvalidDevice(device)) {
                    Logger.e(TAG, "playing state onReceive:device is null!");
                    return;
                }
                // Playing changes are dropped without a selected DMA device, even when the
                // broadcast's device is valid.
                if (selectedDmaDevice == null) {
                    Logger.d(TAG, "selectedDmaDevice is null!  --> playing");
                    return;
                }
                int playingState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                // Only the start of playback while the app is in the foreground reaches the
                // profile; a stop is only logged.
                if (BluetoothA2dp.STATE_PLAYING == playingState) {
                    Logger.d(TAG, "device: " + device.getAddress() + " a2dp开始播放");
                    if (hwProfile != null && ActivityLifecycleManager.getInstance().isAppForeground()) {
                        hwProfile.musicStreamingStart(device);
                    }
                } else if (BluetoothA2dp.STATE_NOT_PLAYING == playingState) {
                    Logger.d(TAG, "device: " + device.getAddress() + " a2dp停止播放");
                }
                break;

            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                if (isInvalidDevice(device)) {
                    Logger.e(TAG, "hfp onReceive:device is null!");
                    return;
                }
                int headState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                // Headset connects and disconnects only feed tryConnectByProfile; other states are
                // logged.
                if (BluetoothProfile.STATE_CONNECTED == headState) {
                    DeviceManager.getInstance().tryConnectByProfile(BluetoothProfile.HEADSET, device, true);
                    Logger.d(TAG, "hfp connected: " + device.getAddress());
                } else if (BluetoothProfile.STATE_DISCONNECTED == headState) {
                    DeviceManager.getInstance().tryConnectByProfile(BluetoothProfile.HEADSET, device, false);
                    Logger.d(TAG, "hfp disconnected: " + device.getAddress());
                } else {
                    Logger.d(TAG, "hfp connectState: " + intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) + " --> " + device.getAddress());
                }
                break;

            case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED:
                if (isInvalidDevice(device)) return;
                int hsState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                // The SCO audio link going down is only logged, while it coming up posts a
                // DisconnectedEvent.
                if (BluetoothHeadset.STATE_AUDIO_DISCONNECTED == hsState) {
                    Logger.d(TAG, "sco disconnected: " + device.getAddress());
                } else if (BluetoothHeadset.STATE_AUDIO_CONNECTED == hsState) {
                    Logger.d(TAG, "sco connected: " + device.getAddress());
                    EventBus.getDefault().post(new DisconnectedEvent());
                }
                break;

            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // The default 0 matches neither STATE_ON nor STATE_OFF, so a missing extra does
                // nothing.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_ON:
                        Logger.w(TAG, "蓝牙开启");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Logger.w(TAG, "蓝牙关闭");
                        // With a connection engine present, a connect context that has no error
                        // yet is failed with DmaError 51; a context that already holds an error is
                        // left as is, and the current DMA device is destroyed either way.
                        if (!ConnectionStateEngine.isEmpty()) {
                            DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
                            if (connectContext != null && connectContext.getError() == null) {
                                ConnectionStateEngine.getInstance().fail(new DmaError(51, "bluetooth is closed"));
                            }
                            DeviceManager.getInstance().destroyCurrentDmaDevice();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Treats a missing device or an empty address as invalid, so branches past this check can call
     * getAddress and compare it.
     */
    public final boolean isInvalidDevice(BluetoothDevice device) {
        return device == null || TextUtils.isEmpty(device.getAddress());
    }
}
