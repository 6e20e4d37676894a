/*
 * Switches speech recognition between an online setup and two offline test setups, then shows the
 * resulting parameters. It does this by writing shared static state: the beamformingEnabled and
 * serverUrl fields in speech.trans.AsrConfig, the HttpConfig endpoint fields, and the selected
 * device's key and pid. On create, views and the mode listener are bound, initData snapshots the
 * device's key and pid and the current HttpConfig values, and updateUI renders from that state.
 * Picking the first offline option overwrites the device and HttpConfig with fixed defaults.
 * Picking online restores the snapshot. The snapshot fields are static and filled only when empty,
 * so they keep the first values seen across later visits.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.device.config.TwsConfigInfoList;
import com.baidu.duer.superapp.device.config.TwsConfigManager;
import com.baidu.duer.superapp.trans.R;

import java.util.HashMap;

import app.util5.SystemUtils;

@Route(path = "/trans/TransAsrParamSettingActivity")
public class TransAsrParamSettingActivity extends CommonTitleActivity {


    public RadioButton onlineRadio;
    public RadioButton offlineRadio1;
    public RadioButton offlineRadio2;
    public RadioGroup modeGroup;
    public TextView paramText;
    /**
     * The online endpoint values captured by initData, restored into HttpConfig when the online
     * option is picked.
     */
    public static String asrUrl;
    public static String eventUrl;
    public static Integer dcsLCPid;

    /**
     * Keyed by device product id; it holds the key and pid a device had when this screen first saw
     * it.
     */
    public static HashMap<String, AsrConfig> deviceAsrConfigs = new HashMap<>();
    /**
     * These defaults are written into the device and HttpConfig only by the first offline option.
     */
    public static final int defaultPid = 1611;
    public static final String defaultAppKey = "YOUR_TEST_ASR_APP_KEY";
    public static final String defaultAsrUrl = "https://asrtest.example/earphone_v2/v2";
    public static final String defaultEventUrl = "https://asrtest.example/event";

    public static class AsrConfig {
        public int pid;
        public String asrKey;

        public static String getAsrKey(AsrConfig asrConfig) {
            return asrConfig.asrKey;
        }

        public static int getPid(AsrConfig asrConfig) {
            return asrConfig.pid;
        }

        public AsrConfig(int pid, String asrKey) {
            this.pid = pid;
            this.asrKey = asrKey;
        }
    }


    /**
     * Must run before updateUI. Its setChecked calls can fire the group listener, whose online
     * branch reads the snapshot taken here.
     */
    public final void initData() {
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selectedDevice != null && !TextUtils.isEmpty(selectedDevice.getProductId())) {
            // Only the first sighting of a product id is stored. This keeps the device's key and
            // pid from being replaced by the offline defaults when the screen is opened again
            // after switching.
            if (!deviceAsrConfigs.containsKey(selectedDevice.getProductId())) {
                AsrConfig asrConfig = new AsrConfig(selectedDevice.getPid(), selectedDevice.getAsrKey());
                deviceAsrConfigs.put(selectedDevice.getProductId(), asrConfig);
            }
        }
        // The URL and pid are captured only while still empty or null, so a later visit made while
        // offline does not overwrite the online values.
        if (TextUtils.isEmpty(asrUrl)) {
            asrUrl = HttpConfig.PUFFER_ASR_URL;
        }
        if (TextUtils.isEmpty(eventUrl)) {
            eventUrl = HttpConfig.PUFFER_EVENT_URL;
        }
        if (dcsLCPid == null) {
            dcsLCPid = HttpConfig.PUFFER_dcsLCPid;
        }
    }

    public final void initView() {
        paramText = findViewById(R.id.asr_param);
        modeGroup = findViewById(R.id.radioGroup);
        offlineRadio1 = findViewById(R.id.radio_offLine1);
        offlineRadio2 = findViewById(R.id.radio_offLine2);
        onlineRadio = findViewById(R.id.radio_onLine);
        // The listener receives the checked button's id. Every branch ends by showing a toast and
        // re-rendering the parameter text.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The first offline option sets the server URL, and, only when a device is
                // selected, also forces the default key, pid and HttpConfig endpoints.
                if (i == R.id.radio_offLine1) {
                    speech.trans.AsrConfig.beamformingEnabled = true;
                    speech.trans.AsrConfig.serverUrl = "wss://asrtest.example/earphone_v2/long_asr2";
                    BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                    if (selectedDevice != null) {
                        selectedDevice.setAsrKey(defaultAppKey);
                        selectedDevice.setPid(defaultPid);
                        HttpConfig.PUFFER_ASR_URL = defaultAsrUrl;
                        HttpConfig.PUFFER_EVENT_URL = defaultEventUrl;
                        HttpConfig.PUFFER_dcsLCPid = defaultPid;
                    }
                } else if (i == R.id.radio_offLine2) {
                    speech.trans.AsrConfig.beamformingEnabled = true;
                    speech.trans.AsrConfig.serverUrl = "wss://frontend-test.example/ws/long_asr";
                } else if (i == R.id.radio_onLine) {
                    BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                    // The device is restored only when a snapshot exists for its product id;
                    // otherwise its current key and pid stay.
                    if (selectedDevice != null && deviceAsrConfigs.containsKey(selectedDevice.getProductId())) {
                        AsrConfig asrConfig = deviceAsrConfigs.get(selectedDevice.getProductId());
                        selectedDevice.setAsrKey(AsrConfig.getAsrKey(asrConfig));
                        selectedDevice.setPid(AsrConfig.getPid(asrConfig));
                    }
                    // Each stored value is written back only when present, so a missing snapshot
                    // value leaves the current HttpConfig field unchanged.
                    if (!TextUtils.isEmpty(getAsrUrl())) {
                        HttpConfig.PUFFER_ASR_URL = getAsrUrl();
                    }
                    if (!TextUtils.isEmpty(eventUrl)) {
                        HttpConfig.PUFFER_EVENT_URL = eventUrl;
                    }
                    if (dcsLCPid != null) {
                        HttpConfig.PUFFER_dcsLCPid = dcsLCPid;
                    }
                    speech.trans.AsrConfig.beamformingEnabled = false;
                }
                // The toast text depends only on beamformingEnabled, so both offline options show
                // the same message.
                SystemUtils.showShortToast(TransAsrParamSettingActivity.this,(speech.trans.AsrConfig.beamformingEnabled? "切换到了线下环境" : "切换到了线上环境"));
                refreshUi(TransAsrParamSettingActivity.this);
            }
        });
    }

    /**
     * A static bridge to updateUI that the anonymous listener calls with the enclosing activity.
     */
    public static void refreshUi(TransAsrParamSettingActivity activity) {
        activity.updateUI();
    }


    @Override
    public String getTitleName() {
        return "语音环境设置";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_test_asr_param);
        initView();
        initData();
        updateUI();
    }




    public final void updateUI() {
        StringBuffer showport=new StringBuffer();
        String url;
        String appkey;
        int pid_meeting_zh_to_en ;
        int pid_meeting_en_to_zh ;
        int pid_dialogue_zh_to_en ;
        int pid_dialogue_en_to_zh ;
        int pid_chat_zh_to_en ;
        int pid_chat_en_to_zh ;

        // The two offline options share beamformingEnabled = true and are told apart only by a
        // case-insensitive match on serverUrl; any other URL checks the second option.
        if (speech.trans.AsrConfig.beamformingEnabled) {
            onlineRadio.setChecked(false);
            if(speech.trans.AsrConfig.serverUrl.equalsIgnoreCase("wss://asrtest.example/earphone_v2/long_asr2")){
                offlineRadio1.setChecked(true);
            }else {
                offlineRadio2.setChecked(true);
            }
            url = speech.trans.AsrConfig.serverUrl;
            appkey = "YOUR_TEST_ASR_APP_KEY";
            pid_meeting_zh_to_en=1600;
            pid_meeting_en_to_zh=1601;
            pid_dialogue_zh_to_en=1602;
            pid_dialogue_en_to_zh=1603;
            pid_chat_zh_to_en=1606;
            pid_chat_en_to_zh=1607;
        } else {
            onlineRadio.setChecked(true);
            offlineRadio1.setChecked(false);
            offlineRadio2.setChecked(false);
            // Online pids come from TwsConfigManager per mode key. A missing entry falls back to a
            // fixed number; for example, a null "chat-en-zh" entry shows 1507.
            TwsConfigInfoList.TwsConfigInfo configInfo = TwsConfigManager.getInstance().getConfigInfo("meeting-zh-en");
            pid_meeting_zh_to_en = (configInfo == null ? 1500 : configInfo.pid);

            configInfo = TwsConfigManager.getInstance().getConfigInfo("meeting-en-zh");
            pid_meeting_en_to_zh = (configInfo == null ? 1501 : configInfo.pid);

            configInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-zh-en");
            pid_dialogue_zh_to_en = (configInfo == null ? 1502 : configInfo.pid);

            configInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-en-zh");
            pid_dialogue_en_to_zh = (configInfo == null ? 1503 : configInfo.pid);

            configInfo = TwsConfigManager.getInstance().getConfigInfo("chat-zh-en");
            pid_chat_zh_to_en = (configInfo == null ? 1506 : configInfo.pid);

            configInfo = TwsConfigManager.getInstance().getConfigInfo("chat-en-zh");
            pid_chat_en_to_zh = (configInfo == null ? 1507 : configInfo.pid);

            url = "wss://asr.example/ws/long_asr";
            appkey = "YOUR_ASR_APP_KEY";
        }

        // With no device selected, the query lines show an empty key and pid 0.
        String querykey = "";
        int Querypid = 0;
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selectedDevice != null) {
            querykey = selectedDevice.getAsrKey();
            Querypid = selectedDevice.getPid();
        }

        // Read from HttpConfig, not from the url chosen above, so the two lines can differ.
        String QueryUrl = HttpConfig.PUFFER_ASR_URL;

        showport.append("Url: " + url).append("\n")
                .append("AppKey:\t" + appkey).append("\n")
                .append("pid_meeting_zh_to_en: \t" + pid_meeting_zh_to_en).append("\n")
                .append("pid_meeting_en_to_zh:\t " + pid_meeting_en_to_zh).append("\n")
                .append("pid_dialogue_zh_to_en: \t" + pid_dialogue_zh_to_en).append("\n")
                .append("pid_dialogue_en_to_zh: \t" + pid_dialogue_en_to_zh).append("\n")
                .append("pid_chat_zh_to_en: \t" + pid_chat_zh_to_en).append("\n")
                .append("pid_chat_en_to_zh: \t" + pid_chat_en_to_zh).append("\n")
                .append("QueryUrl: \t" + QueryUrl).append("\n")
                .append("Querykey: \t" + querykey).append("\n")
                .append("Querypid:\t " + Querypid);
        paramText.setText(showport);

    }

    /**
     * Returns the live static map as a raw HashMap; callers see and can change the same entries
     * the screen uses.
     */
    public static HashMap getAsrConfigs() {
        return deviceAsrConfigs;
    }

    public static String getAsrUrl() {
        return asrUrl;
    }

}
