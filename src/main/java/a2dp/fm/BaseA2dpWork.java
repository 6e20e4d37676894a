/*
 * Shared base for A2DP work strategies. It holds the application context and hardware profile,
 * wraps the DMA module calls that connect or drop A2DP and HFP, and reaches BluetoothA2dp's
 * setActiveDevice and getActiveDevice by reflection. Most operations get a short-lived A2DP proxy
 * through withA2dpProxy, act inside the callback, and close the proxy as soon as the callback
 * returns. setCheckFocus counts the connected devices and hands off to the subclass's
 * onSingleFocus when there are fewer than two, or onMultiFocus otherwise. lastChangeTime,
 * markChangeTime and isChangingTooFast let subclasses throttle state changes to one per 10
 * seconds.
 */
package a2dp.fm;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseHwProfile;

import java.lang.reflect.Method;
import java.util.List;

import logging.Logger2;

public abstract class BaseA2dpWork implements FmWorkHandler {

    public static final String TAG = "A2dpWork";

    /**
     * The value 2 serves both as the profile id passed to getProfileProxy, where
     * BluetoothProfile.A2DP is 2, and as the hardware-profile id checked in restoreFocus.
     */
    public static final int PROFILE_A2DP = 2;
    public static final String SET_ACTIVE_DEVICE = "setActiveDevice";
    public static final String GET_ACTIVE_DEVICE = "getActiveDevice";

    /**
     * 0 means no change has been marked yet, so the first isChangingTooFast call returns false.
     */
    public long lastChangeTime = 0;

    public BaseHwProfile hardwareProfile;
    public Context context;

    public BaseA2dpWork(Context context, BaseHwProfile hardwareProfile) {
        this.context = context;
        this.hardwareProfile = hardwareProfile;
    }

    @Override
    public void restoreFocus() {
        Logger.d(TAG, "A2dpWork#disConnectA2DP");
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule != null) {
            dmaModule.disconnectA2dpProfile();

            // HFP is also dropped, but only when the hardware profile's current id is 2.
            if (getHardwareProfile().getCurrentProfileId() == PROFILE_A2DP) {
                dmaModule.disconnectHfpProfile();
            }
        }
    }

    /**
     * The state is reported only through the callback; with no DMA module, nothing is called back.
     */
    public void queryConnectState(IProfileStateCallback profileStateCall){
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule != null) {
            dmaModule.getA2dpConnectState(profileStateCall);
        }
    }

    public BluetoothDevice fetchActiveDevice(BluetoothA2dp bluetoothA2dp) {
        if (bluetoothA2dp == null) {
            Logger.e(TAG, "getActiveDevice, bluetoothA2dp is null");
            return null;
        } else {
            try {
                // Looked up by name at run time; any failure, including the method being absent,
                // is caught and returns null.
                Method method = bluetoothA2dp.getClass().getMethod(GET_ACTIVE_DEVICE);
                BluetoothDevice bluetoothDevice = (BluetoothDevice)method.invoke(bluetoothA2dp);
                if (bluetoothDevice != null) {
                    Logger.d(TAG, "getActiveDevice, name : " + bluetoothDevice.getName());
                    Logger.d(TAG, "getActiveDevice, address : " + bluetoothDevice.getAddress());
                } else {
                    Logger.d(TAG, "getActiveDevice -> active device is null");
                }

                return bluetoothDevice;
            } catch (Exception e) {
                Logger.e(TAG, "getActiveDevice, error : ", e);
                return null;
            }
        }
    }

    /**
     * Counts connected devices that are currently streaming; with three connected and one playing,
     * this returns 1. The proxy must be non-null.
     */
    public int countPlayingDevices(BluetoothA2dp bluetoothA2dp) {
        List<BluetoothDevice> list = bluetoothA2dp.getConnectedDevices();

        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            boolean a2dpPlaying = bluetoothA2dp.isA2dpPlaying(list.get(i));
            if (a2dpPlaying) {
                count++;
            }
        }

        return count;
    }

    public boolean isChangingTooFast() {
        // Returns true within 10000 ms of the last markChangeTime; for example, 4 s later is too
        // fast and 11 s later is allowed. The method does not update the time itself.
        if (System.currentTimeMillis() - lastChangeTime < 10000) {
            Logger.d(TAG, "change a2dp state fast");
            return true;
        }
        return false;
    }

    /**
     * True only when both method names appear among the proxy's public methods; if reflection
     * throws, the flags found so far decide the result.
     */
    public boolean supportsActiveDevice(BluetoothA2dp bluetoothA2dp) {
        boolean hasSetActive = false;
        boolean hasGetActive = false;

        try {
            Method[] methods = bluetoothA2dp.getClass().getMethods();
            int length = methods.length;

            for (int i = 0; i < length; ++i) {
                Method method = methods[i];
                if ("setActiveDevice".equals(method.getName())) {
                    hasSetActive = true;
                    Logger.d(TAG, "support method: setActiveDevice");
                }

                if ("getActiveDevice".equals(method.getName())) {
                    hasGetActive = true;
                    Logger.d(TAG, "support method: getActiveDevice");
                }
            }

            Logger.d(TAG, "is support? setActiveDevice: " + hasSetActive + " | getActiveDevice" + hasGetActive);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!hasSetActive) {
            return false;
        } else {
            if (!hasGetActive) {
                return false;
            }
        }

        return true;
    }

    public void markChangeTime() {
        this.lastChangeTime = System.currentTimeMillis();
    }

    public abstract String getTag();

    public abstract int getWorkType();

    public abstract void onMultiFocus(boolean checkFocus);

    public abstract void onSingleFocus();

    public void onDeviceActiveSet(BluetoothDevice device) { }

    public void onDeviceActiveCleared(BluetoothDevice device) { }

    /**
     * Does nothing unless both the DMA module and its device exist; the profile is marked
     * A2DP-connected as soon as the connect request is issued, not when it completes.
     */
    public void reallyConnectA2dp(BluetoothDevice bluetoothDevice) {
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule != null && dmaModule.getDmaDevice() != null) {
            Logger.d(TAG, "do reallyConnectA2dp: " + bluetoothDevice.getAddress());
            dmaModule.getDmaDevice().getChannelManage().connectToA2DP(bluetoothDevice);
            getHardwareProfile().markA2dpConnected();
        }
    }

    public boolean applyActiveDevice(BluetoothA2dp bluetoothA2dp, BluetoothDevice bluetoothDevice){
        if (bluetoothA2dp == null) {
            Logger.e(TAG, "bluetoothA2dp is null");
            return false;
        } else {
            try {
                Logger.d(TAG, "setActiveDevice:" + bluetoothDevice.getAddress());
                Method method = bluetoothA2dp.getClass().getMethod(SET_ACTIVE_DEVICE, BluetoothDevice.class);
                Object result = method.invoke(bluetoothA2dp, bluetoothDevice);
                // A null or non-Boolean return makes this unboxing throw, which the catch turns
                // into false.
                boolean opResult = (Boolean) result;
                Logger.d(TAG, "setActiveDevice success:" + opResult);
                return opResult;
            } catch (Exception e) {
                Logger.e(TAG, "setActiveDevice, error : ", e);
                return false;
            }
        }
    }

    public BaseHwProfile getHardwareProfile() {
        return this.hardwareProfile;
    }

    /**
     * The proxy is closed right after onA2dpReady returns, so callbacks must finish their work
     * with it synchronously and must not keep the reference.
     */
    public void withA2dpProxy(final A2dpCallback callback) {
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(this.context, new BluetoothProfile.ServiceListener() {

            @Override
            public void onServiceDisconnected(int profileType) {
                callback.onServiceDisconnected();
            }

            @Override
            public void onServiceConnected(int reqType, BluetoothProfile profile){
                BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) profile;
                callback.onA2dpReady(bluetoothA2dp);
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                adapter.closeProfileProxy(reqType, profile);
            }
        }, PROFILE_A2DP);
    }

    @Deprecated
    public void tryDisconnectA2dp() {
        // An interrupted profile consumes the flag and skips this one disconnect; otherwise the
        // profile is marked disconnecting before the links are dropped.
        if (!getHardwareProfile().isInterrupted()) {
            Logger.d(TAG, "tryDisconnectA2DP start");
            getHardwareProfile().markDisconnecting();
            restoreFocus();
        } else {
            getHardwareProfile().setInterrupted(false);
            Logger.d(TAG, "tryDisconnectA2DP interrupt");
        }
    }

    @Override
    public void musicStreamingStart(BluetoothDevice device) { }

    /**
     * All connected devices are reported to the profile first, then one device or none leads to
     * onSingleFocus and two or more lead to onMultiFocus(checkFocus).
     */
    @Override
    public void setCheckFocus(boolean checkFocus) {
        withA2dpProxy(new A2dpCallback() {
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                List<BluetoothDevice> list = bluetoothA2dp.getConnectedDevices();
                getHardwareProfile().onDevicesConnected(list);
                if (list.size() < 2) {
                    Logger2.withTag(TAG).debug("onSingleFocus");
                    BaseA2dpWork.this.onSingleFocus();
                    return;
                }
                Logger2.withTag(TAG).debug("onMultiFocus");
                BaseA2dpWork.this.onMultiFocus(checkFocus);
            }

            public void onServiceDisconnected() {
            }
        });
    }

    @Override
    public void stopWork() {
        getHardwareProfile().stopWork();
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void connectA2dp() {
        // Only the not-connected callback starts a connection, using the device the callback
        // supplies; an already-connected state is only logged.
        this.queryConnectState(new IProfileStateCallback() {
            @Override
            public void onConnected(BluetoothDevice bluetoothDevice) {
                Logger.d(TAG, "a2dp is connected when connectA2DP method call");
            }

            @Override
            public void onDisconnect() { }

            @Override
            public void onNotConnected(BluetoothDevice bluetoothDevice) {
                reallyConnectA2dp(bluetoothDevice);
            }
        });
    }

    @Override
    public void onDeviceNotConnected(BluetoothDevice device) { }

}
