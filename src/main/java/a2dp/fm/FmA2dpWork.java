/*
 * Keeps the A2DP link of the device whose classic MAC the hardware profile reports connected, and
 * takes A2DP playback back when other phones stream. Each entry point goes through withA2dpProxy
 * and does its work in onA2dpReady. There it turns the stored MAC into a BluetoothDevice and reads
 * its connection state. A target that is not connected gets reallyConnectA2dp, usually followed by
 * a focus-handler call. When another device is playing, it either switches the active device or
 * stops work and asks the focus handler to reconnect. retryCount is kept across calls and limits
 * how often streaming events can trigger these actions.
 */
package a2dp.fm;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseHwProfile;

import java.util.List;

/**
 * fm a2dp 抢占逻辑
 */

public class FmA2dpWork extends BaseA2dpWork {

    /**
     * Returned by getTag; LOG_TAG is used for log output.
     */
    public static final String TAG = "FmA2dpWork";

    /**
     * Only ever incremented in this class, through isRetryLimitReached, so once it passes 3 every
     * later check reports the limit reached.
     */
    public int retryCount = 0;
    public static final String LOG_TAG = "FmA2dpWork";
    public static final int WORK_TYPE = 1;

    public FmA2dpWork(Context context, BaseHwProfile baseHwProfile) {
        super(context, baseHwProfile);
    }

    @Override
    public int getWorkType() {
        return WORK_TYPE;
    }

    /**
     * 多设备连接时，确保固定设备的a2dp已连接，需要时检查播放焦点
     */
    @Override
    public void onMultiFocus(final boolean isCheckFocus) {
        // All work runs in onA2dpReady; if the service disconnects instead, the empty handler
        // means the check is skipped.
        withA2dpProxy(new A2dpCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp a2dp) {
                // Without a stored MAC there is no target device, and getRemoteDevice would reject
                // the address, so the check ends here.
                if (TextUtils.isEmpty(getHardwareProfile().getClassicMac())) {
                    Logger.d(LOG_TAG, "Fm onMultiFocus mac is null");
                    return;
                }

                // Uppercased because BluetoothAdapter.getRemoteDevice accepts only upper-case hex
                // addresses.
                BluetoothDevice mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(getHardwareProfile().getClassicMac().toUpperCase());
                Logger.d(LOG_TAG, "Fm onMultiFocus connect state: " + a2dp.getConnectionState(mDevice));
                // Any state other than connected, including connecting or disconnecting, starts a
                // connection and passes the device to connectFocus with 1 here, where the
                // single-device path passes 0.
                if (a2dp.getConnectionState(mDevice) != BluetoothProfile.STATE_CONNECTED) {
                    reallyConnectA2dp(mDevice);
                    getHardwareProfile().getFocusHandler().connectFocus(mDevice, a2dp, 1);
                } else {
                    // Already connected: record that on the profile, and only when asked check
                    // whether another device holds playback.
                    getHardwareProfile().markA2dpConnected();
                    Logger.d(LOG_TAG, "Fm onMultiFocus isCheckFocus: " + isCheckFocus);
                    if (isCheckFocus) {
                        checkA2dpPlaying(mDevice, a2dp);
                    }
                }
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
    }

    /**
     * 单设备连接时，确保固定设备的a2dp已连接
     */
    @Override
    public void onSingleFocus() {
        handleSingleFocus(false);
    }

    /**
     * Shared by onSingleFocus with false and forceRestoreA2dp with true; with true, a reconnect
     * skips connectFocus, so only reallyConnectA2dp runs.
     */
    private void handleSingleFocus(final boolean isCheckFocus) {
        withA2dpProxy(new A2dpCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp a2dp) {
                if (TextUtils.isEmpty(getHardwareProfile().getClassicMac())) {
                    Logger.d(LOG_TAG, "Fm onSingleFocus mac is null");
                    return;
                }
                BluetoothDevice mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(getHardwareProfile().getClassicMac().toUpperCase());
                Logger.d(LOG_TAG, "Fm onSingleFocus connect state: " + a2dp.getConnectionState(mDevice));
                if (a2dp.getConnectionState(mDevice) != BluetoothProfile.STATE_CONNECTED) {
                    Logger.d(LOG_TAG, "Fm onSingleFocus onNotConnected: " + mDevice.getAddress());
                    reallyConnectA2dp(mDevice);
                    if (!isCheckFocus) {
                        getHardwareProfile().getFocusHandler().connectFocus(mDevice, a2dp, 0);
                    }
                } else {
                    Logger.d(LOG_TAG, "Fm onSingleFocus onConnected: " + mDevice.getAddress());
                    getHardwareProfile().markA2dpConnected();
                }
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    /**
     * 固定设备的a2dp没有在播放，而其他设备在播放时，抢回a2dp焦点
     */
    private void checkA2dpPlaying(BluetoothDevice device, BluetoothA2dp a2dp) {
        List<BluetoothDevice> mDevices = a2dp.getConnectedDevices();
        // A target that is already playing has nothing to reclaim.
        if (a2dp.isA2dpPlaying(device)) {
            Logger.d(LOG_TAG, "Fm checkoutA2dpPlaying isPlaying");
            return;
        }
        BluetoothDevice mPlayingA2dpDevice = null;
        // Scans every connected device; if several are playing, the last one in list order is
        // kept, since only whether it differs from the target matters.
        for (int i = 0; i < mDevices.size(); i++) {
            if (a2dp.isA2dpPlaying(mDevices.get(i))) {
                mPlayingA2dpDevice = mDevices.get(i);
            }
        }

        // Acts only when some other address is playing, comparing addresses without regard to
        // case; if nothing plays, nothing changes.
        if (mPlayingA2dpDevice != null
                && !mPlayingA2dpDevice.getAddress().equalsIgnoreCase(device.getAddress())) {
            Logger.d(LOG_TAG, "Fm checkoutA2dpPlaying reconnectA2DP");
            // Focus is cleared on the profile first, then either the active device is switched
            // directly or, without that support, work is stopped and the focus handler reconnects
            // with 3.
            getHardwareProfile().setA2dpFocus(false);
            if (supportsActiveDevice(a2dp)) {
                applyActiveDevice(a2dp, device);
            } else {
                stopWork();
                getHardwareProfile().getFocusHandler().connectOnFm(device, a2dp, 3);
            }
        }
    }

    /**
     * 未连接时直接连接a2dp
     */
    @Override
    public void connectA2dp() {
        // Connects only when the query reports not connected; an already connected device is just
        // marked, and a disconnect report is ignored.
        queryConnectState(new IProfileStateCallback() {
            @Override
            public void onConnected(BluetoothDevice device) {
                getHardwareProfile().markA2dpConnected();
                Logger.d(LOG_TAG, "a2dp is connected when connectA2DP method call");
            }

            @Override
            public void onDisconnect() {
            }

            @Override
            public void onNotConnected(BluetoothDevice device) {
                reallyConnectA2dp(device);
            }
        });
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Reports the connected A2DP list to the profile, then with fewer than two devices runs the
     * single-device path with isCheckFocus true; otherwise it leaves a playing target alone,
     * clears focus and stops work for a connected but idle target, and reconnects a target that is
     * not connected.
     */
    public void forceRestoreA2dp() {
        withA2dpProxy(new A2dpCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp a2dp) {
                String mac = getHardwareProfile().getClassicMac();
                if (TextUtils.isEmpty(mac)) {
                    Logger.d(LOG_TAG, "Fm forceRestoreA2dp mac is null");
                    return;
                }

                List<BluetoothDevice> a2dpDevices = a2dp.getConnectedDevices();
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase());
                getHardwareProfile().onDevicesConnected(a2dpDevices);
                // Zero or one connected device counts as single-device, for example only the
                // target or only one other phone.
                if (a2dpDevices.size() < 2) {
                    Logger.d(LOG_TAG, "forceRestoreA2dp onSingleFocus");
                    handleSingleFocus(true);
                } else {
                    //多手机连接
                    Logger.d(LOG_TAG, "forceRestoreA2dp onMultiFocus");
                    if (a2dp.isA2dpPlaying(device)) {
                        Logger.d(LOG_TAG, "Fm forceRestoreA2dp isPlaying");
                        return;
                    } else {
                        if (a2dp.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                            getHardwareProfile().setA2dpFocus(false);
                            stopWork();
                        } else {
                            reallyConnectA2dp(device);
                        }
                    }
                }
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    /**
     * 有设备开始播放音乐时，按已连接设备数处理a2dp焦点
     */
    @Override
    public void musicStreamingStart(final BluetoothDevice device) {
        withA2dpProxy(new A2dpCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp a2dp) {
                String mac = getHardwareProfile().getClassicMac();
                if (TextUtils.isEmpty(mac)) {
                    Logger.d(LOG_TAG, "Fm musicStreamingStart mac is null");
                    return;
                }
                List<BluetoothDevice> a2dpDevices = a2dp.getConnectedDevices();
                BluetoothDevice mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase());
                // While the target is mid-connect or mid-disconnect the event is dropped, rather
                // than acted on in that passing state.
                if (a2dp.getConnectionState(mDevice) == BluetoothProfile.STATE_CONNECTING
                        || a2dp.getConnectionState(mDevice) == BluetoothProfile.STATE_DISCONNECTING) {
                    Logger.d(LOG_TAG, "Fm device a2dp is connecting");
                    return;
                }
                if (a2dpDevices.size() < 2) {
                    Logger.d(LOG_TAG, "Fm musicStreamingStart onSingleFocus");
                    // The && short-circuits, so retryCount grows only for streams from a
                    // non-target device; the first three such events rerun the single-device path,
                    // and the fourth gives 4 > 3 and is skipped.
                    if (!mac.equalsIgnoreCase(device.getAddress()) && !isRetryLimitReached()) {
                        onSingleFocus();
                    }
                } else {
                    if (a2dp.isA2dpPlaying(mDevice)) {
                        Logger.d(LOG_TAG, "Fm music streaming Normal focus");
                        return;
                    }
                    if (!mac.equalsIgnoreCase(device.getAddress())) {
                        Logger.d(LOG_TAG, "Fm musicStreamingStart bt music streaming");
                        // Order matters: a too-fast change returns before the counter is touched;
                        // then the counter is checked and the change time recorded before
                        // switching.
                        if (isChangingTooFast()) return;
                        if (isRetryLimitReached()) return;
                        markChangeTime();
                        if (supportsActiveDevice(a2dp)) {
                            applyActiveDevice(a2dp, mDevice);
                        } else {
                            stopWork();
                            getHardwareProfile().getFocusHandler().connectOnFm(mDevice, a2dp, 2);
                        }
                    } else {
                        Logger.d(LOG_TAG, "Fm musicStreamingStart Normal focus");
                    }
                }
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    /**
     * Pre-increments retryCount on every call, so calls return false for counts 1 to 3 and true
     * from the fourth on; making the check uses up a retry.
     */
    private boolean isRetryLimitReached() {
        if (++retryCount > 3) {
            return true;
        }
        return false;
    }
}
