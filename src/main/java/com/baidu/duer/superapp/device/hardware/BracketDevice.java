/*
 * Drives a DMA-connected hardware device with an FM feature, a sound mode setting and A2DP output
 * switching. Construction initialises the FM controller and applies the saved sound mode. It also
 * registers with the process lifecycle so the FM controller is told when the whole app goes to
 * background or foreground. When the DMA connection completes, it reads the FM state, posts it as
 * a sticky event and opens the FM display once per Bluetooth MAC, then queries features, syncs
 * state, refreshes FM settings and may post an auto-play event. switchOutputDevice sets a
 * switching flag, which resetSwitching and setSoundMode clear, and reports its choice through a
 * SwitchCallback from a short-lived A2DP profile proxy.
 */
package com.baidu.duer.superapp.device.hardware;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.PreferenceUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.FmController;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.HintConfigLoader;
import com.baidu.duer.superapp.device.bean.FmStateEvent;
import com.baidu.duer.superapp.device.event.AutoPlayEvent;
import com.baidu.duer.superapp.device.hardware.output.HardwareEventHandler;
import com.baidu.duer.superapp.device.hardware.output.HardwareOutput;
import com.baidu.duer.superapp.device.util.PrefKeys;
import com.baidu.duer.superapp.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BracketDevice extends BaseHardwareDevice implements LifecycleObserver {
    private static final String TAG = "BracketDevice";

    public static final int MODE_FM = 1;
    /**
     * Last FM state read from the device in onConnectComplete or written through setFmState.
     */
    private int fmState;
    /**
     * Only 0 or 1 is ever stored here; other values passed to setSoundMode leave it unchanged.
     */
    private int soundMode = 0;
    /**
     * True from the start of switchOutputDevice until resetSwitching runs, directly or through
     * setSoundMode; read by isSwitching.
     */
    private boolean switching = false;
    private Context mContext;
    /**
     * Index handed to applySoundMode: mode 0 maps to 1 and mode 1 maps to 2, so the initial 1
     * matches mode 0.
     */
    private int soundModeIndex = 1;
    /**
     * Stays -1 until the device answers the request in initVoiceCommandState;
     * isVoiceCommandEnabled is true only when it equals 1.
     */
    private int voiceCommandState = -1;

    public BracketDevice(Context context, DmaDevice mDMADevice) {
        super(context, mDMADevice);
        // mContext must be assigned before init(), because init passes it to FmController.
        mContext = context;
        init();
        // ProcessLifecycleOwner reports start and stop for the app as a whole, not for one
        // activity, so the two handlers below follow app visibility; release removes this
        // observer.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onAppBackground() {
        FmController.getInstance().setBackground(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onAppForeground() {
        FmController.getInstance().setBackground(false);
        // autoRefresh is inherited state; when it is set, coming back to the foreground re-enables
        // FM auto-refresh.
        if (autoRefresh) {
            refreshFmSetting();
        }
    }

    @Override
    protected void init() {
        super.init();
        FmController.getInstance().init(mContext);

        // Uses the sound mode from DeviceManager's settings when they exist, otherwise mode 0;
        // both paths go through setSoundMode, which also clears the switching flag.
        if (DeviceManager.getInstance().getSoundSettings() != null) {
            int soundMode = DeviceManager.getInstance().getSoundSettings().getSoundMode();
            Logger.d(TAG, "BracketDevice setSoundMode: " + soundMode);
            setSoundMode(soundMode);
        } else {
            Logger.d(TAG, "BracketDevice setSoundMode default");
            setSoundMode(0);
        }

    }

    @Override
    public void release() {
        super.release();
        // Leaves the FM controller in background mode, as if the app had left the foreground,
        // before lifecycle callbacks to this instance stop.
        FmController.getInstance().setBackground(true);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    @Override
    public void onConnectComplete() {
        // The FM state request is asynchronous; the calls after it run without waiting for the
        // callback.
        getDmaDevice().getDataGateway().getState(FeatureIntegerType.FM,
                new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload payload) {
                        if (payload instanceof GetStatePayload) {
                            Dma.State state = ((GetStatePayload) payload).getState();
                            fmState = state.getInteger();
                            EventBus.getDefault().postSticky(new FmStateEvent(fmState));
                            // The initFm flag is stored per Bluetooth MAC. The FM display
                            // therefore opens only on the first successful FM state read for each
                            // device, and later connections of the same device only post the
                            // state.
                            String key = getDmaDevice().getBtMac() + "-initFm";
                            boolean hasSettedFM = (boolean) PreferenceUtil.get(mContext, key, false);
                            Logger.d(TAG, "getFMInfo success:: FMInfo=" + fmState + ", hasSettedFM = " + hasSettedFM);
                            if (!hasSettedFM) {
                                PreferenceUtil.put(mContext, key, true);
                                openFmDisplay();
                            }
                        }
                    }
                });
        queryFeatures();
        syncDeviceState();
        Logger.d(TAG, "BracketDevice connectComplete");
        refreshFmSetting();
        autoPlayAfterConnect();
    }

    @Override
    protected void initVoiceCommandState() {
        Logger.d(TAG, "initVoiceCmdState:::");
        super.initVoiceCommandState();

        getDmaDevice().getVoiceCommandState(new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                // Other payload types are ignored, leaving voiceCommandState at its earlier value,
                // or -1 if the device never answered.
                if (!(payload instanceof GetStatePayload)) {
                    return;
                }
                int state = ((GetStatePayload) payload).getState().getInteger();
                Logger.d(TAG, "getVoiceCommandState: " + state);
                voiceCommandState = state;
            }
        });
    }

    private void autoPlayAfterConnect() {
        // Falls back to PrefKeys' default when the preference is unset. The event is sticky, so a
        // subscriber that registers later still receives it.
        boolean isEnableAutoPlayAfterConnect = PreferenceUtils.get(BaseApplication.sContext, PrefKeys
                .getAutoPlayKey(), PrefKeys.isAutoPlayEnabledByDefault());
        Logger.d(TAG, "BracketDevice ::autoPlayAfterDmaConnected:: isEnableAutoPlayAfterConnect=" + isEnableAutoPlayAfterConnect);
        if (isEnableAutoPlayAfterConnect) {
            EventBus.getDefault().postSticky(new AutoPlayEvent());
        }
    }

    private void refreshFmSetting() {
        // Turns auto-refresh on only when the device has reported its information and FM is
        // enabled; this method never turns it off.
        if (getDmaDevice().getInformation() != null && FmController.isEnabled()) {
            FmController.getInstance().setAutoRefresh(true);
        }
    }

    private void openFmDisplay() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_from", 3);
        ARouter.getInstance()
                .build("/device/FmDisplayActivity").with(bundle).navigation(mContext);
    }

    @Override
    public void setSoundMode(int mode) {
        int index;
        // Example: setSoundMode(1) stores soundMode 1 and applies index 2, while setSoundMode(5)
        // changes neither field and applies nothing.
        switch (mode) {
            case 0:
                soundMode = mode;
                index = 1;
                break;
            case 1:
                soundMode = mode;
                index = 2;
                break;
            default:
                index = -1;
                break;
        }

        if (index != -1) {
            soundModeIndex = index;
            applySoundMode(index);
        }
        // The switching flag is cleared even when the mode was not recognised.
        resetSwitching();
    }

    @Override
    public void setPlaybackEnabled(boolean enabled) {
        getOutput().setPlaybackEnabled(enabled);
    }

    @Override
    protected int getSoundModeIndex() {
        return soundModeIndex;
    }

    @Override
    public void syncDeviceState() {
        getEventDelegate().syncDeviceState();
    }

    @Override
    public void startMusicStreaming(BluetoothDevice device) {
        // Firmware older than 0.9.19 returns here without starting streaming on the output.
        if (isLowVersion()) {
            Logger.d(TAG, "musicStreamingStart isLowVersion");
            return;
        }
        getOutput().startMusicStreaming(device);
    }

    @Override
    protected boolean isSwitching() {
        return switching;
    }

    @Override
    public boolean isVoiceCommandEnabled() {
        return voiceCommandState == 1;
    }

    public int getFmState() {
        return fmState;
    }

    public void setFmState(int fmState) {
        getDmaDevice().getDataGateway().setState(FeatureIntegerType.FM, fmState
                , new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload payload) {
                        if (payload instanceof SetStatePayload) {
                            Logger.d(TAG, "setFMInfo success:: FMInfo=" + ((SetStatePayload) payload).getState().getInteger());
                        }
                    }
                });
        // The field is updated at once, before the device confirms; the callback only logs the
        // value the device reports back.
        this.fmState = fmState;
    }

    public int getSoundMode() {
        return this.soundMode;
    }

    public void resetSwitching() {
        switching = false;
    }

    private boolean isLowVersion() {
        if (getDmaDevice().getInformation() != null) {
            String firmwareVersion = getDmaDevice().getInformation().getFirmwareVersion();
            if (!TextUtils.isEmpty(firmwareVersion)) {
                // A compareVersion result of -1 is treated as older than 0.9.19. Missing device
                // information or an empty version counts as not low.
                int flag = HintConfigLoader.compareVersion(firmwareVersion, "0.9.19");
                Logger.d(TAG, "firmwareVersion: " + firmwareVersion + " | flag: " + flag);

                if (flag == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * tws和手机之间a2dp设备的切换
     *
     * @param switchType 0:  tws <-> 手机    1:  tws <->  双手机
     */
    public void switchOutputDevice(int switchType, final SwitchCallback callback) {
        // switching is set before any check and is not cleared in this method. Output is disabled
        // first and is never re-enabled here.
        switching = true;
        setOutputEnabled(false);
        // Types 0 and 1 each open an A2DP profile proxy; any other type only sets the flag and
        // disables output, and the callback is never called.
        if (switchType == 0) {
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(getContext(), new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    BluetoothA2dp a2dpProfile = (BluetoothA2dp) proxy;
                    List<BluetoothDevice> a2dpConnectedDevice = a2dpProfile.getConnectedDevices();
                    String needConnectedDeviceAdd = getDefaultAddress();
                    if (!TextUtils.isEmpty(needConnectedDeviceAdd)) {
                        // getRemoteDevice expects an upper-case address, hence toUpperCase on the
                        // stored default address.
                        BluetoothDevice needA2dpDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(needConnectedDeviceAdd.toUpperCase());
                        int state = a2dpProfile.getConnectionState(needA2dpDevice);
                        // When the default device is connected and already streaming, it is
                        // selected at once and the proxy closed without switching output.
                        if (state == BluetoothA2dp.STATE_CONNECTED && a2dpProfile.isA2dpPlaying(needA2dpDevice)) {
                            Log.d(TAG, "do change when fm music stream is playing");
                            callback.onDeviceSelected(needA2dpDevice, a2dpConnectedDevice);
                            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                            return;
                        }
                    }
                    // Otherwise the default device is selected only if it is the single connected
                    // A2DP device. With no default address, zero or several connected devices, or
                    // one other device, the callback gets the profile and output switches to the
                    // default.
                    if (a2dpConnectedDevice != null && a2dpConnectedDevice.size() == 1 && !TextUtils.isEmpty(needConnectedDeviceAdd)) {
                        if (needConnectedDeviceAdd.equalsIgnoreCase(a2dpConnectedDevice.get(0).getAddress())) {
                            callback.onDeviceSelected(a2dpConnectedDevice.get(0), a2dpConnectedDevice);
                        } else {
                            callback.onA2dpReady(a2dpProfile);
                            getOutput().switchToDefault();
                        }
                    } else {
                        callback.onA2dpReady(a2dpProfile);
                        getOutput().switchToDefault();
                    }

                    // The proxy is closed right after the callback returns, so callbacks must use
                    // the profile synchronously.
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);

                }

                // For type 0 a proxy disconnection is not reported to the callback.
                @Override
                public void onServiceDisconnected(int profile) {

                }
            }, BluetoothProfile.A2DP);
        } else if (switchType == 1) {
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(getContext(), new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    BluetoothA2dp a2dpProfile = (BluetoothA2dp) proxy;
                    // Fewer than two connected A2DP devices fails the dual-phone switch at once.
                    if (a2dpProfile.getConnectedDevices().size() < 2) {
                        callback.onSwitchFailed();
                    } else {
                        List<BluetoothDevice> a2dpConnectedDevice = a2dpProfile.getConnectedDevices();
                        String needConnectedDeviceAdd = getDefaultAddress();
                        if (!TextUtils.isEmpty(needConnectedDeviceAdd)) {
                            BluetoothDevice needA2dpDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(needConnectedDeviceAdd.toUpperCase());
                            boolean checkConnectedFlag = false;
                            int playingA2dpDeviceNum = 0;
                            // One pass both checks whether the default device is connected and
                            // counts how many connected devices are streaming.
                            for (int i = 0; i < a2dpConnectedDevice.size(); i++) {
                                if (needConnectedDeviceAdd.equalsIgnoreCase(a2dpConnectedDevice.get(i).getAddress())) {
                                    checkConnectedFlag = true;
                                }
                                if (a2dpProfile.isA2dpPlaying(a2dpConnectedDevice.get(i))) {
                                    playingA2dpDeviceNum++;
                                }
                            }
                            // A default device that is not among the connected ones is still
                            // selected, with the connected list passed along.
                            if (!checkConnectedFlag) {
                                callback.onDeviceSelected(needA2dpDevice, a2dpConnectedDevice);
                                Log.d(TAG, "do change when dma device not connected");
                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                                return;
                            }

                            // With two or more streams playing and the default device among them,
                            // the default device is selected; e.g. two devices both streaming, one
                            // being the default, takes this branch.
                            if (playingA2dpDeviceNum >= 2 && a2dpProfile.isA2dpPlaying(needA2dpDevice)) {
                                callback.onDeviceSelected(needA2dpDevice, a2dpConnectedDevice);
                                Log.d(TAG, "do change when two music stream playing");
                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                                return;
                            }
                        }

                        // Reached when no default address is known or no earlier branch returned;
                        // the callback gets the profile and the output is refreshed.
                        callback.onA2dpReady(a2dpProfile);
                        refreshOutput();
                    }
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    // Unlike type 0, losing the proxy during a dual-phone switch reports a
                    // failure.
                    callback.onSwitchFailed();
                }
            }, BluetoothProfile.A2DP);
        }
    }

    /**
     * Receives the outcome of switchOutputDevice: onDeviceSelected gets the chosen device and the
     * connected A2DP list, onA2dpReady gets the open profile, and onSwitchFailed covers the
     * dual-phone failures.
     */
    public interface SwitchCallback {
        void onDeviceSelected(BluetoothDevice bluetoothDevice, List<BluetoothDevice> a2dpConnectedDevice);

        void onA2dpReady(BluetoothA2dp a2dpProfile);

        void onSwitchFailed();
    }

    @Override
    public void onDevicesChanged(List<BluetoothDevice> devices) {
    }

    @Override
    public void onDeviceEvent(BluetoothDevice device, int state) {
        // Only state 1 is forwarded, and only when the current output implements
        // HardwareEventHandler; other states are dropped.
        if (state == 1) {
            final HardwareOutput output = getOutput().getCurrentOutput();
            if (output instanceof HardwareEventHandler) {
                ((HardwareEventHandler) output).handleDeviceEvent(device);
            }
        }
    }
}
