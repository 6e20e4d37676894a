/*
 * Profile for devices that support both FM and A2DP, identified by PROFILE_ID 1.
 * queryConnectedDevices opens an asynchronous A2DP profile proxy, decides whether this device's
 * classic MAC is the target and reports the outcome through ConnectCallback. It closes the proxy
 * on each path of onServiceConnected. The scanning flag is set by every query and cleared only by
 * resetScanning, and it feeds isInScanWindow in the base class. Music streaming is ignored for
 * firmware older than 0.9.19, and a completed connect starts A2DP and then signals the session
 * ready.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.util.BleUtils;

import java.util.List;

import a2dp.fm.BluetoothA2dpWork;
import a2dp.fm.FmWorkHandler;

/**
 * 支架
 */
public class BracketHwProfile extends BaseHwProfile {

    public static final String TAG = "BracketProfileProxy";
    /**
     * Returned by getProfileId and copied into profileId by initProfile.
     */
    public static final int PROFILE_ID = 1;

    public boolean scanning = false;

    public BracketHwProfile(Context context, DmaDevice dm) {
        super(context, dm);
        // Runs after the base constructor, so the dispatcher and controller it uses already exist.
        initProfile();
    }

    @Override
    public void onDevicesConnected(List<BluetoothDevice> devices) {

    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void onWorkSelected(BluetoothDevice device, int workType) {
        // Only work type 1 acts, and only when the current work is a BluetoothA2dpWork; other
        // combinations are ignored.
        if (workType == 1) {
            FmWorkHandler h = getA2dpController().getCurrentWork();
            if (h instanceof BluetoothA2dpWork) {
                //首选作用
                ((BluetoothA2dpWork) h).selectActiveDevice(device);
            }
        }
    }

    /**
     * Results arrive later on the proxy callback. A type other than 0 or 1 only sets scanning and
     * clears fast connect, and never calls the callback.
     */
    public void queryConnectedDevices(int type, ConnectCallback callback) {

        //置为扫描状态
        scanning = true;
        setFastConnectState(false);
        if (type == 0) {
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(appContext, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
                    List<BluetoothDevice> devices = a2dp.getConnectedDevices();
                    String classicBluetoothMac = getClassicMac();

                    if (!TextUtils.isEmpty(classicBluetoothMac)) {
                        // getRemoteDevice accepts only upper-case addresses, so the MAC is
                        // upper-cased first.
                        String bracketMac = classicBluetoothMac.toUpperCase();
                        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bracketMac);

                        // Type 0, first rule: the device's own MAC being connected and playing is
                        // enough to report it as the target.
                        if (a2dp.getConnectionState(d) == BluetoothA2dp.STATE_CONNECTED) {
                            if (a2dp.isA2dpPlaying(d)) {
                                callback.onTargetConnected(d,devices);
                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                                return;
                            }

                        }

                    }
                    // Second rule: the device is the target only when it is the only A2DP device
                    // connected. Example: one connected device whose address is not this MAC, or
                    // two connected devices, both lead to onFallback and onFmStop.
                    if (devices != null && devices.size() == 1 && !TextUtils.isEmpty(classicBluetoothMac)) {
                        boolean equalsIgnoreCase = classicBluetoothMac.equalsIgnoreCase(devices.get(0).getAddress());
                        if (equalsIgnoreCase) {
                            callback.onTargetConnected(devices.get(0),devices);
                        } else {
                            callback.onFallback(a2dp);
                            getA2dpController().onFmStop();
                        }
                    } else {
                        callback.onFallback(a2dp);
                        getA2dpController().onFmStop();
                    }
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {

                }
            }, BluetoothProfile.A2DP);

        } else if (type == 1) {
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(appContext, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {

                    BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
                    // 连接设备少于2个
                    if (a2dp.getConnectedDevices().size() < 2) {
                        callback.onUnavailable();
                    } else {
                        List<BluetoothDevice> devices = a2dp.getConnectedDevices();
                        String classicBluetoothMac = getClassicMac();

                        if (!TextUtils.isEmpty(classicBluetoothMac)) {
                            String bracketMac = classicBluetoothMac.toUpperCase();
                            BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bracketMac);

                            boolean isCharge = false;
                            int isPlaying = 0;

                            // One pass sets isCharge when this MAC is among the connected devices
                            // and counts how many connected devices are playing.
                            for (int i = 0; i < devices.size(); i++) {
                                if (classicBluetoothMac.equalsIgnoreCase(devices.get(i).getAddress())) {
                                    isCharge = true;
                                }
                                if (a2dp.isA2dpPlaying(devices.get(i))) {
                                    isPlaying = isPlaying + 1;
                                }
                            }

                            // When this MAC is not among the connected devices, d is still
                            // reported as the target.
                            if (!isCharge) {
                                callback.onTargetConnected(d,devices);
                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                                return;
                            }
                            // Example: three connected devices with two playing, including d,
                            // report d; if d is the only one playing, the count is 1 and the code
                            // falls through to onFallback.
                            if (isPlaying >= 2) {
                                if (a2dp.isA2dpPlaying(d)) {
                                    callback.onTargetConnected(d,devices);
                                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                                    return;
                                }
                            }
                        }
                        // Also reached when the classic MAC is empty; in this case the fallback
                        // restores focus rather than stopping FM.
                        callback.onFallback(a2dp);
                        restoreFocus();

                    }
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                }

                // Only the type 1 listener reports unavailable when the proxy disconnects; the
                // type 0 listener ignores it.
                @Override
                public void onServiceDisconnected(int profile) {

                    callback.onUnavailable();

                }
            }, BluetoothProfile.A2DP);


        }

    }

    public interface ConnectCallback {
        void onTargetConnected(BluetoothDevice device,List<BluetoothDevice> devices);

        void onFallback(BluetoothA2dp a2dp);

        void onUnavailable();
    }

    public void resetScanning() {
        scanning = false;
    }

    @Override
    public void setCheckFocus(boolean check) {
        getA2dpController().setCheckFocus(check);
    }

    /**
     * Missing information or an empty version counts as not low. Per the comparison's -1 result, a
     * firmware such as 0.9.18 is low, while 0.9.19 and later are not.
     */
    public final boolean isLowVersion() {
        if (dmaDevice.getInformation() != null) {
            String version = dmaDevice.getInformation().getFirmwareVersion();
            if (!TextUtils.isEmpty(version)) {
                //固件版本号小于0.9.19
                int flag = BleUtils.compareVersion(version, "0.9.19");
                //-1小于，0等于,1大于
                Logger.d(TAG,"firmwareVersion: "+version + " | " +"flag: "+ flag );
                if (flag == -1) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void onReady() {
        getSession().notifyReady();
    }

    @Override
    public void onConnectComplete() {
        // A2DP is started before the session is told the profile is ready.
        connectA2dp();
        onReady();
        Logger.d(TAG,"BracketProfileProxy connectComplete");

    }

    @Override
    public void musicStreamingStart(BluetoothDevice device) {
        // Low-version firmware drops the event before it reaches the A2DP controller.
        if (isLowVersion()) {
            Logger.d(TAG,"musicStreamingStart isLowVersion");
            return;
        }
        super.musicStreamingStart(device);
    }


    @Override
    public int getProfileId() {
        return PROFILE_ID;
    }
}
