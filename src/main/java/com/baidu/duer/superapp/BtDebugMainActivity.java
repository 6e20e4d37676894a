/*
 * Builds a debug screen whose switches and buttons act on the connected DMA device, on stored
 * preferences, and on other screens reached by route path. onCreate wires every view in
 * user_debug_activity. Device switches look up the current DmaDevice on each toggle and do nothing
 * when none is connected. Preference switches show their stored value first and write it back on
 * each toggle. The five AVRCP buttons share one provider made in onCreate, and the mock cuid
 * button toggles the "mock_cuid" preference, where an empty string means unset.
 */
package com.baidu.duer.superapp;

import android.Manifest;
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
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.dcs.framework.DcsManager;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.service.dma.AvrcpProvider;
import com.baidu.duer.superapp.trans.audio.AudioRouter;
import com.baidu.duer.superapp.utils.PreferenceUtils;
import com.baidu.duer.superapp.utils.ToastUtils;
import log.Logger2;

/**
 * 蓝牙调试主界面
 */
@Route(path = "/app/BtDebugMainActivity")
public class BtDebugMainActivity extends CommonTitleActivity {
    private static final String TAG = "BtDebugMainActivity";
    /**
     * Static, so it outlives this activity and restores the signal switch when the screen reopens.
     * It changes only when the device acknowledges. For example, toggling on with no device
     * connected leaves it false, so the switch shows unchecked next time.
     */
    private static boolean signalDetectOn = false;

    /**
     * These switches are assigned and wired only in onCreate and are not read anywhere else in
     * this class.
     */
    private Switch audioDataLogSwitch;
    private Switch earDetectionSwitch;
    private Switch speechLogSwitch;
    private Switch asrButtonSwitch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_debug_activity);
        audioDataLogSwitch = findViewById(R.id.device_audio_data_print);
        audioDataLogSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Logger2.tag(TAG).d("mAudioDataLogPrintSwitch:: isChecked=" + isChecked);
                // The device is fetched at toggle time rather than cached, so a device connected
                // after the screen opened is still used. With no device, the switch flips on
                // screen but nothing is sent.
                DmaDevice device = DeviceManager.getInstance().getDmaDevice();
                if (device == null) {
                    return;
                }
                if (isChecked) {
                    device.openAudioDataLog();
                } else {
                    device.closeAudioDataLog();
                }
            }
        });
        earDetectionSwitch = findViewById(R.id.ear_detection_onoff);
        earDetectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                // With no device, the method returns before the toast, so the user gets no
                // confirmation.
                DmaDevice device = DeviceManager.getInstance().getDmaDevice();
                if (device == null) {
                    return;
                }
                device.setEarDetectionOnOff(isOn);

                // Picks "打开" (on) or "关闭" (off) for the toast text, which says that command was
                // sent to the earphone.
                String onOffStr = isOn ? "打开" : "关闭";
                ToastUtils.showToast(BtDebugMainActivity.this, "已发送" + onOffStr + "指令给耳机");
            }
        });
        speechLogSwitch = findViewById(R.id.close_speech_log);
        speechLogSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                // The sense is inverted here: checked means the speech log is closed, and the
                // toast wording follows the same mapping.
                AudioRouter.getInstance().setSpeechLogClosed(isOn);
                String onOffStr = isOn ? "关闭语音Log" : "打开语音Log";
                ToastUtils.showToast(BtDebugMainActivity.this, onOffStr);
            }
        });
        Switch signalDetectSwitch = findViewById(R.id.signal_detect);
        // setChecked runs before the listener is attached, so restoring the state sends no command
        // to the device.
        signalDetectSwitch.setChecked(signalDetectOn);
        signalDetectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean hasOn) {
                if (DeviceManager.getInstance().getDmaDevice() != null) {
                    // The callback fires only on a device response, so signalDetectOn tracks what
                    // the device accepted, not what the user last tapped.
                    DeviceManager.getInstance().getDmaDevice().sendSignalDetection(hasOn, new IDmaRequestCmdCallback() {
                        @Override
                        public void callback(BasePayload response) {
                            Logger2.tag(TAG).d("sendSignalDetection:: callback ACK!");
                            signalDetectOn = hasOn;
                        }
                    });
                }
            }
        });

        // Read before the listener is attached, so setChecked on the next lines does not write the
        // same value back. The key defaults to false when never stored.
        boolean hasShowAsrBt = PreferenceUtils.get(this, "debug_mode_show_asr_bt", false);
        asrButtonSwitch = findViewById(R.id.asr_button_onoff);
        asrButtonSwitch.setChecked(hasShowAsrBt);
        asrButtonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                PreferenceUtils.put(BtDebugMainActivity.this, "debug_mode_show_asr_bt", isOn);
            }
        });
        Switch limitOtaLowPowerStartSwitch = findViewById(R.id.ota_low_power_onoff);
        // Same order as the ASR switch: the stored value is loaded and applied first, and the
        // listener then persists every later toggle under "debug_ota_low_power_limit".
        boolean hasLimitOta = PreferenceUtils.get(this, "debug_ota_low_power_limit", false);
        limitOtaLowPowerStartSwitch.setChecked(hasLimitOta);
        limitOtaLowPowerStartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                PreferenceUtils.put(BtDebugMainActivity.this, "debug_ota_low_power_limit", isOn);
            }
        });
        findViewById(R.id.phone_mic_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both storage permissions must be granted before the phone recording test screen
                // opens.
                String[] parmaslist = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                String[] permisions = PermissionUtils.getDeniedPermissions(BaseApplication.instance.getAppContext(),
                        parmaslist);
                // getDeniedPermissions returns only the denied entries, so an empty array means
                // both are granted. If only WRITE is denied, the length is 1, both are requested,
                // and nothing opens on this click, so the user must tap again after granting.
                boolean isAllowed = permisions.length == 0;
                if (!isAllowed) {
                    PermissionUtils.requestPermissions(BaseApplication.instance.getAppContext(), parmaslist);
                } else {
                    Bundle bundle = new Bundle();
                    // The target screen receives "from_bottom" set to false.
                    bundle.putBoolean("from_bottom", false);
                    // The route path, the bundle and this activity are passed through the chained
                    // calls in that order.
                    com.alibaba.android.arouter.a.a_2.pd().
                            cT("/device/TestPhoneRecordActivity").
                            k(bundle).
                            I(BtDebugMainActivity.this);
                }
            }
        });
        // Same permission gate and bundle as the phone mic button, but it leads to the peripheral
        // recording test route.
        findViewById(R.id.dma_record_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] parmaslist = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                String[] permisions = PermissionUtils.getDeniedPermissions(BaseApplication.instance.getAppContext(),
                        parmaslist);
                boolean isAllowed = permisions.length == 0;
                if (!isAllowed) {
                    PermissionUtils.requestPermissions(BaseApplication.instance.getAppContext(), parmaslist);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_bottom", false);
                    com.alibaba.android.arouter.a.a_2.pd().
                            cT("/device/TestPeripheralRecordActivity").
                            k(bundle).
                            I(BtDebugMainActivity.this);
                }
            }
        });
        // Unlike the recording buttons, this button and the navigation buttons below pass no
        // bundle and do no permission check.
        findViewById(R.id.product_test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.alibaba.android.arouter.a.a_2.pd().
                        cT("/device/ProductionTestActivity").
                        I(BtDebugMainActivity.this);
            }
        });

        findViewById(R.id.dma_debug_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.alibaba.android.arouter.a.a_2.pd().
                        cT("/device/DmaDebugActivity").
                        I(BtDebugMainActivity.this);
            }
        });
        findViewById(R.id.ota_debug_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.alibaba.android.arouter.a.a_2.pd().
                        cT("/app/OtaDebugActivity").
                        I(BtDebugMainActivity.this);
            }
        });
        findViewById(R.id.trans_entry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.alibaba.android.arouter.a.a_2.pd().
                        cT("/device/TransTestActivity").
                        I(BtDebugMainActivity.this);
            }
        });
        findViewById(R.id.trans_test_entry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.alibaba.android.arouter.a.a_2.pd().
                        cT("/device/MainActivity").
                        I(BtDebugMainActivity.this);
            }
        });

        // Created once and captured by the five AVRCP lambdas below, so every tap reuses the same
        // provider instance.
        AvrcpProvider provider = Skeleton.getInstance().generateServiceInstance(AvrcpProvider.class);

        findViewById(R.id.trans_asr_param_btn).setOnClickListener(v -> openTransAsrParamSettings(v));
        findViewById(R.id.avrcp_play).setOnClickListener((view) -> sendPlay(provider, view));

        showAsrFloatingButton(true);

        findViewById(R.id.avrcp_pause).setOnClickListener((view) -> sendPause(provider, view));
        findViewById(R.id.avrcp_stop).setOnClickListener((view) -> sendStop(provider, view));
        findViewById(R.id.avrcp_next).setOnClickListener((view) -> sendNext(provider, view));
        findViewById(R.id.avrcp_previous).setOnClickListener((view) -> sendPrevious(provider, view));        

        showAsrFloatingButton(true);
        
        // DCS 模拟cuid
        Button dcsMockCuidButton = findViewById(R.id.dcs_mock_cuid);
        // The label is chosen only here, from the preference at creation time. It reads "clear"
        // when a mock cuid is stored and "mock" otherwise.
        if (TextUtils.isEmpty(getMockCuid())) {
            dcsMockCuidButton.setText("Dcs模拟cuid");
        } else {
            dcsMockCuidButton.setText("清除Dcs模拟cuid");
        }

        dcsMockCuidButton.setOnClickListener((view) -> toggleDcsMockCuid(view));
    }
    
    /**
     * The view parameter is unused. It lets the method fit the click listener lambda shape used in
     * onCreate.
     */
    private void openTransAsrParamSettings(View view) {
        com.alibaba.android.arouter.a.a_2.pd().
                cT("/device/TransAsrParamSettingActivity").
                I(this);
    }

    /**
     * Static and stateless. It forwards a fixed command string to the given provider and ignores
     * the clicked view, as do the four send methods that follow.
     */
    private static void sendPlay(AvrcpProvider avrcpProvider, View view) {
        avrcpProvider.sendCommand("PLAY");
    }

    private static void sendPause(AvrcpProvider avrcpProvider, View view) {
        avrcpProvider.sendCommand("PAUSE");
    }

    private static void sendStop(AvrcpProvider avrcpProvider, View view) {
        avrcpProvider.sendCommand("STOP");
    }

    private static void sendNext(AvrcpProvider avrcpProvider, View view) {
        avrcpProvider.sendCommand("NEXT");
    }

    private static void sendPrevious(AvrcpProvider avrcpProvider, View view) {
        avrcpProvider.sendCommand("PREVIOUS");
    }
    /**
     * Changes nothing unless DcsManager reports it is initialised. Otherwise it shows a failure
     * toast and leaves the preference as it was.
     */
    private void toggleDcsMockCuid(View view) {
        if (!DcsManager.getInstance().isInited()) {
            ToastUtils.showToast(this, "Dcs 模拟cuid失败");
            return;
        }
        
        // Toggles the value. An empty or absent value is replaced by the fixed mock string. Any
        // stored value is overwritten with "", which getMockCuid then reports as unset.
        if (TextUtils.isEmpty(getMockCuid())) {
            PreferenceUtils.put(this, "mock_cuid", "mock_cuid_xxxxx");
            ToastUtils.showToast(this, "Dcs 模拟cuid设置成功");
        } else {
            PreferenceUtils.put(this, "mock_cuid", "");
            ToastUtils.showToast(this, "清除Dcs 模拟cuid设置成功");
        }
    }

    private String getMockCuid() {
        // Defaults to "" when the key was never written, so an absent key and a cleared one both
        // pass TextUtils.isEmpty.
        return PreferenceUtils.get(this, "mock_cuid", "");
    }

    @Override
    protected String getTitleName() {
        // The title shown by the common title bar comes from the dma_debug_title string resource.
        return getString(R.string.dma_debug_title);
    }
}
