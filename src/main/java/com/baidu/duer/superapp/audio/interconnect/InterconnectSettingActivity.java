/*
 * Settings page for interconnected playback: it shows an illustration, the name of the server-side
 * default device, and two actions. "Switch output" resolves the default device id, from the
 * defaultDeviceId field or from the server. It then posts a SwitchPlayDeviceEvent when that device
 * is online, or opens the device list dialog in switch mode when no default exists. "Change
 * default" opens the same dialog in change-default mode. defaultDeviceId is state shared between
 * fetchDefaultDeviceId and onInterconnectChangedEvent, which fires after the dialog changes the
 * default. The page is on the event bus from onCreate to onDestroy and closes on any ToggleEvent.
 */
package com.baidu.duer.superapp.audio.interconnect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.device.dma.DmaDeviceUtilsKt;
import app.statistics.PlayerStatistics;

import app.util5.DensityUtils2;
import app.util5.SystemUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.commonui.DrawableCenterTextView;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.event.ToggleEvent;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.bumptech.glide.Glide;

import events.InterconnectChangedEvent;

import audio.music.AudioPlayerConfig;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import switching.SwitchPlayDeviceEvent;

/**
 * Reached through the router path. Callers may pass a DmaDevice under "key_device_info" to choose
 * the illustration.
 */
@Route(path = "/audio/InterconnectSettingActivity")
public class InterconnectSettingActivity extends DialogActivity implements View.OnClickListener {

    public static final String LOG_TAG = "InterconnectSetting";
    public ImageView backButton;
    public DrawableCenterTextView switchOutputButton;
    public DrawableCenterTextView changeDefaultDeviceButton;
    public ImageView bigTipImage;
    public TextView defaultDeviceNameText;
    /**
     * Serial of the default device, empty until fetched. Once it is set, loadDefaultDevice uses it
     * without asking the server again.
     */
    public String defaultDeviceId;
    /**
     * Device passed in the intent, or null; only updateBigTipImage reads it.
     */
    public DmaDevice deviceInfo;

    @Override
    public boolean isFitsSystemWindows() {
        // Content draws under the status bar, which setDefaultSystemBar makes transparent;
        // initViews offsets the title bar by the status bar height.
        return false;
    }

    @Override
    public void setDefaultSystemBar() {
        super.setDefaultSystemBar();
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
    }

    private void showOfflineToast() {
        SystemUtils.showShortToast(getApplicationContext(), "设备不在线");
    }

    /**
     * Fetches the default id and shows its name when that owned general device is in connection
     * state 2, which this page treats as online. An offline or unmatched default disables the
     * switch button. A fetch failure changes nothing, leaving the button as initViews set it.
     */
    public final void refreshDefaultDeviceName() {
        fetchDefaultDeviceId(new InterconnectUtil.InterconnectCallback<String>() {
            @Override
            public void onFail2(int code) {
            }

            @Override
            public void onResult(String result) {
                // Posting to a view runs the update on the UI thread, since the network callback
                // may arrive on another thread.
                changeDefaultDeviceButton.post(() -> {
                    boolean defaultFound = false;
                    for (BaseDevice item : InterconnectUtil.getOwnedGeneralDevices()) {
                        // Compares against defaultDeviceId, which fetchDefaultDeviceId has already
                        // set to result before calling back.
                        if (!TextUtils.equals(defaultDeviceId, item.getSn())) {
                            continue;
                        }
                        if (item.getConnectionState() == 2) {
                            defaultDeviceNameText.setVisibility(View.VISIBLE);
                            defaultDeviceNameText.setText(String.format(getResources().getString(R.string.interconnect_setting_default_name_holder), item.getName()));
                        } else {
                            switchOutputButton.setEnabled(false);
                        }
                        defaultFound = true;
                        break;
                    }

                    if (!defaultFound) {//如果找不到默认设备，则disable "切换播放设备按钮"
                        switchOutputButton.setEnabled(false);
                    }
                });
            }
        });
    }

    /**
     * Picks the illustration in priority order: the intent device's image URL, then the selected
     * DMA device's URL, then a bundled drawable for the two TWS types. When an intent device has
     * no URL, or the type matches neither TWS type, the image view is left unchanged.
     */
    public final void updateBigTipImage() {
        if (deviceInfo != null) {
            if (deviceInfo.getProductInfo() != null && !TextUtils.isEmpty(deviceInfo.getProductInfo().deviceInterconnectImageUrl)) {
                Glide.with(this).load(deviceInfo.getProductInfo().deviceInterconnectImageUrl).into(bigTipImage);
            }
        } else {
            DmaDevice selectedDmaDevice = DeviceUtils2.getSelectedDmaDevice();
            if (selectedDmaDevice != null && selectedDmaDevice.getProductInfo() != null && !TextUtils.isEmpty(selectedDmaDevice.getProductInfo().deviceInterconnectImageUrl)) {
                Glide.with(this).load(selectedDmaDevice.getProductInfo().deviceInterconnectImageUrl).into(bigTipImage);
            } else {
                String currentDeviceType = DmaDeviceUtilsKt.getCurrentDeviceType();
                if (TextUtils.equals("bluetooth_tws", currentDeviceType)) {
                    bigTipImage.setImageResource(R.drawable.interconnect_setting_big_tip);
                } else if (TextUtils.equals("bluetooth_tws_c", currentDeviceType)) {
                    bigTipImage.setImageResource(R.drawable.interconnect_setting_big_tip_c);
                }
            }
        }
    }

    public final void initViews() {
        bigTipImage = findViewById(R.id.interconnect_big_img_tip);
        switchOutputButton = findViewById(R.id.di_setting_switch_output_btn);
        changeDefaultDeviceButton = findViewById(R.id.di_setting_change_default_device_btn);
        backButton = findViewById(R.id.iv_setting_common_back);
        defaultDeviceNameText = findViewById(R.id.default_device_name_tv);

        ConstraintLayout title = findViewById(R.id.rlTitleBar);
        switchOutputButton.setOnClickListener(this);
        changeDefaultDeviceButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        updateBigTipImage();

        // A top margin equal to the status bar height keeps the title bar below the transparent
        // status bar.
        int statusBarHeight = DensityUtils2.getStatusBarHeight(this);
        ((ConstraintLayout.LayoutParams) title.getLayoutParams()).topMargin = statusBarHeight;

        // Switching needs both a playable resource and at least one owned general device; if
        // either is missing, the button is disabled. refreshDefaultDeviceName may disable it later
        // but never enables it.
        boolean playable = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class).hasPlayableResource();
        if (!playable) {//disable "切换播放设备"按钮
            switchOutputButton.setEnabled(false);
        } else {//检查(已绑定状态下) 名下是否有通用音箱
            List ownedGeneralDevices = InterconnectUtil.getOwnedGeneralDevices();
            switchOutputButton.setEnabled(ownedGeneralDevices.size() > 0);
        }
    }


    /**
     * 请求接口，获取默认设备Id并切换
     */
    public final void loadDefaultDevice() {
        // Empty means not fetched yet; a null id also counts as empty.
        if (TextUtils.isEmpty(defaultDeviceId)) {
            //本地数据不存在或失效，从服务器拉取
            fetchDefaultDeviceId(new InterconnectUtil.InterconnectCallback<String>() {

                @Override
                public void onResult(String result) {
                    // With no default on the server, the list dialog opens in switch mode so the
                    // user picks a device directly.
                    if (TextUtils.isEmpty(result)) {
                        SystemUtils.runOnMainThread(() -> {
                            // The reply is asynchronous and the activity may be finishing or
                            // destroyed by now; in that case the dialog is skipped.
                            if (!InterconnectSettingActivity.this.isFinishing() && !InterconnectSettingActivity.this.isDestroyed()) {
                                showDeviceListDialog(false);
                            }
                        });

                    } else {
                        // Runs on the callback's thread. connectToDefaultDevice only posts an
                        // event or a main-thread toast.
                        connectToDefaultDevice();
                    }
                }

                @Override
                public void onFail2(int code) {
                    SystemUtils.runOnMainThread(() -> {
                        if (!InterconnectSettingActivity.this.isFinishing() && !InterconnectSettingActivity.this.isDestroyed()) {
                            showDeviceListDialog(false);
                        }
                    });
                }
            });
        } else {
            connectToDefaultDevice();
        }

    }

    /**
     * 将设备切换至默认设备Id
     */
    public final void connectToDefaultDevice() {
        // Acts only when a Bluetooth DMA device is the current selection. From any other
        // selection, or when no owned general device has this serial, the click does nothing.
        if (!TextUtils.isEmpty(defaultDeviceId)) {
            BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            if (selectedDevice != null && selectedDevice.getType().contains("bluetooth_dma")) {
                for (BaseDevice item : InterconnectUtil.getOwnedGeneralDevices()) { //名下通用音箱
                    if (!TextUtils.equals(item.getSn(), defaultDeviceId)) {
                        continue;
                    }
                    // The first matching serial decides the outcome. State 2 counts as online,
                    // anything else as offline.
                    if (item.getConnectionState() == 2) { //如果设备在线，切换到该设备
                        EventBus.getDefault().post(new SwitchPlayDeviceEvent(item));
                    } else { //设备不在线，toast提示设备不在线
                        SystemUtils.runOnMainThread(() -> showOfflineToast());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Three outcomes. No owned general devices gives a toast. Change-default mode opens the dialog
     * regardless of playable resources. Switch mode opens it only when something is playable;
     * otherwise it shows a toast.
     */
    public final void showDeviceListDialog(boolean switchPlaySource) {
        List<BaseDevice> ownedDeviceList = InterconnectUtil.getOwnedGeneralDevices();
        AudioPlayerConfig playerConfig = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
        if (ownedDeviceList.size() == 0) {
            SystemUtils.showShortToast(getApplicationContext(), "无设备，请先绑定音箱设备");
        } else if (switchPlaySource || playerConfig.hasPlayableResource()) {
            InterconnectListDialogFragment fragment = InterconnectListDialogFragment.newInstance(switchPlaySource);
            fragment.show(getSupportFragmentManager(), "device_interconnect");
        } else {
            SystemUtils.showShortToast(getApplicationContext(), "当前没有可播放的资源");
        }
    }

    /**
     * Wraps the server request so the result, possibly null, is stored in defaultDeviceId before
     * the caller's onResult runs. On failure the stored id is left as it was.
     */
    public final void fetchDefaultDeviceId(InterconnectUtil.InterconnectCallback<String> callback) {
        InterconnectUtil.requestDefaultDeviceId(new InterconnectUtil.InterconnectCallback<String>() {
            @Override
            public void onFail2(int code) {
                callback.onFail2(code);
            }

            @Override
            public void onResult(String result) {
                defaultDeviceId = result;
                callback.onResult(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == switchOutputButton) { //点击 “切换播放设备”按钮
            PlayerStatistics.reportInteractSwitchClicked();
            loadDefaultDevice();
        } else if (v == changeDefaultDeviceButton) {//点击 “更改默认设备”按钮
            PlayerStatistics.reportInteractModifyClicked();
            showDeviceListDialog(true);//更改默认设备，传true
        } else if (v == backButton) {
            finish();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interconnect_setting_activity);
        // Registered before any request is made, so InterconnectChangedEvent and ToggleEvent are
        // delivered while the page is alive; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        Serializable serializableExtra = getIntent().getSerializableExtra("key_device_info");
        // Any other serializable, or a missing extra, leaves deviceInfo null, so updateBigTipImage
        // falls back to the selected DMA device.
        if (serializableExtra instanceof DmaDevice) {
            deviceInfo = (DmaDevice) getIntent().getSerializableExtra("key_device_info");
        }
        // initViews runs first because refreshDefaultDeviceName's callback uses the views it
        // finds.
        initViews();
        refreshDefaultDeviceName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterconnectChangedEvent(InterconnectChangedEvent event) {
        // Delivered on the main thread after the dialog's default change succeeds. This is the
        // only place the switch button is re-enabled, and only when the new default is in state 2
        // and something is playable; it is not disabled for an offline default.
        BaseDevice device = event.device;
        AudioLog.debug(LOG_TAG, "onInterconnectChangedEvent::" + (device.getConnectionState() == 2) + "::" + Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class).hasPlayableResource());
        if (device.getConnectionState() == 2 && Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class).hasPlayableResource()) { //enable 切换播放设备按钮
            switchOutputButton.setEnabled(true);
        }
        //更新默认设备名称
        defaultDeviceId = event.device.getSn();

        // Because the serial is stored just above, the next switch click skips the server lookup.
        defaultDeviceNameText.setVisibility(View.VISIBLE);
        defaultDeviceNameText.setText(String.format(getResources().getString(R.string.interconnect_setting_default_name_holder), event.device.getName()));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSelectedEvent(ToggleEvent selectedEvent) {
        // Any ToggleEvent closes the page, whatever it carries.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerStatistics.reportInteractPageDisplayed();
    }
}
