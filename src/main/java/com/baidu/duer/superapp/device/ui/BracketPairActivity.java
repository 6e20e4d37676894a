/*
 * Drives the pairing screen for one bracket device. It reads the device card passed in the intent,
 * starts or reuses a DMA connection to it, and then follows the connection-state events that
 * arrive on the EventBus. These events move a small PairStep state machine. setPairStep is the
 * single point where the step changes; it ignores repeats and calls updateView. updateView swaps
 * between the pairing layout with its animations and the failure layout, or on success leaves the
 * page after a short delay. The failure button either retries the connection or opens system
 * Bluetooth settings, depending on which failure is showing.
 */
package com.baidu.duer.superapp.device.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.VolumeEvent;
import com.baidu.duer.superapp.device.event.ListCardClickEvent;
import com.baidu.duer.superapp.device.oobe.TwsOobeManager;
import com.baidu.duer.superapp.device.util.ConnectionStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils2;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

/**
 * 支架设备的配对页面
 */
@Route(path = "/device/BracketPairActivity")
public class BracketPairActivity extends CommonTitleActivity
{

    public static final String TAG = "BracketPairActivity";

    /**
     * Large header; adjustHeaderLayout sizes it, and updateView swaps it between the animated
     * pairing drawable and a static lamp icon.
     */
    public ImageView headerImage;
    public LinearLayout pairRoot;
    public TextView deviceNameText;
    /**
     * setLoadingAnimation casts this image's drawable to AnimationDrawable without checking, so
     * the layout must give it an animation drawable.
     */
    public ImageView loadingImage;
    // 配对小帮手
    public View helpView;

    // 配对失败的根布局
    public LinearLayout failedRoot;
    // 配对失败的标题
    public TextView failedTypeText;
    // 配对失败的提示
    public TextView failedTipsText;
    // 配对失败 - header图标
    public ImageView failedHeaderImage;
    // 配对失败 - 设备名称
    public TextView failedDeviceNameText;
    // 配对失败的操作按钮
    public Button reconnectButton;

    // 连接的设备信息
    public BluetoothDeviceCardInfo deviceCardInfo;

    /**
     * NONE is only the starting value; initView replaces it with PAIRING, and no code sets it
     * back.
     */
    public enum PairStep {
        NONE,
        // 1. 配对步骤初始状态; 2. 系统连接中; 3. 从配对失败自动回到连接中的步骤
        PAIRING,
        // 连接失败
        CONNECT_FAILED,
        // 配对失败（系统连接失败且错误码为 53）
        PAIR_FAILED,
        // 连接成功
        CONNECTED
    }

    /**
     * Bound to the looper of the thread running onCreate; it only carries the delayed exit after a
     * successful connection and is cleared in onDestroy.
     */
    public Handler handler;
    /**
     * Starts at NONE so that the first setPairStep(PAIRING) in initView is not swallowed by the
     * same-step check.
     */
    public PairStep pairStep = PairStep.NONE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_pair_activity);

        // Order matters: registering before loadCardInfo lets events caused by connectDma reach
        // this page, initView must fill the view fields before loadCardInfo writes the device name
        // into them, and updateHeaderImage needs deviceCardInfo loaded.
        handler = new Handler(Looper.myLooper());
        EventBus.getDefault().register(this);
        initView();
        initListener();
        loadCardInfo();
        updateHeaderImage();
    }

    /**
     * Error code 53 is what separates a pairing failure from a general connection failure; the
     * caller checks the error for null first.
     */
    public final boolean isPairError(DmaError error) {
        return (53 == error.getErrorCode());
    }

    public final void loadCardInfo() {
        // If the extra is missing or of another type, deviceCardInfo stays null, no connection
        // starts and the page stays on PAIRING.
        Serializable serializable = getIntent().getSerializableExtra("cardInfo");
        if (serializable instanceof BluetoothDeviceCardInfo) {
            deviceCardInfo = (BluetoothDeviceCardInfo) serializable;

            deviceNameText.setText(deviceCardInfo.getTitle());
            failedDeviceNameText.setText(deviceCardInfo.getTitle());
            connectDma();
        }
    }

    /**
     * Decides between skipping, reusing and tearing down. If the current channel already targets
     * this card's BLE or BT MAC and the state engine holds any state other than INITATED, it
     * returns without connecting. If the MAC matches but the engine is empty or INITATED, it falls
     * through and connects again. If the channel targets another device, or none, that DMA device
     * is destroyed first. With no DMA device or no channel manager it connects directly.
     */
    public final void connectDma() {
        if (deviceCardInfo == null) {
            return;
        }

        Logger2.tag(TAG).d("connectDma state:" + deviceCardInfo.getState());
        DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice != null) {
            IChannelManage channelManage;
            if (dmaDevice.getChannelManage() != null) {
                channelManage = dmaDevice.getChannelManage();
                if (!TextUtils.isEmpty(channelManage.getCurrentDevice())
                        && (channelManage.getCurrentDevice().equals(deviceCardInfo.getBleMac())
                            || channelManage.getCurrentDevice().equals(deviceCardInfo.getBtMac()))) {
                    /*  不需要连接的状态  */
                    if (!ConnectionStateEngine.isEmpty()
                            && ConnectionStateEngine.getInstance().getState() != ConnectionState.INITATED) {
                        Logger2.tag(TAG).d("start connecting: " + ConnectionStateEngine.getInstance().getState());
                        return;
                    }
                    Logger2.tag(TAG).d("mac equal, state: " + ConnectionStateEngine.getInstance().getState());
                } else {
                    DeviceManager.getInstance().destroyCurrentDmaDevice();
                    Logger2.tag(TAG).d("connectDma - destroyCurrentDmaDevice");
                }
            }
        }

        // Posts ListCardClickEvent(0) and reports the click with the retry flag false (the
        // pair-failed button reports true). It then connects by the Bluetooth MAC, even though the
        // match above also accepts the BLE MAC.
        EventBus.getDefault().post(new ListCardClickEvent(0));
        ConnectionStatistics.getInstance().reportPairClick(deviceCardInfo.getTitle(), false);
        DeviceManager.getInstance().directConnect(deviceCardInfo.getBtMac(), deviceCardInfo.getTitle(), true);
    }


    public final void initListener() {
        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to PAIRING before connectDma brings the loading animation back before
                // any new state event arrives.
                if (pairStep == PairStep.CONNECT_FAILED) {
                    setPairStep(PairStep.PAIRING);
                    connectDma();
                } else if (pairStep == PairStep.PAIR_FAILED) {
                    ConnectionStatistics.getInstance().reportPairClick(deviceCardInfo.getTitle(), true);
                    startBluetoothSettings();
                }
            }
        });

        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public final void initView() {
        headerImage = (ImageView) findViewById(R.id.device_pair_header);
        pairRoot = (LinearLayout) findViewById(R.id.device_pair_root);
        deviceNameText = (TextView) findViewById(R.id.device_pair_device_name);
        loadingImage = (ImageView) findViewById(R.id.device_pairing_loading);
        helpView = findViewById(R.id.device_pair_failed_help);
        failedRoot = (LinearLayout) findViewById(R.id.device_pair_failed_root);
        failedHeaderImage = (ImageView) findViewById(R.id.device_pair_failed_header);
        failedDeviceNameText = (TextView) findViewById(R.id.device_pair_failed_device_name);
        failedTypeText = (TextView) findViewById(R.id.device_pair_failed_type);
        failedTipsText = (TextView) findViewById(R.id.device_pair_failed_type_tips);

        reconnectButton = (Button) findViewById(R.id.device_pair_failed_button);

        // mRootView comes from CommonTitleActivity.
        mRootView.setBackgroundResource(R.color.device_list_activity_bg);
        adjustHeaderLayout();
        // initView runs once from onCreate, so this immediately shows the pairing layout and
        // starts both animations.
        if (pairStep == PairStep.NONE) {
            setPairStep(PairStep.PAIRING);
        }
    }

    /**
     * Sets only the failure-layout header. Titles starting with the bracket name string get the
     * bracket image; an empty or other title gets the default one.
     */
    public final void updateHeaderImage() {
        if (deviceCardInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(deviceCardInfo.getTitle()) && deviceCardInfo.getTitle().startsWith(
                getString(R.string.device_connect_bracket_name))) {
            failedHeaderImage.setImageResource(R.drawable.device_bracket_list_card_header);
        } else {
            failedHeaderImage.setImageResource(R.drawable.device_bracket_list_card_header_default);
        }
    }

    /**
     * Makes the header a centered square of 60% of the screen width, for example 1080 px wide
     * gives 648 x 648. The new params replace any layout params the image had before.
     */
    public final void adjustHeaderLayout() {
        int screenWidth = DeviceUtils2.getScreenWidth(this);
        int whSize = (int) (screenWidth * 0.6);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(whSize, whSize);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        headerImage.setLayoutParams(layoutParams);
    }

    public final void updateView() {
        switch (pairStep) {
            case CONNECTED:
                // This is the app model DmaDevice, not the com.baidu.duer.dma class imported at
                // the top.
                com.baidu.duer.superapp.device.model.DmaDevice dmaDevice = DeviceUtils2.getSelectedDmaDevice();
                // When the product still needs its OOBE flow, nothing is scheduled and the page
                // stays as it is.
                if (dmaDevice != null && TwsOobeManager.INSTANCE.needShowOobe(dmaDevice.getProductId())) {
                    return;
                }

                // After 500 ms, unless the page is already finishing, an FM-capable device just
                // closes this page; any other device navigates to the main activity without
                // finishing this one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (dmaDevice != null && dmaDevice.isSupportFm()) {
                            finish();
                        } else {
                            Logger2.tag(TAG).d("updateView:: CONNECTED:: goto MainActivity");
                            ARouter.getInstance().build("/app/MainActivity").navigation();
                        }
                    }
                }, 500);
                break;
            // The header switches to the animated pairing drawable, so setHeaderAnimation finds an
            // AnimationDrawable to start.
            case PAIRING:
                pairRoot.setVisibility(View.VISIBLE);
                failedRoot.setVisibility(View.GONE);
                headerImage.setImageResource(R.drawable.device_pairing_help_anim);
                setHeaderAnimation(true);
                setLoadingAnimation(true);
                break;
            // The two failure cases differ only in their texts and button label. The header
            // animation needs no explicit stop because its drawable is replaced by a static icon.
            case PAIR_FAILED:
                pairRoot.setVisibility(View.GONE);
                failedRoot.setVisibility(View.VISIBLE);
                headerImage.setImageResource(R.drawable.device_connect_header_lamp_icon);
                failedTypeText.setText(R.string.device_pair_failed);
                failedTipsText.setText(R.string.device_pair_failed_tips);
                reconnectButton.setText(R.string.device_pair_connect_by_self);
                setLoadingAnimation(false);
                break;
            case CONNECT_FAILED:
                pairRoot.setVisibility(View.GONE);
                failedRoot.setVisibility(View.VISIBLE);
                headerImage.setImageResource(R.drawable.device_connect_header_lamp_icon);
                failedTypeText.setText(R.string.device_pair_connect_failed);
                failedTipsText.setText(R.string.device_pair_connect_failed_tips);
                reconnectButton.setText(R.string.device_pair_reconnect);
                setLoadingAnimation(false);
                break;
        }
    }

    /**
     * Equal steps return early, so repeated events do not restart the animations or schedule the
     * delayed exit twice.
     */
    public final synchronized void setPairStep(PairStep pairStep) {
        if (pairStep == this.pairStep) {
            return;
        }

        this.pairStep = pairStep;
        updateView();
    }

    public final void onConnected() {
        setPairStep(PairStep.CONNECTED);
    }

    /**
     * Any failure to launch settings is caught and printed, leaving the page on PAIR_FAILED.
     */
    public final void startBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setHeaderAnimation(boolean use) {
        // The type check is needed because on the failure steps the header holds a static icon.
        if (headerImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable pairAnim = (AnimationDrawable) headerImage.getDrawable();
            if (use) {
                pairAnim.start();
            } else {
                pairAnim.stop();
            }
        }
    }

    public final void setLoadingAnimation(boolean use) {
        AnimationDrawable pairAnim = (AnimationDrawable) loadingImage.getDrawable();
        if (use) {
            pairAnim.start();
        } else {
            pairAnim.stop();
        }
    }

    /**
     * Reads the error from the engine's last connect context. Code 53 gives PAIR_FAILED; a missing
     * context, a missing error or any other code gives CONNECT_FAILED.
     */
    public final void handleConnectError() {
        DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
        if (connectContext != null && connectContext.getError() != null && isPairError(connectContext.getError())) {
            setPairStep(PairStep.PAIR_FAILED);
        } else {
            setPairStep(PairStep.CONNECT_FAILED);
        }
    }

    /**
     * Delivered on the main thread. INITATED is ignored, CONNECTED and DESTROYED are handled, and
     * every other state returns to PAIRING. For example, a new connecting state after
     * CONNECT_FAILED switches the page back to the pairing layout by itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent btDeviceStateEvent) {
        if (btDeviceStateEvent.getConnectionState() == null) {
            return;
        }

        ConnectionState connectionState = btDeviceStateEvent.getConnectionState();
        Logger2.tag(TAG).d("onBTDeviceStateEvent:" + btDeviceStateEvent.toString());

        switch (connectionState) {
            case INITATED: {
                break;
            }
            case CONNECTED: {
                onConnected();
                break;
            }
            case DESTROYED: {
                handleConnectError();
                break;
            }
            default: {
                setPairStep(PairStep.PAIRING);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Drops a pending 500 ms exit runnable so it cannot navigate after the page is gone.
        handler.removeCallbacksAndMessages(null);
        setLoadingAnimation(false);
    }

    @Override
    public String getTitleName() {
        return getString(R.string.device_connect_title2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStateChangeEvent(VolumeEvent event) {
        int status = event.getVolume();

        // The event's value is compared with BluetoothAdapter state constants; only STATE_OFF has
        // an effect.
        switch (status) {
            case BluetoothAdapter.STATE_OFF:
                Logger2.tag(TAG).d("BT STATE_OFF");
                // The guard avoids calling finish again on a page that is already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            // STATE_ON only logs and falls through to the default break.
            case BluetoothAdapter.STATE_ON:
                Logger2.tag(TAG).d("BT STATE_ON");
            default:
                break;
        }
    }
}
