/*
 * Work type 2. When the headset named by the profile's classic MAC is one of several connected
 * A2DP devices and exactly one device is playing, it drops the headset's links through
 * restoreFocus and opens a disconnect focus session. Just before the drop it creates a
 * DeviceWaiter. onDeviceActiveCleared passes the cleared device to the waiter, and on a match the
 * waiter calls selectActiveDevice to set an active device by reflection. The waiter is discarded
 * on a match, or when a callback arrives after its 5-second window.
 */
package a2dp.fm;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseHwProfile;

import java.util.List;

import bluetooth.probe.TimedProbe;

public class BluetoothA2dpWork extends BaseA2dpWork {

    public static final int PROFILE_TYPE = 2;
    public static final String WORK_NAME = "BtA2dpWork";
    public static final String LOG_TAG = "BtA2dpWork";

    public DeviceWaiter deviceWaiter;

    public BluetoothA2dpWork(Context context, BaseHwProfile hardwareProfile) {
        super(context, hardwareProfile);
    }


    @Override
    public int getWorkType() {
        return PROFILE_TYPE;
    }

    @Override
    public String getTag() {
        return WORK_NAME;
    }

    /**
     * Expiry is checked before matching, so a late callback only discards the waiter and never
     * selects a device; a non-matching callback within the window leaves it waiting.
     */
    @Override
    public void onDeviceActiveCleared(BluetoothDevice device) {
        if (this.deviceWaiter != null) {
            if (!this.deviceWaiter.isExpired()) {
                if (this.deviceWaiter.matches(device)) {
                    this.deviceWaiter = null;
                }
            } else {
                this.deviceWaiter = null;
            }
        }
    }

    @Override
    public void musicStreamingStart(final BluetoothDevice device) {
        this.withA2dpProxy(new A2dpCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                List<BluetoothDevice> list = bluetoothA2dp.getConnectedDevices();
                // With fewer than two connected devices, this only logs.
                if (list.size() < 2) {
                    Logger.d(LOG_TAG, "Bt musicStreamingStart onSingleFocus");
                } else if (device.getAddress().equalsIgnoreCase(getHardwareProfile().getClassicMac())) {
                    Logger.d(LOG_TAG, "Bt musicStreamingStart fm music streaming");
                    int a2dpPlaying = BluetoothA2dpWork.this.countPlayingDevices(bluetoothA2dp);
                    // Acts only when exactly one connected device is playing; if two are playing,
                    // nothing changes.
                    if (a2dpPlaying == 1) {
                        Logger.d(LOG_TAG, "Bt musicStreamingStart disConnectA2DP");
                        // Returns before markChangeTime, so a rejected attempt does not extend the
                        // 10-second window.
                        if (isChangingTooFast()) {
                            return;
                        }

                        // The time is marked before disconnecting, so another stream start within
                        // 10 s is ignored.
                        BluetoothA2dpWork.this.markChangeTime();
                        if (DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
                            // Skipped when there is no runtime device or it has no provider.
                            DeviceManager.getInstance().getRuntimeDevice().getProvider().setA2dpConnectState(FeatureIntegerType.A2DP_DISCONNECT);
                        }

                        // The waiter is created before restoreFocus so that a
                        // cleared-active-device callback raised during the drop finds it in place.
                        BluetoothA2dpWork.this.createWaiter();
                        BluetoothA2dpWork.this.restoreFocus();
                        getHardwareProfile().getFocusHandler().requestFocus(device, bluetoothA2dp);
                        return;
                    }

                }
            }

            public void onServiceDisconnected() {
            }
        });
    }

    @Override
    public void onMultiFocus(boolean checkFocus) {
        this.withA2dpProxy(new A2dpCallback() {
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                if (TextUtils.isEmpty(getHardwareProfile().getClassicMac())) {
                    Logger.d(LOG_TAG, "bt onMultiFocus mac is null");
                    return;
                }

                // Upper-cased because BluetoothAdapter.getRemoteDevice rejects addresses with
                // lower-case hex digits.
                BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(getHardwareProfile().getClassicMac().toUpperCase());
                int connectionState = bluetoothA2dp.getConnectionState(bluetoothDevice);
                Logger.d(LOG_TAG, "bt onMultiFocus connect state: " + connectionState);
                // All four conditions must hold: the headset is connected, the caller asked for a
                // focus check, exactly one device is playing, and that device is the headset.
                // Unlike musicStreamingStart, there is no throttle here and no markChangeTime.
                if (connectionState == BluetoothProfile.STATE_CONNECTED && checkFocus && BluetoothA2dpWork.this.countPlayingDevices(bluetoothA2dp) == 1 && bluetoothA2dp.isA2dpPlaying(bluetoothDevice)) {
                    Logger.d(LOG_TAG, "Bt start disConnected");
                    BluetoothA2dpWork.this.createWaiter();
                    BluetoothA2dpWork.this.restoreFocus();
                    getHardwareProfile().getFocusHandler().requestFocus(bluetoothDevice, bluetoothA2dp);
                }
            }

            public void onServiceDisconnected() {
            }
        });
    }

    @Override
    public void onSingleFocus() {
        this.withA2dpProxy(new A2dpCallback() {
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                List<BluetoothDevice> list = bluetoothA2dp.getConnectedDevices();
                if (list != null && !list.isEmpty()) {
                    BluetoothDevice bluetoothDevice = list.get(0);
                    if (!TextUtils.isEmpty(bluetoothDevice.getAddress()) && bluetoothDevice.getAddress().equalsIgnoreCase(getHardwareProfile().getClassicMac())) {
                        Logger.d(LOG_TAG, "Bt onSingleFocus mac equal");
                    }

                } else {
                    Logger.d(LOG_TAG, "Bt onSingleFocus list null");
                }
            }

            public void onServiceDisconnected() {
                Logger.d(LOG_TAG, "Bt onSingleFocus onServiceDisconnected");
            }
        });
    }

    public final void createWaiter() {
        this.deviceWaiter = new DeviceWaiter();
    }

    /**
     * Returns the first connected device whose address differs from the target's, ignoring case;
     * for example, [headset, phone] with the headset as target gives the phone. Returns null if
     * the target address is empty or no other device is connected.
     */
    public final BluetoothDevice findOtherConnectedDevice(BluetoothA2dp bluetoothA2dp, BluetoothDevice filterTarget) {
        String targetAddress = filterTarget.getAddress();
        if (TextUtils.isEmpty(targetAddress)) {
            return null;
        } else {
            List<BluetoothDevice> list = bluetoothA2dp.getConnectedDevices();
            BluetoothDevice btDevice = null;

            for (int i = 0; i < list.size(); i++) {
                BluetoothDevice device = list.get(i);
                if (!targetAddress.equalsIgnoreCase(device.getAddress())) {
                    btDevice = device;
                    break;
                }
            }

            return btDevice;
        }
    }

    /**
     * Needs both reflective methods. If the platform already reports an active device, that device
     * is applied again; otherwise the first connected device other than btDevice is chosen, and if
     * there is none, only an error is logged.
     */
    public void selectActiveDevice(final BluetoothDevice btDevice) {
        this.withA2dpProxy(new A2dpCallback() {
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                if (BluetoothA2dpWork.this.supportsActiveDevice(bluetoothA2dp)) {
                    BluetoothDevice activeDevice = BluetoothA2dpWork.this.fetchActiveDevice(bluetoothA2dp);
                    if (activeDevice == null) {
                        activeDevice = BluetoothA2dpWork.this.findOtherConnectedDevice(bluetoothA2dp, btDevice);
                        if (activeDevice == null) {
                            Logger.e(LOG_TAG, "setActiveDevice btDevice is null");
                            return;
                        }

                        BluetoothA2dpWork.this.applyActiveDevice(bluetoothA2dp, activeDevice);
                    } else {
                        BluetoothA2dpWork.this.applyActiveDevice(bluetoothA2dp, activeDevice);
                    }
                }

            }

            public void onServiceDisconnected() {
            }
        });
    }

    /**
     * Waits up to 5000 ms, the timeout it gives TimedProbe, for the headset's
     * active-device-cleared callback.
     */
    public class DeviceWaiter extends TimedProbe {

        public String macAddress;

        @Override
        public int timeoutMillis() {
            return 5000;
        }

        public DeviceWaiter() {
            // The MAC is captured when the waiter is created, so later changes to the profile's
            // MAC do not affect it.
            this.macAddress = getHardwareProfile().getClassicMac();
        }

        @Override
        public boolean matches(Object deviceObj) {
            if (deviceObj instanceof BluetoothDevice) {
                BluetoothDevice device = (BluetoothDevice) deviceObj;
                // A match starts selectActiveDevice as a side effect before returning true.
                if (!TextUtils.isEmpty(device.getAddress()) && device.getAddress().equalsIgnoreCase(this.macAddress)) {
                    selectActiveDevice(device);
                    return true;
                }

                return false;
            }
            return false;
        }
    }
}
