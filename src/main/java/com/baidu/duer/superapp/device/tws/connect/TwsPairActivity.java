/*
 * Shows the pairing screen for one earbud device, starts its connection, and switches between a
 * pairing animation and two kinds of failure panel as connection events arrive. onCreate reads the
 * guide material and the card info from the intent, registers on EventBus, renders the PAIRING
 * step and calls connectDma. BtDeviceStateEvent callbacks run on the main thread and map each
 * connection state to a PairStep. setPairStep is the only place that changes the step after
 * construction, and it redraws through updateView. On CONNECTED it routes to the main activity
 * unless TwsOobeManager says the selected product needs its OOBE, and it finishes when a
 * VolumeEvent carries STATE_OFF.
 */
package com.baidu.duer.superapp.device.tws.connect;

import org.greenrobot.eventbus.EventBus;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.ListCardClickEvent;
import com.baidu.duer.superapp.device.event.VolumeEvent;
import com.baidu.duer.superapp.device.oobe.TwsOobeManager;
import com.baidu.duer.superapp.device.tws.connect.entity.PairMaterial;
import com.baidu.duer.superapp.device.util.ConnectionStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils2;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;
import router.Router2;
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

public class TwsPairActivity extends DialogActivity {

    private static final String TAG = "TwsPairActivity";
    private ImageView headerImage;
    private LinearLayout pairRoot;
    private TextView deviceNameText;
    private View loadingView;

    private TextView tipsText1;//配对时的配对视频下提示语
    private TextView failedTipsText1;//配对视频下提示语

    private LinearLayout failedRoot;
    private ImageView failedHeaderImage;
    private TextView failedDeviceNameText;

    private TextView failedTypeText;
    private TextView failedTypeTipsText;
    private Button failedButton;
    private View failedHelpView;
    private ImageView titleRightIcon;
    private View backView;
    private View failedButtonCard;

    /**
     * Card for the device being paired, taken from the "cardInfo" extra. It stays null if that
     * extra is missing or of another type, and then connectDma returns at once and no connection
     * starts.
     */
    private BluetoothDeviceCardInfo deviceInfo;
    private Handler mainHandler;
    /**
     * Read from the "guide_material" extra. initView uses it for the tip texts and the first
     * PAIRING render, and updateView uses it for the animation and the failure icon.
     */
    private PairMaterial pairMaterial;
    /**
     * Starts at NONE so that the first setPairStep(PAIRING) in initView is not dropped as a
     * repeat.
     */
    private PairStep pairStep = PairStep.NONE;


    /**
     * 开始连接
     */
    private void connectDma() {
        // Only starts a new connection when one is needed. If the channel already targets this
        // card's BLE or BT MAC and a connection state other than INITATED exists, an attempt is
        // under way and the method returns. If the channel targets another device, that DMA device
        // is destroyed first.
        if (deviceInfo == null) {
            return;
        }
        Logger2.tag(TAG).d("connectDma state:" + deviceInfo.getState());
        DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice != null && dmaDevice.getChannelManage() != null) {
            IChannelManage channelManage = dmaDevice.getChannelManage();
            // An empty current device counts as a mismatch, so it also leads to destroying the
            // existing DMA device.
            if (!TextUtils.isEmpty(channelManage.getCurrentDevice()) && (channelManage.getCurrentDevice().equals(deviceInfo.getBleMac())
                    || channelManage.getCurrentDevice().equals(deviceInfo.getBtMac()))) {
                if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().getState() != ConnectionState.INITATED) {
                    Logger2.tag(TAG).d("start connecting: " + ConnectionStateEngine.getInstance().getState());
                    return;
                }
                Logger2.tag(TAG).d("mac equal, state: " + ConnectionStateEngine.getInstance().getState());
            } else {
                DeviceManager.getInstance().destroyCurrentDmaDevice();
                Logger2.tag(TAG).d("connectDma - destroyCurrentDmaDevice");
            }
        }
        // Posts the click event and records a pair click with the flag false; the settings path in
        // initListener passes true. It then connects by the classic BT MAC.
        EventBus.getDefault().post(new ListCardClickEvent(0));
        ConnectionStatistics.getInstance().reportPairClick(deviceInfo.getTitle(), false);
        DeviceManager.getInstance().directConnect(deviceInfo.getBtMac(), deviceInfo.getTitle(), true);

    }

    /**
     * 连接失败
     */
    private void handleConnectFailure() {
        // The error left on the connect context decides the panel. Code 0x35 gives PAIR_FAILED,
        // whose button opens system Bluetooth settings. A missing context, a missing error or any
        // other code gives CONNECT_FAILED, whose button retries.
        DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
        if (connectContext != null && connectContext.getError() != null && isPairRejected(connectContext.getError())) {
            setPairStep(PairStep.PAIR_FAILED);
        } else {
            setPairStep(PairStep.CONNECT_FAILED);
        }
    }

    /**
     * Synchronized, and a repeated step is ignored. For example, several connecting events that
     * each map to PAIRING reload the guide animation only once.
     */
    private synchronized void setPairStep(PairStep step) {
        if (step == pairStep) {
            return;
        }
        pairStep = step;
        updateView();
    }


    private boolean isPairRejected(DmaError error) {
        return 0x35 == error.getErrorCode();
    }


    private void openBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK opens settings in its own task. Any exception from starting it is
        // caught and printed, so a missing settings screen does not crash this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleConnected() {
        setPairStep(PairStep.CONNECTED);
    }

    private void updateFailedHeader() {
        BluetoothDeviceCardInfo info = deviceInfo;
        if (info == null) {
            return;
        }

        // Uses the card's image resource. It is skipped when no card was loaded, which is why
        // loadCardInfo runs before it in onCreate.
        failedHeaderImage.setImageResource(info.imageRes);
    }

    private void adjustHeaderWidth() {
        // Makes the header a square 72% of screen width, truncated to int. For example, a
        // 1080-pixel screen gives 777.6, so the header is 777 by 777, centred horizontally.
        int width = (int) (DeviceUtils2.getScreenWidth(this) * 0.72);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headerImage.setLayoutParams(params);
    }


    private void loadCardInfo() {
        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("cardInfo");
        // Only a BluetoothDeviceCardInfo extra is used. Anything else leaves the name texts unset
        // and skips connectDma.
        if (serializableExtra instanceof BluetoothDeviceCardInfo) {
            deviceInfo = (BluetoothDeviceCardInfo) serializableExtra;
            deviceNameText.setText(deviceInfo.getTitle());
            failedDeviceNameText.setText(deviceInfo.getTitle());
            connectDma();
        }
    }

    private void controlPairAnimation(boolean isStart) {
        Drawable drawable = headerImage.getDrawable();
        // Does nothing when the header holds a static image, as it does after a failure step has
        // set the failure icon.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) headerImage.getDrawable();
            if (isStart) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }
    }

    private void updateView() {
        // NONE has no case, so it draws nothing.
        switch (pairStep) {
            case PAIRING:
                // 配对动画
                pairRoot.setVisibility(View.VISIBLE);
                failedRoot.setVisibility(View.GONE);
                failedButtonCard.setVisibility(View.GONE);
                // The PairMaterial resource is cast directly, so it has to be an animation-list
                // drawable. It is set on the header before controlPairAnimation, which starts
                // whatever drawable the header holds.
                AnimationDrawable pairGuideAnimationDrawable = (AnimationDrawable) getDrawable(pairMaterial.getPairGuideDrawableListRes());
                headerImage.setImageDrawable(pairGuideAnimationDrawable);
                controlPairAnimation(true);
                break;
            case CONNECT_FAILED://连接失败的情况
                pairRoot.setVisibility(View.GONE);
                failedRoot.setVisibility(View.VISIBLE);
                failedButtonCard.setVisibility(View.VISIBLE);
                // Both failure steps show the same header icon. They differ only in their texts
                // and in what failedButton does, as initListener shows.
                headerImage.setImageResource(pairMaterial.getPairFailedIconRes());
                failedTypeText.setText(R.string.device_pair_connect_failed);
                failedTypeTipsText.setText(R.string.device_pair_connect_failed_tips);
                failedButton.setText(R.string.device_pair_reconnect);
                break;
            case PAIR_FAILED://配对失败
                pairRoot.setVisibility(View.GONE);
                failedRoot.setVisibility(View.VISIBLE);
                failedButtonCard.setVisibility(View.VISIBLE);
                headerImage.setImageResource(pairMaterial.getPairFailedIconRes());
                failedTypeText.setText(R.string.device_pair_failed);
                failedTypeTipsText.setText(R.string.device_pair_failed_tips);
                failedButton.setText(R.string.device_pair_connect_by_self);
                break;
            case CONNECTED:
                // When the selected device needs its OOBE, nothing happens here; otherwise the
                // router opens the main activity.
                BaseDevice selectedDevice = DeviceUtils2.getSelectedDmaDevice();
                if (selectedDevice != null && TwsOobeManager.INSTANCE.needShowOobe(selectedDevice.getProductId())) {
                    break;
                }
                Logger2.tag(TAG).d("updateView:: oobeIsShow:: goto MainActivity");
                Router2.getInstance().build("/app/MainActivity").navigation();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_tws_pair_activity);
        mainHandler = new Handler(Looper.myLooper());
        // Must be read before initView, which dereferences it for the tip texts and the PAIRING
        // render.
        pairMaterial = (PairMaterial) getIntent().getSerializableExtra("guide_material");
        // Registered before loadCardInfo starts the connection, so state events that follow from
        // it are received. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        loadCardInfo();
        // Runs after loadCardInfo so that deviceInfo is already set.
        updateFailedHeader();


    }


    private void initListener() {
        failedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: the step goes back to PAIRING before reconnecting, so the animation
                // shows again while connectDma runs.
                if (pairStep == PairStep.CONNECT_FAILED) {// 连接失败，则重连
                    setPairStep(PairStep.PAIRING);
                    connectDma();
                } else if (pairStep == PairStep.PAIR_FAILED) {
                    // Records a pair click with the flag true, then sends the user to system
                    // Bluetooth settings to connect by hand.
                    ConnectionStatistics.getInstance().reportPairClick(deviceInfo.getTitle(), true);
                    openBluetoothSettings();
                }
            }
        });
        failedHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    private void initView() {
        headerImage = findViewById(R.id.device_pair_header);
        pairRoot = findViewById(R.id.device_pair_root);
        deviceNameText = findViewById(R.id.device_pair_device_name);
        loadingView = findViewById(R.id.device_pairing_loading);
        failedTipsText1 = findViewById(R.id.device_pair_failed_tips1);
        tipsText1 = findViewById(R.id.device_pair_tips1);
        failedRoot = findViewById(R.id.device_pair_failed_root);
        failedHeaderImage = findViewById(R.id.device_pair_failed_header);
        failedDeviceNameText = findViewById(R.id.device_pair_failed_device_name);
        failedTypeText = findViewById(R.id.device_pair_failed_type);
        failedTypeTipsText = findViewById(R.id.device_pair_failed_type_tips);
        failedButton = findViewById(R.id.device_pair_failed_button);
        failedHelpView = findViewById(R.id.device_pair_failed_help);
        titleRightIcon = findViewById(R.id.device_title_right_icon);
        titleRightIcon.setImageResource(R.drawable.device_connect_title_right_index);
        backView = findViewById(R.id.iv_setting_common_back);
        failedButtonCard = findViewById(R.id.device_pair_failed_button_card);

        failedTipsText1.setText(pairMaterial.getPairGuide1());
        tipsText1.setText(pairMaterial.getPairGuide1());

        adjustHeaderWidth();

        // Sets the opening step, which also runs updateView to show the pairing animation.
        if (pairStep == PairStep.NONE) {
            setPairStep(PairStep.PAIRING);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
        // Events without a state are ignored.
        if (event.getState() == null) {
            return;
        }
        ConnectionState connectionState = event.getState();
        Logger2.tag(TAG).d("onBTDeviceStateEvent:" + event.toString());
        switch (connectionState) {
            // INITATED leaves the current step unchanged, and CONNECTED and DESTROYED are
            // outcomes. Every other state counts as still pairing, which also moves a failure
            // panel back to PAIRING.
            case INITATED:
                break;
            case CONNECTED:
                handleConnected();
                break;
            case DESTROYED:
                handleConnectFailure();
                break;
            default:
                setPairStep(PairStep.PAIRING);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStateChangeEvent(VolumeEvent volumeEvent) {
        // The value is compared with BluetoothAdapter's adapter state constants, and only
        // STATE_OFF has an effect.
        int volume = volumeEvent.getVolume();
        switch (volume) {
            case BluetoothAdapter.STATE_ON:
                //蓝牙开启
                Logger2.tag(TAG).d("BT STATE_ON");
                break;
            case BluetoothAdapter.STATE_OFF:
                //蓝牙关闭
                Logger2.tag(TAG).d("BT STATE_OFF");
                // The isFinishing check avoids a second finish while the activity is already
                // closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Screen steps changed through setPairStep. NONE exists only before initView and has no branch
     * in updateView.
     */
    public enum PairStep {
        NONE,
        PAIRING,
        CONNECT_FAILED,
        PAIR_FAILED,
        CONNECTED
    }
}
