/*
 * Debug settings screen for the DMA device link. It saves the preferred channel (default, RFCOMM
 * or BLE) and a command-timeout-check flag to default preferences. It also starts two background
 * scripts that post toasts and counter text back through runOnUiThread. The wakeup training script
 * plays each stored wakeup-word file in sorted order while the device is asked for speech, and
 * PcmUtils records it under that file's name. The audio stress script starts ASR in rounds of
 * about 16 seconds while the channel stays connected. While PcmUtils reports wakeup-training mode,
 * connected A2DP devices are disconnected at start and again on each Bluetooth state event once
 * the DMA connection is up.
 */
package com.baidu.duer.superapp.device.test;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.dma.utils.FileUtils;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.PcmUtils;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.utils.AsrHelper;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import component.AppComponentHolder;
import org.greenrobot.eventbus.EventBus;
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;
import logging.Logger2;
import router.Router2;
import app.util5.PrefsUtils;
import util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DMA调试配置界面
 */
@Route(path = "/device/DmaDebugActivity")
public class DmaDebugActivity extends CommonTitleActivity {

    public static final String TAG = "DmaDebugActivity";

    public RadioGroup channelRadioGroup;

    public RadioButton defaultRadioButton;

    public RadioButton rfcommRadioButton;

    public RadioButton bleRadioButton;

    public Button commandTimeoutButton;

    public Button audioSpeechButton;

    public Button testWakeupButton;

    /**
     * Round counter of the audio stress script. It is reset to 0 at each start, incremented on the
     * worker thread and shown in audio_test_count_view.
     */
    public int audioTestCount = 0;

    /**
     * Set on the UI thread before the stress thread starts and cleared on that thread when it
     * ends, so a second button press cannot start a parallel script.
     */
    private volatile boolean audioTestRunning = false;

    /**
     * Registers a wakeup listener, then runs the training loop on a worker thread because it
     * sleeps 2 seconds up front and 5 seconds per file.
     */
    public void startWakeupTraining() {
        AppComponentHolder.getInstance().getSdk().addWakeupAgentListener(new IWakeupAgent.IWakeupAgentListener() {
            @Override
            public void onWakeupSucceed(WakeUpWord wakeUpWord) {
                Logger2.tag(TAG).debug("onWakeupSucceed");
                try {
                    // Ends the PCM recording opened for the current file, so a detected wakeup
                    // closes that file's capture before its 5-second slot is over.
                    PcmUtils.getInstant().closePcmFile();
                } catch (IOException e) {
                    Logger2.error(e, "get exception here");
                }
            }

            @Override
            public void onWakeupFailed(DcsErrorCode errorCode, HashMap<String, Object> attachment) {

            }


            @Override
            public void onStartWakeupSuccess(List<WakeUpWord> exclude, boolean isBluetoothOpened, boolean isWifiOpened, String wakeupWord) {

            }

            @Override
            public void onWarningCompleted() {

            }

            @Override
            public void onWarningError(String errorCode, IMediaPlayer.ErrorType errorType) {

            }

            @Override
            public void onInitWakeUpSucceed() {

            }

            @Override
            public void onInitWakeUpFailed(String errorCode) {

            }
        });

        new Thread() {

            @Override
            public void run() {
                // Old recordings are removed before the device check, so they are cleared even
                // when no device is connected.
                PcmUtils.getInstant().clearPcmFiles();
                final List<String> wakeFiles = FileUtils.getWakeupWordFiles();
                // Sorting gives the same playback and recording order on every run.
                Collections.sort(wakeFiles);
                final DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
                if (dmaDevice == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast(DmaDebugActivity.this, "请先连接设备");
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast(DmaDebugActivity.this, "唤醒训练开始");
                    }
                });
                // Turns on training mode first, so that onBTStateEvent also disconnects A2DP
                // devices that reconnect during the run.
                PcmUtils.getInstant().setWakeUpTrainingModel(DmaDebugActivity.this);
                disconnectA2dpDevices();
                try {
                    // The A2DP disconnect only happens later in the profile-proxy callback, so
                    // this pause comes before the first file plays.
                    Thread.sleep(2000);
                    for (String path : wakeFiles) {
                        final String name = new File(path).getName();
                        Logger2.tag(TAG).debug("当前wakeup文件：：" + name);

                        // Checked before every file. Returning here ends the thread without the
                        // end-of-training toast.
                        if (ConnectionStateEngine.isEmpty()
                                || ConnectionStateEngine.getInstance().isDestroyed()) {
                            Logger2.tag(TAG).warn("当前DMA链路已经中断");
                            return;
                        }

                        // PcmUtils is released and re-initialised for each file, then set to
                        // record into a file named after the wakeup file, for example one
                        // recording per source name.
                        PcmUtils.getInstant().release();
                        PcmUtils.getInstant().init(DmaDebugActivity.this);
                        PcmUtils.getInstant().setRecordPcmMode(true);
                        PcmUtils.getInstant().setFileName(name);

                        // Asks the device for speech in the cached query format under SCENE_QUERY.
                        // With no device model, the file still plays but no speech is requested.
                        if (dmaDevice.getDeviceModel() != null) {
                            dmaDevice.getDeviceModel()
                                    .provideSpeech(AudioformatCache.getInstance().getAudioformatQuery(),
                                            "SCENE_QUERY");
                        }
                        // When playback reports completion, stopSpeech is posted to the main
                        // looper 500 ms later, so the trailing audio is still captured.
                        WakeupAudioPlayer player = new WakeupAudioPlayer(name, path, new WakeupAudioPlayer.PlayListener() {
                            @Override
                            public void callback() {
                                Logger2.tag(TAG).debug("当前wakeup文件：：" + "callback");
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dmaDevice != null && dmaDevice.getDeviceModel() != null) {
                                            dmaDevice.getDeviceModel().stopSpeech();
                                            Logger2.tag(TAG).debug("当前wakeup文件：：" + "stopSpeech");
                                        }
                                    }
                                }, 500);
                            }

                            @Override
                            public void onError(Exception e) {
                                Logger2.error(e, "get exception here");
                            }
                        });
                        player.play();
                        try {
                            // Each file gets a fixed 5-second pause after play() before the next
                            // one is set up. An interrupt here is swallowed and the loop goes on.
                            Thread.sleep(5000);
                        } catch (Exception e) {

                        }
                    }

                } catch (Exception e) {
                    // Any other exception ends the loop early, but the end toast below is still
                    // shown.
                    Logger2.error(e, "get exception here");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast(DmaDebugActivity.this, "唤醒训练结束");
                    }
                });
            }
        }.start();
    }

    /**
     * Needs a device and a connected channel, and each failure shows a toast. A press while a run
     * is active is ignored silently, because that check comes after the two toasts.
     */
    public final void startAudioTestScript() {
        final DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice == null) {
            ToastUtil.showShortToast(this, "未连接设备");
            return;
        }
        if (!dmaDevice.getChannelManage().isConnected()) {
            ToastUtil.showShortToast(this, "连接已断开");
            return;
        }
        if (audioTestRunning) {
            return;
        }
        audioTestRunning = true;
        ToastUtil.showShortToast(this, "测试脚本开始");
        new Thread() {
            @Override
            public void run() {
                audioTestCount = 0;
                // Each round checks the link, counts, updates the label and starts ASR, waits 15
                // s, stops speech and waits 1 s. That makes about 16 s per round, so 1000 rounds
                // take about 16000 s, roughly 4.4 hours.
                while (true) {

                    if (!dmaDevice.getChannelManage().isConnected()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShortToast(DmaDebugActivity.this, "连接已中断测试结束");
                            }
                        });
                        break;
                    }
                    audioTestCount++;
                    // The count reaches 1001 only after round 1000, so at most 1000 rounds run.
                    if (audioTestCount > 1000) {
                        break;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView textView = (TextView) findViewById(R.id.audio_test_count_view);
                            textView.setText("音频压测计数" + audioTestCount);
                            // ASR is started from the UI thread inside the posted runnable, not
                            // from the worker thread.
                            AsrHelper.startAsrIfPermitted(getApplicationContext());
                        }
                    });
                    try {
                        Thread.sleep(15000);
                    } catch (Exception e) {

                    }
                    if (dmaDevice.getDeviceModel() != null) {
                        dmaDevice.getDeviceModel().stopSpeech();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {

                    }
                }
                // Cleared on both exits, disconnection or round limit, so the script can be
                // started again.
                audioTestRunning = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast(DmaDebugActivity.this, "测试脚本结束");
                    }
                });
            }
        }.start();
    }

    /**
     * Binds the views and attaches every listener. onCreate relies on this having run before it
     * checks the stored channel's button.
     */
    public void initView() {
        channelRadioGroup = (RadioGroup) findViewById(R.id.channel_radio_group);
        defaultRadioButton = (RadioButton) findViewById(R.id.default_radio_btn);
        rfcommRadioButton = (RadioButton) findViewById(R.id.rfcomm_radio_btn);
        bleRadioButton = (RadioButton) findViewById(R.id.ble_radio_btn);

        channelRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // If checkedId matches no button, for example -1 when the group is cleared, null
                // is stored and the toast shows "null".
                String channelName = null;
                if (checkedId == R.id.default_radio_btn) {
                    channelName = getString(R.string.device_channel_default);
                } else if (checkedId == R.id.rfcomm_radio_btn) {
                    channelName = getString(R.string.device_channel_rfcomm);
                } else if (checkedId == R.id.ble_radio_btn) {
                    channelName = getString(R.string.device_channel_ble);
                }
                PrefsUtils.putDefaultPref(DmaDebugActivity.this, getString(R.string.device_channel), channelName);
                ToastUtil.showShortToast(DmaDebugActivity.this, "已切换至" + channelName + "链路");
            }
        });


        // Unset means true. The label shows the stored value in brackets.
        boolean cmdTimeoutCheckSwitch = PrefsUtils.getDefaultPref(this, getString(R.string.device_cmd_timeout_check), true);
        commandTimeoutButton = (Button) findViewById(R.id.command_btn_timeout_check);
        commandTimeoutButton.setText("Command指令超时检测（" + cmdTimeoutCheckSwitch + "）");

        commandTimeoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the preference on every click and writes its inverse. For example,
                // stored true becomes false and the label shows false.
                boolean cmdTimeoutCheckSwitch = PrefsUtils.getDefaultPref(DmaDebugActivity.this,
                        getString(R.string.device_cmd_timeout_check), true);
                PrefsUtils.putDefaultPref(DmaDebugActivity.this, getString(R.string.device_cmd_timeout_check), !cmdTimeoutCheckSwitch);
                commandTimeoutButton.setText("Command指令超时检测（" + !cmdTimeoutCheckSwitch + "）");
            }
        });

        audioSpeechButton = (Button) findViewById(R.id.audio_speech_btn);
        audioSpeechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAudioTestScript();
            }
        });

        testWakeupButton = (Button)findViewById(R.id.test_wakeup_btn);
        testWakeupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWakeupTraining();
            }
        });

        findViewById(R.id.dma_bqb_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the BQB screen by its route path.
                Router2.getInstance().build("/device/BleBQBActivity").navigation(DmaDebugActivity.this);
            }
        });
    }

    // 唤醒训练中DMA连接建立后，断开A2DP设备
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStateEvent(BtDeviceStateEvent event) {
        // isEmpty is tested first, so getInstance is reached only when the engine is non-empty.
        // This handler runs on the main thread.
        if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {
            // Outside wakeup training, Bluetooth state events change nothing here.
            if (PcmUtils.getInstant().isWakeUpTrainingModel(this)) {
                disconnectA2dpDevices();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_debug_layout);
        Logger.setDebugMode();
        ((TextView)findViewById(R.id.log_path_view)).setText("log日志已开启，保存路径为应用包名下cache目录");
        Router2.getInstance().inject(this);
        // Paired with the unregister in onDestroy, so onBTStateEvent only fires while this screen
        // exists.
        EventBus.getDefault().register(this);
        initView();

        // Runs after initView, so the channel listener is already attached when the stored
        // channel's button is checked. A stored value that matches no channel leaves every button
        // unchecked.
        String channel = PrefsUtils.getDefaultPref(this, getString(R.string.device_channel), getString(R.string.device_channel_default));
        if (channel.equals(getString(R.string.device_channel_default))) {
            defaultRadioButton.setChecked(true);
        } else if (channel.equals(getString(R.string.device_channel_rfcomm))) {
            rfcommRadioButton.setChecked(true);
        } else if (channel.equals(getString(R.string.device_channel_ble))) {
            bleRadioButton.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getTitleName() {
        return "DMA调试配置";
    }

    /**
     * getProfileProxy returns at once and the disconnects happen later in onServiceConnected.
     * Callers on the worker thread or the main thread therefore do not wait for them.
     */
    public final void disconnectA2dpDevices() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                BluetoothA2dp mA2dp = (BluetoothA2dp) proxy;
                List<BluetoothDevice> connectedDevices = mA2dp.getConnectedDevices();
                if (connectedDevices != null) {
                    for (BluetoothDevice device : connectedDevices) {
                        try {
                            //断开连接
                            mA2dp.getClass()
                                    .getMethod("disconnect", BluetoothDevice.class)
                                    .invoke(mA2dp, device);
                        } catch (Exception e) {
                            Logger2.tag(TAG).warn("connect to a2dp", e);
                        }
                    }
                }
                // The proxy is closed only after every connected device has been tried.
                bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, BluetoothProfile.A2DP);
    }
}
