/*
 * A debug screen that ties each switch and button to one debug action. Some switches flip
 * process-wide static values (AudioConfig.mp3Enabled, PcmGainUtil.GAIN, signalDetectionEnabled).
 * Others store booleans in default preferences under fixed keys, or send commands to whichever
 * DmaDevice DeviceManager holds at that moment. Buttons route to other debug screens by path, send
 * AVRCP commands through a provider resolved once in onCreate, or clear cached data. Each switch's
 * checked state is set before its listener is attached, so restoring the shown state never fires
 * the listener.
 */
package com.baidu.duer.superapp.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.audio.immsersion.ImmersionResourceManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.util.PcmGainUtil;
import com.baidu.duer.superapp.equalizer.EqDataRepository;
import com.baidu.duer.superapp.qa.service.RssiDataService;
import com.baidu.duer.superapp.service.dma.AvrcpProvider;

import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import logging.Logger2;

import audio.AudioConfig;

import app.call3.DeviceBinder;
import app.call3.HealthDataService;

import asr.trace.AsrSessionRegistry;

import router.Router2;

import component.AppComponentHolder;

@Route(path = "/app/BtDebugMainActivity")
public class BtDebugMainActivity extends CommonTitleActivity {

    /**
     * Log tag for Logger2 calls made by this screen.
     */
    public static final String TAG = "BtDebugMainActivity";

    public Switch mp3ControlSwitch;
    public Switch pcmControlSwitch;
    /**
     * Static, so it outlives this activity within the process; it is written only when the device
     * acknowledges a signal-detection command, and it seeds the switch on the next onCreate.
     */
    public static boolean signalDetectionEnabled;

    public Switch deviceAudioDataPrintSwitch;
    public Switch earDetectionSwitch;
    public Switch closeSpeechLogSwitch;
    public Switch signalDetectSwitch;
    public Switch asrButtonSwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_debug_activity);

        mp3ControlSwitch = findViewById(R.id.mp3_control);
        // Set before the listener is attached, so restoring the state does not write AudioConfig
        // back.
        mp3ControlSwitch.setChecked(AudioConfig.mp3Enabled);
        mp3ControlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AudioConfig.mp3Enabled = isChecked;
            }
        });

        pcmControlSwitch = findViewById(R.id.pcm_control);
        // Checked whenever gain is not exactly 1, so a gain set elsewhere (say 2) also shows as
        // on. Toggling writes only 3 or 1, so unchecking from 2 leaves 1.
        pcmControlSwitch.setChecked(PcmGainUtil.GAIN != 1f);
        pcmControlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PcmGainUtil.GAIN = 3f;
                } else {
                    PcmGainUtil.GAIN = 1f;
                }
            }
        });

        deviceAudioDataPrintSwitch = findViewById(R.id.device_audio_data_print);
        // No initial state is restored here, so this switch and the next two start from the layout
        // default each time the screen opens.
        deviceAudioDataPrintSwitch.setOnCheckedChangeListener(BtDebugMainActivity::onAudioDataLogToggled);

        earDetectionSwitch = findViewById(R.id.ear_detection_onoff);
        earDetectionSwitch.setOnCheckedChangeListener(this::onEarDetectionToggled);

        closeSpeechLogSwitch = findViewById(R.id.close_speech_log);
        closeSpeechLogSwitch.setOnCheckedChangeListener(this::toggleSpeechLog);

        signalDetectSwitch = findViewById(R.id.signal_detect);
        // Shows the last state the device acknowledged, not the last one requested.
        signalDetectSwitch.setChecked(signalDetectionEnabled);
        signalDetectSwitch.setOnCheckedChangeListener(this::onSignalDetectToggled);

        asrButtonSwitch = findViewById(R.id.asr_button_onoff);
        // Reads the same key onAsrButtonToggled writes; a missing key reads as false.
        asrButtonSwitch.setChecked(PrefsUtils.getDefaultPref(this, "debug_mode_show_asr_bt", Boolean.FALSE).booleanValue());
        asrButtonSwitch.setOnCheckedChangeListener(this::onAsrButtonToggled);

        Switch otaLowPowerLimitSwitch = findViewById(R.id.ota_low_power_onoff);
        otaLowPowerLimitSwitch.setChecked(
                PrefsUtils.getDefaultPref(this, "debug_ota_low_power_limit", Boolean.FALSE).booleanValue());
        otaLowPowerLimitSwitch.setOnCheckedChangeListener(this::onOtaLowPowerToggled);

        Switch largeLogSwitch = findViewById(R.id.large_log);
        largeLogSwitch.setChecked(PrefsUtils.getDefaultPref(this, "debug_large_log", Boolean.FALSE).booleanValue());
        largeLogSwitch.setOnCheckedChangeListener(this::onLargeLogToggled);

        findViewById(R.id.phone_mic_btn).setOnClickListener(this::openPhoneRecord);

        findViewById(R.id.dma_record_btn).setOnClickListener(this::openPeripheralRecord);

        findViewById(R.id.product_test_btn).setOnClickListener(this::openProductionTest);

        findViewById(R.id.dma_debug_btn).setOnClickListener(this::openDmaDebug);

        findViewById(R.id.ota_debug_btn).setOnClickListener(this::openOtaTestConfig);

        findViewById(R.id.trans_entry_btn).setOnClickListener(this::openTransTest);
        findViewById(R.id.trans_test_entry_btn).setOnClickListener(this::openTransMain);

        findViewById(R.id.error_msg_btn).setOnClickListener(this::openExceptionMsgList);

        // Resolved once; the five AVRCP click lambdas below all capture this same instance.
        AvrcpProvider avrcpProvider = Skeleton.getInstance().generateServiceInstance(AvrcpProvider.class);

        findViewById(R.id.trans_asr_param_btn).setOnClickListener(this::openTransAsrParamSetting);
        findViewById(R.id.avrcp_play).setOnClickListener(v -> sendAvrcpPlay(avrcpProvider, v));
        showAsrFloatingButton(true);
        findViewById(R.id.avrcp_pause).setOnClickListener(v -> sendAvrcpPause(avrcpProvider, v));
        findViewById(R.id.avrcp_stop).setOnClickListener(v -> sendAvrcpStop(avrcpProvider, v));
        findViewById(R.id.avrcp_next).setOnClickListener(v -> sendAvrcpNext(avrcpProvider, v));
        findViewById(R.id.avrcp_previous).setOnClickListener(v -> sendAvrcpPrevious(avrcpProvider, v));
        showAsrFloatingButton(true);

        findViewById(R.id.dma_command_test).setOnClickListener(this::openDmaCommandTest);

        final Button dcsMockCuidBtn = findViewById(R.id.dcs_mock_cuid);
        // The label depends on whether a mock cuid is stored, where an empty value means none. It
        // is set only here, so it stays the same after toggleMockCuid runs until the screen is
        // created again.
        if (TextUtils.isEmpty(getMockCuid())) {
            dcsMockCuidBtn.setText("Dcs模拟cuid");
        } else {
            dcsMockCuidBtn.setText("清除Dcs模拟cuid");
        }
        dcsMockCuidBtn.setOnClickListener(this::toggleMockCuid);

        findViewById(R.id.clear_cloud_eq_btn).setOnClickListener(BtDebugMainActivity::clearCloudEq2);

        findViewById(R.id.clear_immersion_res_btn).setOnClickListener(BtDebugMainActivity::clearImmersionResources);

        findViewById(R.id.upload_health_data).setOnClickListener(BtDebugMainActivity::uploadHealthData);

    }

    @Override
    public String getTitleName() {
        return getString(R.string.dma_debug_title);
    }

    /**
     * Returns the stored mock cuid, or "" when the key is absent; both onCreate and toggleMockCuid
     * treat empty as "not set".
     */
    public final String getMockCuid() {
        return PrefsUtils.getDefaultPref(this, "mock_cuid", "");
    }

    private void openDmaCommandTest(View view) {
        Router2.getInstance().build("/device/TestDmaCommandActivity").navigation(this);
    }

    /**
     * Switches between storing a fixed placeholder and clearing it back to "". The pref changes
     * only when the DCS component is enabled; otherwise only the failure toast is shown.
     */
    private void toggleMockCuid(View view) {
        if (AppComponentHolder.getInstance().isDcsEnabled()) {
            if (TextUtils.isEmpty(getMockCuid())) {
                PrefsUtils.putDefaultPref(this, "mock_cuid", "mock_cuid_xxxxx");
                SystemUtils.showShortToast(this, "Dcs 模拟cuid设置成功");
            } else {
                PrefsUtils.putDefaultPref(this, "mock_cuid", "");
                SystemUtils.showShortToast(this, "清除Dcs 模拟cuid设置成功");
            }
        } else {
            SystemUtils.showShortToast(this, "Dcs 模拟cuid失败");
        }
    }

    /**
     * This is the handler wired to clear_cloud_eq_btn; it asks the shared EQ repository to drop
     * its cloud EQ data.
     */
    public static void clearCloudEq2(View view) {
        EqDataRepository.INSTANCE.clearCloudEqData();
    }

    /**
     * This is not attached to any button on this screen. It only unbinds the
     * DeviceBinder service and does nothing if that service cannot be resolved.
     */
    public static void clearCloudEq(View view) {
        DeviceBinder deviceBinder = Skeleton.getInstance().generateServiceInstance(DeviceBinder.class);
        if (deviceBinder != null) {
            deviceBinder.unbind();
        }
    }

    /**
     * Clears immersion data in three steps on the shared manager: resource files first, then the
     * cache, then the state table.
     */
    public static void clearImmersionResources(View view) {
        ImmersionResourceManager.INSTANCE.deleteResourceFiles();
        ImmersionResourceManager.INSTANCE.clearCache();
        ImmersionResourceManager.INSTANCE.clearStateTable();
    }

    /**
     * If no HealthDataService is resolved, the click does nothing.
     */
    public static void uploadHealthData(View view) {
        HealthDataService skillCache = Skeleton.getInstance().generateServiceInstance(HealthDataService.class);
        if (skillCache != null) {
            skillCache.upload();
        }

    }


    /**
     * The switch state goes straight to the registry as its enabled flag, and the toast text is
     * picked from the same flag.
     */
    private void toggleSpeechLog(CompoundButton buttonView, boolean isChecked) {
        AsrSessionRegistry.getInstance().setEnabled(isChecked);
        SystemUtils.showShortToast(this, isChecked ? "关闭语音Log" : "打开语音Log");
    }

    /**
     * Static so it can serve as a method reference without an instance. The toggle is always
     * logged, but nothing is sent when no device is connected, and the switch still shows the new
     * state.
     */
    public static void onAudioDataLogToggled(CompoundButton buttonView, boolean isChecked) {
        Logger2.tag(TAG).d("mAudioDataLogPrintSwitch:: isChecked=" + isChecked);
        DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice == null) {
            return;
        }
        if (isChecked) {
            dmaDevice.openAudioDataLog();
        } else {
            dmaDevice.closeAudioDataLog();
        }
    }

    /**
     * With no device, it returns before sending or toasting, so the switch shows a state the
     * headset never received.
     */
    private void onEarDetectionToggled(CompoundButton buttonView, boolean isChecked) {
        DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice == null) {
            return;
        }
        dmaDevice.setEarDetectionOnOff(isChecked);
        SystemUtils.showShortToast(this, "已发送" + (isChecked ? "打开" : "关闭") + "指令给耳机");
    }

    /**
     * Only sends the request. Updating the static flag and starting the service wait for the
     * device's ack callback, so with no device or no ack the flag keeps its old value.
     */
    private void onSignalDetectToggled(CompoundButton buttonView, boolean isChecked) {
        if (DeviceManager.getInstance().getDmaDevice() != null) {
            DeviceManager.getInstance().getDmaDevice().sendSignalDetection(isChecked,
                    payload -> onSignalDetectionAck(isChecked, payload));
        }
    }

    /**
     * Runs on each ack, for both enable and disable. It records the acknowledged state and starts
     * RssiDataService each time; starting a service that is already running reaches the existing
     * instance.
     */
    private void onSignalDetectionAck(boolean enabled, BasePayload basePayload) {
        Logger2.tag(TAG).d("sendSignalDetection:: callback ACK!");
        BtDebugMainActivity.signalDetectionEnabled = enabled;
        startService(new Intent(BtDebugMainActivity.this, RssiDataService.class));
    }

    /**
     * Stores under the key onCreate reads to restore this switch.
     */
    private void onAsrButtonToggled(CompoundButton buttonView, boolean isChecked) {
        PrefsUtils.putDefaultPref(this, "debug_mode_show_asr_bt", isChecked);
    }

    /**
     * Stores under the key onCreate reads to restore this switch.
     */
    private void onOtaLowPowerToggled(CompoundButton buttonView, boolean isChecked) {
        PrefsUtils.putDefaultPref(this, "debug_ota_low_power_limit", isChecked);
    }

    /**
     * Stores under the key onCreate reads to restore this switch.
     */
    private void onLargeLogToggled(CompoundButton buttonView, boolean isChecked) {
        PrefsUtils.putDefaultPref(this, "debug_large_log", isChecked);
    }

    /**
     * Navigates only when neither storage permission is denied. Otherwise it requests them through
     * the application context and stops, so the user must tap again after granting.
     */
    private void openPhoneRecord(View view) {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        boolean isAllowed = PermissionUtils.getDeniedPermissions(BaseApplication.Companion.getAppContext(), permissions).length == 0;
        if (!isAllowed) {
            PermissionUtils.requestPermissionsWithDefaultCallback(BaseApplication.Companion.getAppContext(), permissions);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_bottom", false);
            // The bundle sends from_bottom as false to the record screen.
            Router2.getInstance().build("/device/TestPhoneRecordActivity").with(bundle).navigation(this);
        }
    }

    /**
     * Same permission gate as openPhoneRecord; only the target route differs.
     */
    private void openPeripheralRecord(View view) {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        boolean isAllowed = PermissionUtils.getDeniedPermissions(BaseApplication.Companion.getAppContext(), permissions).length == 0;
        if (!isAllowed) {
            PermissionUtils.requestPermissionsWithDefaultCallback(BaseApplication.Companion.getAppContext(), permissions);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_bottom", false);
            Router2.getInstance().build("/device/TestPeripheralRecordActivity").with(bundle).navigation(this);
        }
    }

    private void openProductionTest(View view) {
        Router2.getInstance().build("/device/ProductionTestActivity").navigation(this);
    }

    private void openDmaDebug(View view) {
        Router2.getInstance().build("/device/DmaDebugActivity").navigation(this);
    }

    private void openOtaTestConfig(View view) {
        Router2.getInstance().build("/ota/OtaTestConfigActivity").navigation(this);
    }

    private void openTransTest(View view) {
        Router2.getInstance().build("/trans/TransTestActivity").navigation(this);
    }

    private void openTransMain(View view) {
        Router2.getInstance().build("/trans/MainActivity").navigation(this);
    }

    private void openExceptionMsgList(View view) {
        Router2.getInstance().build("/device/ExceptionMsgListAcitivity").navigation(this);
    }

    private void openTransAsrParamSetting(View view) {
        Router2.getInstance().build("/trans/TransAsrParamSettingActivity").navigation(this);
    }

    /**
     * The View argument is unused; it is passed only because the click lambdas forward it. Each of
     * these five senders passes one fixed command name to the provider.
     */
    public static void sendAvrcpPlay(AvrcpProvider avrcpProvider, View view) {
        avrcpProvider.sendCommand("PLAY");
    }

    public static void sendAvrcpPause(AvrcpProvider avrcpProvider, View view) {
        avrcpProvider.sendCommand("PAUSE");
    }

    public static void sendAvrcpStop(AvrcpProvider avrcpProvider, View view) {
        avrcpProvider.sendCommand("STOP");
    }

    public static void sendAvrcpNext(AvrcpProvider avrcpProvider, View view) {
        avrcpProvider.sendCommand("NEXT");
    }

    public static void sendAvrcpPrevious(AvrcpProvider avrcpProvider, View view) {
        avrcpProvider.sendCommand("PREVIOUS");
    }
}
