/*
 * Settings screen that switches the selected DMA device between FM mode (0) and BT mode (1) over
 * A2DP. onResume shows the device's stored mode. Tapping an item only highlights it and enables
 * the change button when it differs from the stored mode. The change button shows a progress bar
 * with an 8-second timeout and starts changeSoundMode, which works only through a
 * BracketHwProfile. That call queries connected devices and waits on callbacks or registered
 * DeviceListeners. When the DMA MAC reconnects (to FM) or disconnects while another device remains
 * (to BT), handleA2dpConnected or handleA2dpDisconnected saves the mode and A2DP MAC, finishes,
 * and opens the matching display screen. If the switch to BT is unavailable,
 * SoundModeChangingActivity is opened to let the user switch manually.
 */
package com.baidu.duer.superapp.device.ui;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BracketHwProfile;

import java.util.List;

import app.util5.PrefsUtils;

import a2dp.fm.DeviceListener;

@Route(path = "/device/SoundModeSettingActivity")
public class SoundModeSettingActivity extends CommonTitleActivity implements View.OnClickListener {
    public static final String TAG = "SoundModeSettingAc";
    /**
     * These mode values are stored in DmaDevice; SoundModeChangingActivity also uses
     * SOUND_MODE_BT.
     */
    public static final int SOUND_MODE_FM = 0;
    public static final int SOUND_MODE_BT = 1;

    /**
     * Holds the mode the device is in, set by refreshSoundMode and the result handlers; it differs
     * from currentMode, which is the mode the user has highlighted.
     */
    public int selectedMode = SOUND_MODE_FM;
    public View fmItem;
    public View btItem;
    public View fmCheckTip;
    public View btCheckTip;
    public Button changeModeButton;
    /**
     * Written only by updateModeViews, so it tracks the highlighted item, not the device state.
     */
    public int currentMode;
    public DmaDevice dmaDevice;
    public View fmBgDisable;
    public View btBgDisable;
    public TextView helpButton;
    public ProgressBar progressBar;
    /**
     * Bound to the main looper, so progress-bar runnables run on the UI thread whichever thread
     * the A2DP callbacks arrive on.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public String getTitleName() {
        return getString(R.string.device_sound_mode_setting_title);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_sound_mode_setting);
        helpButton = (TextView) findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn);
        helpButton.setText(getString(R.string.device_sound_mode_setting_help));
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page opens in CommonWebActivity, with this fixed address passed in the
                // web_url extra.
                String url = "https://assistant.example/html/template.html?title=%E6%94%AF%E6%9E%B6%E8%BF%9E%E6%8E%A5%E8%BD%A6%E6%9C%BA%E6%8C%87%E5%8D%97&bgUrl=https%3A%2F%2Fstatic.example%2FoperateP1%2F190122%E8%93%9D%E7%89%99%E8%BD%A6%E6%9C%BA%E8%BF%9E%E6%8E%A5.jpg";
                Logger.d(TAG,"url : " + url);
                Intent intent = new Intent(SoundModeSettingActivity.this, CommonWebActivity.class);
                intent.putExtra("web_url", url);
                startActivity(intent);
            }
        });
        changeModeButton = (Button) findViewById(R.id.btn_do_change_mode);
        changeModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is shown before the change starts; its delayed runnable hides
                // it and refreshes after 8 seconds even if no callback ever arrives.
                showProgressThenRefresh();
                changeSoundMode();
            }
        });
        fmItem = findViewById(R.id.cb_fm);
        fmItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting an item only changes the highlight and the button state; nothing is
                // sent to the device until the change button is pressed.
                updateModeViews(SOUND_MODE_FM);
                updateChangeButton(SOUND_MODE_FM);
            }
        });
        btItem = findViewById(R.id.cb_bt);
        btItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateModeViews(SOUND_MODE_BT);
                updateChangeButton(SOUND_MODE_BT);
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Read once at creation; it is null when the selected device is not of type bluetooth_dma,
        // which makes refreshSoundMode, changeSoundMode and setSoundMode do nothing.
        dmaDevice = getDmaDevice();
        fmCheckTip = findViewById(R.id.fm_check_tip);
        btCheckTip = findViewById(R.id.bt_check_tip);
        fmBgDisable = findViewById(R.id.fm_bg_disable);
        btBgDisable = findViewById(R.id.bt_bg_disable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // First resets bracket-profile scanning, then unregisters the profile listeners.
        releaseA2dpObserver();
        if (DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile().unregisterListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume where key_bt_display_name (written by SoundModeChangingActivity) is
        // non-empty, the BT display screen is opened on top.
        refreshSoundMode();
        String bt_display_name = PrefsUtils.getDefaultPref(this,
                "key_bt_display_name",
                "");
        if (!TextUtils.isEmpty(bt_display_name)) {
            Bundle bundle = new Bundle();
            bundle.putString("ssid", bt_display_name);
            ARouter.getInstance().build("/device/BTDisplayActivity").with(bundle).navigation();
        }
    }

    /**
     * Only BracketHwProfile profiles have state to release here.
     */
    public final void releaseA2dpObserver() {
        if (DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile() != null
                && DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile() instanceof BracketHwProfile) {
            BracketHwProfile device = (BracketHwProfile) DeviceManager.getInstance().getRuntimeDevice()
                .getDeviceHwProfile();
            device.resetScanning();
        }
    }

    public final void refreshSoundMode() {
        // Any stored mode other than 0 is treated as BT; for example, 1 or 2 both select BT. Both
        // branches also reset the highlight, so the button ends up disabled.
        if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {
            if (dmaDevice == null) {
                return;
            }
            if (dmaDevice.getSoundMode() == SOUND_MODE_FM) {
                selectedMode = SOUND_MODE_FM;
                updateModeViews(selectedMode);
                updateChangeButton(selectedMode);
            }
            else {
                selectedMode = SOUND_MODE_BT;
                updateModeViews(selectedMode);
                updateChangeButton(selectedMode);
            }
        }
    }

    public final void updateModeViews(int selectedMode) {
        // Only the highlight changes; selectedMode stays as it was, so updateChangeButton can
        // compare the two.
        currentMode = selectedMode;
        if (selectedMode == SOUND_MODE_FM) {
            fmItem.setBackgroundResource(R.drawable.device_shape_corner_selected);
            btItem.setBackgroundResource(R.drawable.device_shape_corner_normal);
            fmCheckTip.setVisibility(View.VISIBLE);
            btCheckTip.setVisibility(View.GONE);
            fmBgDisable.setVisibility(View.GONE);
            btBgDisable.setVisibility(View.VISIBLE);
        }
        else {
            fmItem.setBackgroundResource(R.drawable.device_shape_corner_normal);
            btItem.setBackgroundResource(R.drawable.device_shape_corner_selected);
            fmCheckTip.setVisibility(View.GONE);
            btCheckTip.setVisibility(View.VISIBLE);
            fmBgDisable.setVisibility(View.VISIBLE);
            btBgDisable.setVisibility(View.GONE);
        }
    }

    public final void updateChangeButton(int selectedMode) {
        // The field (the device mode) is compared with the argument (the highlighted mode). For
        // example, with the device in FM (0) and BT (1) tapped, 0 != 1 enables the button; tapping
        // FM again disables it.
        if (this.selectedMode == selectedMode) {
            changeModeButton.setEnabled(false);
        }
        else {
            changeModeButton.setEnabled(true);
        }
    }

    public final void changeSoundMode() {

        if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {
            if (dmaDevice == null) {
                return;
            }
            // If the highlight equals the device mode there is nothing to switch, so the views are
            // only redrawn.
            if (selectedMode == currentMode) {
                updateModeViews(selectedMode);
                updateChangeButton(selectedMode);
                return;
            }
            // With any other profile type nothing is started, and the progress bar stays until the
            // 8-second timeout.
            if (DeviceManager.getInstance().getRuntimeDevice() != null
                    && DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile() != null
                    && DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile() instanceof BracketHwProfile) {

                BracketHwProfile device = (BracketHwProfile) DeviceManager.getInstance().getRuntimeDevice()
                    .getDeviceHwProfile();
                // selectedMode FM means the device is in FM and the user highlighted BT, so this
                // branch asks the profile for BT.
                if (selectedMode == SOUND_MODE_FM) {
                    StatisticsUtil.onEvent("b0000400002");
                    device.queryConnectedDevices(SOUND_MODE_BT, new BracketHwProfile.ConnectCallback() {
                        @Override
                        public void onFallback(BluetoothA2dp a2dp) {
                            // A snapshot of the currently connected A2DP devices, or null without
                            // a proxy; ConnectedDevicesListener keeps it for the disconnect check.
                            List<BluetoothDevice> devices = a2dp == null ? null : a2dp.getConnectedDevices();
                            addA2dpObserver(new ConnectedDevicesListener(devices));
                        }

                        @Override
                        public void onTargetConnected(BluetoothDevice connectedDevice,
                                                        List<BluetoothDevice> connectingDevices) {
                            handleA2dpDisconnected(connectedDevice, connectingDevices);
                        }

                        @Override
                        public void onUnavailable() {
                            // When the bracket cannot switch to BT itself, the user is sent to
                            // SoundModeChangingActivity to change the connection in system
                            // settings.
                            openChangingActivity();
                        }
                    });
                }
                else {
                    StatisticsUtil.onEvent("b0000400003");
                    // Reached when the device is in BT and FM was highlighted.
                    switchToFmMode(device);
                }
            }
        }
    }

    public final void openChangingActivity() {
        // Hides the spinner without refreshing and resets bracket scanning before the changing
        // screen opens.
        hideProgress(false);
        ARouter.getInstance()
            .build("/device/SoundModeChangingActivity")
            .withString("key_device_mac", dmaDevice.getConnectMac())
            .navigation(this);
    }

    /**
     * 获取dma device
     */
    public final DmaDevice getDmaDevice() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        // The type string is checked before the cast, so any other device type yields null.
        if (device != null && "bluetooth_dma".equals(device.getType())) {
            return (DmaDevice) device;
        }
        return null;
    }

    /**
     * 设置音频模式。
     */
    public final void setSoundMode(int mode) {
        // Saves and notifies only when a DMA device was found at creation.
        if (dmaDevice != null) {
            dmaDevice.setSoundMode(mode);
            DeviceConnectionManager.getInstance().saveAndNotifyList();
        }
    }

    /**
     * Does nothing when there is no runtime device or profile, so the fallback then has no
     * listener.
     */
    public final void addA2dpObserver(DeviceListener deviceListener) {
        if (DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile().registerListener(deviceListener);
        }
    }

    /**
     * While switching to FM, a device change or a connect reported to ReconnectListener is
     * checked against the DMA MAC. A service disconnect is ignored.
     */
    public final void switchToFmMode(BracketHwProfile device) {
        // In the FM direction onUnavailable does nothing, so only the 8-second timeout hides the
        // progress bar.
        device.queryConnectedDevices(SOUND_MODE_FM, new BracketHwProfile.ConnectCallback() {
            @Override
            public void onFallback(BluetoothA2dp a2dp) {
                addA2dpObserver(new ReconnectListener());
            }

            @Override
            public void onTargetConnected(BluetoothDevice connectedDevice,
                                            List<BluetoothDevice> connectingDevices) {
                handleA2dpConnected(connectedDevice);
            }

            @Override
            public void onUnavailable() {
            }
        });
    }

    /**
     * A connect report is routed to handleA2dpConnected, which only acts when the address
     * equals the DMA connect MAC.
     */
    public class ReconnectListener implements DeviceListener {
        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            handleA2dpConnected(device);
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
        }
    }

    /**
     * A null snapshot makes removeFromList return false, so disconnect events are then ignored.
     */
    public class ConnectedDevicesListener implements DeviceListener {

        /**
         * Snapshot taken at fallback time; removeFromList mutates it on each matching disconnect.
         */
        public List<BluetoothDevice> devices;

        public ConnectedDevicesListener(List<BluetoothDevice> devices) {
            this.devices = devices;
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            handleA2dpDisconnected(device, devices);
        }
    }

    public final void hideProgress(final boolean needReFresh) {
        // Posted to the main thread; a refresh redraws from the device's saved mode, and bracket
        // scanning is always reset.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                if (needReFresh) {
                    refreshSoundMode();
                }
                releaseA2dpObserver();
            }
        });
    }

    public final void showProgressThenRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // The 8000 ms fallback hides the progress bar and redraws the stored mode, whether or not
        // a switch completed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                refreshSoundMode();
            }
        }, 8000);
    }

    /**
     * 由setting转fm，接收a2dp connect消息并设置模式为fm。
     */
    public final void handleA2dpConnected(final BluetoothDevice connectedDevice) {
        if (null == connectedDevice || TextUtils.isEmpty(connectedDevice.getAddress())) {
            return;
        }
        // Connect reports that arrive after the DMA connection engine is empty or disconnected are
        // dropped.
        if (ConnectionStateEngine.isEmpty() || !ConnectionStateEngine.getInstance().isConnected()) {
            return;
        }
        Logger.d(TAG, "ChangeFmMode onA2dpConnected : " + connectedDevice.getAddress());

        DeviceConnectContext cxt = ConnectionStateEngine.getInstance().getConnectContext();
        if (cxt == null) {
            return;
        }

        // For FM, only the DMA device's own MAC reconnecting over A2DP (case-insensitive) counts
        // as success; any other address is ignored.
        if (connectedDevice.getAddress().equalsIgnoreCase(cxt.getConnectMac())) {
            BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            if (baseDevice instanceof DmaDevice) {
                setSoundMode(SOUND_MODE_FM);
                // selectedMode is updated directly, so a refresh posted by hideProgress(true)
                // shows FM.
                selectedMode = SOUND_MODE_FM;
                ((DmaDevice) baseDevice).setA2dpMac(connectedDevice.getAddress());
            }
            // The hide and refresh are posted, so they run after this method returns, while finish
            // and navigation happen right away.
            hideProgress(true);
            if (!isFinishing()) {
                finish();
            }
            // 跳转fm显示页面
            Bundle bundle = new Bundle();
            ARouter.getInstance().build("/device/FmDisplayActivity").with(bundle).navigation(this);
        }
    }

    /**
     * 从setting转bt，接收a2dp disconnect状态并转bt模式。
     *
     * @param device A2dp断开的设备
     * @param list   A2dp连接设备列表
     */
    public final void handleA2dpDisconnected(BluetoothDevice device, List<BluetoothDevice> list) {
        if (null == device || TextUtils.isEmpty(device.getAddress())) {
            return;
        }

        if (ConnectionStateEngine.isEmpty() || !ConnectionStateEngine.getInstance().isConnected()) {
            return;
        }
        Logger.d(TAG, "ChangeBtMode onA2dpDisconnected : " + device.getAddress());

        DeviceConnectContext cxt = ConnectionStateEngine.getInstance().getConnectContext();
        if (cxt == null) {
            return;
        }

        // For BT, the DMA MAC dropping off A2DP means audio moved to another device; the switch
        // counts only if a device still remains in the list after removing it.
        if (device.getAddress().equalsIgnoreCase(cxt.getConnectMac())) {
            if (!removeFromList(list, device)) {
                return;
            }

            // The last remaining entry is taken as the new A2DP target. For example, from [DMA,
            // car], removing DMA leaves [car], so car is used.
            BluetoothDevice lastConnectedDevice = list.get(list.size() - 1);
            BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            if (baseDevice instanceof DmaDevice) {
                setSoundMode(SOUND_MODE_BT);
                selectedMode = SOUND_MODE_BT;
                ((DmaDevice) baseDevice).setA2dpMac(lastConnectedDevice.getAddress());
                Logger.d(TAG, "other device a2dp connect success! mac is " + device.getAddress());
            }
            // 刷新模式为bt
            hideProgress(true);

            // Tells the hardware profile that BT work was selected for the disconnected device.
            if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                DeviceManager.getInstance().getRuntimeDevice().getDeviceHwProfile()
                        .onWorkSelected(device, SOUND_MODE_BT);
            }

            if (!isFinishing()) {
                finish();
            }

            // 跳转其他设备
            Bundle bundle = new Bundle();
            // The ssid extra carries the new target's name to the BT display screen.
            bundle.putString("ssid", lastConnectedDevice.getName());
            ARouter.getInstance().build("/device/BTDisplayActivity").with(bundle).navigation();
        }
    }

    /**
     * 从设备列表中删掉connectedDevice。
     */
    public final boolean removeFromList(List<BluetoothDevice> list, BluetoothDevice connectedDevice) {
        // Removes at most the first entry with the same address (case-insensitive) and reports
        // whether any entry remains. For example, [A, B] minus a gives [B] and true; [A] minus A
        // gives [] and false; with no match, a non-empty list is unchanged and true.
        if (list == null) {
            return false;
        }

        BluetoothDevice toDelete = null;

        for (int i = 0; i < list.size(); i++) {
            if (connectedDevice.getAddress().equalsIgnoreCase(list.get(i).getAddress())) {
                toDelete = list.get(i);
                break;
            }
        }

        if (toDelete != null) {
            list.remove(toDelete);
        }
        if (list.size() > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    public final String getConnectMac() {
        String mac = null;
        DeviceConnectContext cxt = ConnectionStateEngine.getInstance().getConnectContext();
        // Returns null when the engine has no connect context.
        if (cxt != null) {
            mac = cxt.getConnectMac();
        }
        return mac;
    }
}
