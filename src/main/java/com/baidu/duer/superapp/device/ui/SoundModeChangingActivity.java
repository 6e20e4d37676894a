/*
 * Screen that sends the user to the system Bluetooth settings to move audio away from the
 * connected DMA device, then reacts to what gets connected there. Tapping the button hides it,
 * shows the state text, registers an A2dpConnectionListener on the runtime device's hardware
 * profile and launches the settings screen. If an A2DP connect then arrives for an address other
 * than the DMA connect MAC, the selected device is switched to BT mode with that address, this
 * screen finishes, and the BT display screen opens with the device name. An EventBus subscription
 * closes the screen when the connection is DESTROYED or FROZEN. On destroy, if settings were
 * opened while the app is in the foreground, the runtime device is asked to ensureA2dpNormalWork.
 */
package com.baidu.duer.superapp.device.ui;

import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.model.DmaDevice;

import app.util5.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger2;

import a2dp.fm.DeviceListener;

import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

/**
 * SoundModeSettingActivity.openChangingActivity opens this screen through this route path.
 */
@Route(path = "/device/SoundModeChangingActivity")
public class SoundModeChangingActivity extends CommonTitleActivity implements View.OnClickListener {
    public static final String TAG = "SoundModeChangingAc";

    public View goSettingView;
    public TextView stateText;
    public Button connectButton;
    /**
     * Set only by openBluetoothSettings; onDestroy reads it to decide whether to call
     * ensureA2dpNormalWork.
     */
    public boolean openedBluetoothSettings = false;

    @Override
    public String getTitleName() {
        return getString(R.string.device_sound_mode_changing_title);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_sound_mode_changing);
        StatisticsUtil.onEvent("b0000400015");
        goSettingView = findViewById(R.id.go_setting);
        stateText = (TextView) findViewById(R.id.txt_state);
        connectButton = (Button) findViewById(R.id.btn_go_connect);
        // The button hides itself and shows the state text before settings opens, so the screen
        // cannot be triggered twice from the same view.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectButton.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                openBluetoothSettings();
            }
        });
        // Registration lets onBTDeviceStateEvent receive events; it is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * The listener is registered before settings is launched, so a connect the user makes there is
     * already observed; with no runtime device or profile, settings still opens but nothing reacts
     * to it.
     */
    public final void openBluetoothSettings() {
        if (DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile() != null) {
            Log.d(TAG, "openSetting addA2dpObserver");
            DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile()
                    .registerListener(new A2dpConnectionListener());
        }
        // Set before startActivity, so it stays true even if the launch below fails.
        openedBluetoothSettings = true;
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        // NEW_TASK puts the system settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A launch failure is only logged; the screen stays open showing the state text.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error(e, "get exception here");
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
    }

    /**
     * Assumes the selected device is a DmaDevice, since the cast is unchecked; the caller in
     * A2dpConnectionListener checks instanceof first.
     */
    public final void applySoundMode(int mode) {
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        ((DmaDevice) baseDevice).setSoundMode(mode);
        // Persists the changed mode and notifies the device list observers.
        DeviceConnectionManager.getInstance().saveAndNotifyList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile() != null) {
            Log.d(TAG, "onDestroy_removeA2dpObserver");
            DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile().unregisterListener(null);
        }

        // Both conditions are needed: ensureA2dpNormalWork runs only if settings was opened from
        // here and the app is still in the foreground.
        if (openedBluetoothSettings && ActivityLifecycleManager.getInstance().isAppForeground()) {
            if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                DeviceManager.getInstance().getRuntimeDevice().ensureA2dpNormalWork();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
        // Only DESTROYED and FROZEN close the screen; CONNECTED and every other state leave it as
        // is.
        ConnectionState state = event.getConnectionState();
        if (state == ConnectionState.CONNECTED) {
            return;
        }
        if (state == ConnectionState.DESTROYED || state == ConnectionState.FROZEN) {
            // The isFinishing check avoids a second finish when the screen is already closing.
            if (!isFinishing()) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * All of the work happens in onDeviceConnected. onDeviceDisconnected does nothing.
     */
    public class A2dpConnectionListener implements DeviceListener {
        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            if (null == device) {
                return;
            }
            // Acts only while the DMA connection engine exists and reports connected; otherwise
            // the connect is ignored.
            if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {
                Log.d(TAG, "ChangeBtMode onA2dpConnected from setting: " + device.getAddress());
                DeviceConnectContext cxt = ConnectionStateEngine.getInstance().getConnectContext();
                // A MAC other than the DMA connect MAC (case-insensitive) means another device
                // took over.
                if (cxt != null && !device.getAddress().equalsIgnoreCase(cxt.getConnectMac())) {
                    BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                    if (baseDevice instanceof DmaDevice) {
                        applySoundMode(SoundModeSettingActivity.SOUND_MODE_BT);
                        ((DmaDevice) baseDevice).setA2dpMac(device.getAddress());
                        Logger.d(TAG, "other device a2dp connect success! mac is " + device.getAddress());
                    }
                    // The order is: finish, open BTDisplayActivity, and then store the name under
                    // key_bt_display_name, which SoundModeSettingActivity.onResume reads to reopen
                    // the BT display screen.
                    if (!isFinishing()) {
                        finish();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("ssid", device.getName());
                    ARouter.getInstance().build("/device/BTDisplayActivity").with(bundle).navigation();
                    PrefsUtils.putDefaultPref(SoundModeChangingActivity.this,
                            "key_bt_display_name",
                            device.getName());
                    return;
                }
                // If the connected address is the DMA MAC itself (or there is no context), the
                // event is only logged and the screen stays open.
                Log.d(TAG, "cxt :" + cxt + " device Address equals to dma Mac");
            }
        }
    }
}
