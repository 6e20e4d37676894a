/*
 * Lets a tester switch speech recognition between two offline settings and the online one, and
 * shows the parameters in effect. A switch writes process-wide static state: TransLinkConfig's
 * offline flag and long-ASR URL, HttpConfig's PUFFER ASR URL, event URL and dcsLCPid, and the
 * current device's ASR key and pid. Before any switch, initData saves the device's original key
 * and pid per product id, plus the HttpConfig values, in static fields so the online radio can put
 * them back. Every listener call ends in showParams, which redraws the text and sets the radios to
 * match TransLinkConfig.
 */
package com.baidu.duer.superapp.device.test.trans;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.trans.config.TwsConfigInfoList;
import com.baidu.duer.superapp.trans.config.TwsConfigManager;
import com.baidu.duer.superapp.trans.link.TransLinkConfig;
import com.baidu.duer.superapp.utils.ToastUtils;

import java.util.HashMap;

/**
 * 语音参数设置
 */
@Route(path = "/device/TransAsrParamSettingActivity")
public class TransAsrParamSettingActivity extends CommonTitleActivity {

    private TextView paramText;
    private RadioGroup modeGroup;
    private RadioButton offLine1Radio, offLine2Radio, onLineRadio;

    /**
     * Original pid and key per product id. The map is static, so the first values seen for a
     * product last for the whole process and later visits never replace them.
     */
    private static HashMap<String, AsrParam> paramsByProduct = new HashMap<>();

    /**
     * Cached online ASR URL, filled only while it is still empty, so a later visit after an
     * offline switch does not replace it with the offline value.
     */
    private static String savedAsrUrl;

    private static String savedEventUrl;

    /**
     * Integer rather than int, so null can mean "not cached yet", which no real pid (0 included)
     * can be confused with.
     */
    private static Integer savedDcsLCPid;

    /**
     * Fixed values written into the device and HttpConfig when the first offline option is chosen.
     */
    private static final int EARPHONE_PID = 1611;
    private static final String EARPHONE_ASR_KEY = "<offline-asr-app-key>";
    private static final String EARPHONE_ASR_URL = "https://audiotest.example/earphone_v2/v2";
    private static final String EARPHONE_EVENT_URL = "https://audiotest.example/event";

    /**
     * Holds a device's own pid and key so the online option can restore them.
     */
    private static class AsrParam {
        private int pid;
        private String key;

        public AsrParam(int pid, String key) {
            this.pid = pid;
            this.key = key;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_trans_test_asr_param);
        initView();
        // initView has already attached the listener, so initData records the values before
        // checking a radio in showParams can fire onCheckedChanged.
        initData();
        showParams();
    }

    /**
     * Records only first-seen values. A device with no product id, or whose product is already in
     * the map, is skipped. Each HttpConfig value is cached only while its static copy is empty or
     * null.
     */
    private void initData() {
        BaseDevice baseDevice = DeviceManager.getInstance().getCurrentDevice();
        if (baseDevice != null
                && !TextUtils.isEmpty(baseDevice.getProductId())
                && !paramsByProduct.containsKey(baseDevice.getProductId())) {
            // 记录设备初始的语音参数，切回线上环境时恢复
            AsrParam asrParam = new AsrParam(baseDevice.getPid(), baseDevice.getAsrKey());
            paramsByProduct.put(baseDevice.getProductId(), asrParam);
        }

        if (TextUtils.isEmpty(savedAsrUrl)) {
            // 缓存线上环境的识别地址
            savedAsrUrl = HttpConfig.PUFFER_ASR_URL;
        }

        if (TextUtils.isEmpty(savedEventUrl)) {
            savedEventUrl = HttpConfig.PUFFER_EVENT_URL;
        }

        if (savedDcsLCPid == null) {
            savedDcsLCPid = HttpConfig.PUFFER_dcsLCPid;
        }
    }

    /**
     * 界面初始化
     */
    private void initView() {
        paramText = findViewById(R.id.asr_param);
        modeGroup = findViewById(R.id.radioGroup);

        offLine1Radio = findViewById(R.id.radio_offLine1);
        offLine2Radio = findViewById(R.id.radio_offLine2);
        onLineRadio = findViewById(R.id.radio_onLine);
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // First offline option: the flag and URL are always set, but the device key and
                // pid and the three HttpConfig values are changed only when a current device
                // exists. With no device, HttpConfig keeps its earlier values.
                if (checkedId == R.id.radio_offLine1) {
                    TransLinkConfig.isOffline = true;
                    TransLinkConfig.longAsrUrl = "wss://audiotest.example/earphone_v2/long_asr2";

                    BaseDevice baseDevice = DeviceManager.getInstance().getCurrentDevice();
                    if (baseDevice != null) {
                        baseDevice.setAsrKey(EARPHONE_ASR_KEY);
                        baseDevice.setPid(EARPHONE_PID);
                        HttpConfig.PUFFER_ASR_URL = EARPHONE_ASR_URL;
                        HttpConfig.PUFFER_EVENT_URL = EARPHONE_EVENT_URL;
                        HttpConfig.PUFFER_dcsLCPid = EARPHONE_PID;
                    }
                } else if (checkedId == R.id.radio_offLine2) {
                    // Second offline option changes only TransLinkConfig. The device and
                    // HttpConfig keep whatever they held, for example the first offline option's
                    // values if it was chosen before.
                    TransLinkConfig.isOffline = true;
                    TransLinkConfig.longAsrUrl = "wss://bfetest.example/ws/long_asr";
                } else if (checkedId == R.id.radio_onLine) {
                    // Key and pid are restored only if this product was recorded, and the ASR URL
                    // only if it was cached. The event URL and PUFFER_dcsLCPid are likewise
                    // restored only if cached.
                    BaseDevice baseDevice = DeviceManager.getInstance().getCurrentDevice();
                    if (baseDevice != null
                            && paramsByProduct.containsKey(baseDevice.getProductId())) {
                        AsrParam asrParam = paramsByProduct.get(baseDevice.getProductId());
                        baseDevice.setAsrKey(asrParam.key);
                        baseDevice.setPid(asrParam.pid);
                    }

                    if (!TextUtils.isEmpty(savedAsrUrl)) {
                        HttpConfig.PUFFER_ASR_URL = savedAsrUrl;
                    }

                    if (!TextUtils.isEmpty(savedEventUrl)) {
                        HttpConfig.PUFFER_EVENT_URL = savedEventUrl;
                    }

                    if (savedDcsLCPid != null) {
                        HttpConfig.PUFFER_dcsLCPid = savedDcsLCPid;
                    }

                    TransLinkConfig.isOffline = false;
                }

                // The message reads the flag after the branches, so an id matching none of them
                // reports whichever environment was already set.
                String message = TransLinkConfig.isOffline ? "切换到了线下环境" : "切换到了线上环境";
                ToastUtils.showToast(TransAsrParamSettingActivity.this, message);
                showParams();
            }
        });
    }

    /**
     * 将当前语音环境的参数，显示到界面上
     */
    private void showParams() {
        // The Url, AppKey and six mode pids come from fixed values (offline) or from the fixed URL
        // and key plus per-mode remote config (online). The Query lines are read live from the
        // current device and HttpConfig, so they show what the listener actually wrote.
        String asrUrl = "";
        String asrKey = "";
        String queryKey = "";
        int asrPid = 0;

        int meetingZhToEnPid = 0, meetingEnToZhPid = 0;
        int dialogueZhToEnPid = 0, dialogueEnToZhPid = 0;
        int chatZhToEnPid = 0, chatEnToZhPid = 0;

        StringBuffer text = new StringBuffer();
        boolean isOffline = TransLinkConfig.isOffline;
        // Radios are set from the flag, so a choice made on an earlier visit is shown again. The
        // first offline radio is picked only on a case-insensitive match of its exact URL; any
        // other offline URL selects the second.
        if (isOffline) {
            asrUrl = TransLinkConfig.longAsrUrl;
            onLineRadio.setChecked(false);
            if (TransLinkConfig.longAsrUrl.equalsIgnoreCase("wss://audiotest.example/earphone_v2/long_asr2")) {
                offLine1Radio.setChecked(true);
            } else {
                offLine2Radio.setChecked(true);
            }
            asrKey = "<offline-asr-app-key>";
            meetingZhToEnPid = 1600;
            meetingEnToZhPid = 1601;
            dialogueZhToEnPid = 1602;
            dialogueEnToZhPid = 1603;
            chatZhToEnPid = 1606;
            chatEnToZhPid = 1607;
        } else {
            asrUrl = "wss://ws-vse.example/ws/long_asr";
            onLineRadio.setChecked(true);
            offLine1Radio.setChecked(false);
            offLine2Radio.setChecked(false);
            asrKey = "<online-asr-app-key>";
            // Each mode uses the remote config's pid when one exists, else a fixed fallback. For
            // example, with no "meeting-zh-en" config the line shows 1500.
            TwsConfigInfoList.TwsConfigInfo configInfo = TwsConfigManager.getInstance().getConfigInfo("meeting-zh-en");
            meetingZhToEnPid = configInfo == null ? 1500 : configInfo.pid;
            configInfo = TwsConfigManager.getInstance().getConfigInfo("meeting-en-zh");
            meetingEnToZhPid = configInfo == null ? 1501 : configInfo.pid;
            configInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-zh-en");
            dialogueZhToEnPid = configInfo == null ? 1502 : configInfo.pid;
            configInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-en-zh");
            dialogueEnToZhPid = configInfo == null ? 1503 : configInfo.pid;
            configInfo = TwsConfigManager.getInstance().getConfigInfo("chat-zh-en");
            chatZhToEnPid = configInfo == null ? 1506 : configInfo.pid;
            configInfo = TwsConfigManager.getInstance().getConfigInfo("chat-en-zh");
            chatEnToZhPid = configInfo == null ? 1507 : configInfo.pid;
        }

        // With no current device, Querykey stays empty and Querypid stays 0.
        BaseDevice baseDevice = DeviceManager.getInstance().getCurrentDevice();
        if (baseDevice != null) {
            queryKey = baseDevice.getAsrKey();
            asrPid = baseDevice.getPid();
        }
        String queryUrl = HttpConfig.PUFFER_ASR_URL;

        text.append("Url: " + asrUrl).append("\n")
                .append("AppKey:\t" + asrKey).append("\n")
                .append("pid_meeting_zh_to_en: \t" + meetingZhToEnPid).append("\n")
                .append("pid_meeting_en_to_zh:\t " + meetingEnToZhPid).append("\n")
                .append("pid_dialogue_zh_to_en: \t" + dialogueZhToEnPid).append("\n")
                .append("pid_dialogue_en_to_zh: \t" + dialogueEnToZhPid).append("\n")
                .append("pid_chat_zh_to_en: \t" + chatZhToEnPid).append("\n")
                .append("pid_chat_en_to_zh: \t" + chatEnToZhPid).append("\n")
                .append("QueryUrl: \t" + queryUrl).append("\n")
                .append("Querykey: \t" + queryKey).append("\n")
                .append("Querypid:\t " + asrPid);
        paramText.setText(text);
    }

    @Override
    protected String getTitleName() {
        return "语音环境设置";
    }
}
