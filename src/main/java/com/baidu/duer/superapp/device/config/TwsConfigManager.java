/*
 * Keeps the TWS recognition config per mode in a process-wide singleton, fetched from a server
 * endpoint and cached as raw JSON in default preferences. requestConfig sends the request; on
 * success parseConfigJson rebuilds configInfos and the JSON is stored under prefix plus
 * KEY_TWS_TRANS_PARAM_CONFIGINFO, while on any failure the stored JSON is parsed instead. In every
 * case a TwsConfigEvent is posted on EventBus afterwards, so readers should call getConfigInfo
 * after that event. Underscore mode names are turned into hyphenated ones through modeAliases
 * before they become map keys.
 */
package com.baidu.duer.superapp.device.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.request.JsonRequest;
import app.util5.PrefsUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

import event.TwsConfigEvent;

import http.HttpClient;
import http.ResponseCallback2;
import http.ResponseUtils;
import http.Response2;

public class TwsConfigManager {
    /**
     * Each MODE_KEY_ constant is the underscore spelling that modeAliases maps to the matching
     * hyphenated MODE_ constant below; QUERY_MODE has no alias.
     */
    public static final String MODE_KEY_MEETING_ZH_EN = "meeting_zh_en";
    public static final String MODE_KEY_MEETING_EN_ZH = "meeting_en_zh";
    public static final String MODE_KEY_DIALOGUE_ZH_EN = "dialogue_zh_en";
    public static final String MODE_KEY_DIALOGUE_EN_ZH = "dialogue_en_zh";
    public static final String MODE_KEY_DIALOGUE_ZH_JP = "dialogue_zh_jp";
    public static final String MODE_KEY_DIALOGUE_JP_ZH = "dialogue_jp_zh";
    public static final String MODE_KEY_CHAT_ZH_EN = "chat_zh_en";
    public static final String MODE_KEY_CHAT_EN_ZH = "chat_en_zh";
    public static final String QUERY_MODE = "query";

    public static final String MODE_MEETING_ZH_EN = "meeting-zh-en";
    public static final String MODE_MEETING_EN_ZH = "meeting-en-zh";
    public static final String MODE_DIALOGUE_ZH_EN = "dialogue-zh-en";
    public static final String MODE_DIALOGUE_EN_ZH = "dialogue-en-zh";
    public static final String MODE_DIALOGUE_ZH_JP = "dialogue-zh-jp";
    public static final String MODE_DIALOGUE_JP_ZH = "dialogue-jp-zh";
    public static final String MODE_CHAT_ZH_EN = "chat-zh-en";
    public static final String MODE_CHAT_EN_ZH = "chat-en-zh";
    public static final String DEFAULT_APP_KEY ="com.baidu.dumi.earphone";
    public static final String TAG = "TwsConfigManager";
    public static final int RESULT_CODE_1507 = 1507;
    public static final int RESULT_CODE_1600 = 1600;
    public static final int RESULT_CODE_1601 = 1601;
    public static final int RESULT_CODE_1602 = 1602;
    public static final int RESULT_CODE_1603 = 1603;
    public static final int RESULT_CODE_1606 = 1606;
    public static final int RESULT_CODE_1607 = 1607;
    public static final int RESULT_CODE_1500 = 1500;
    public static final int RESULT_CODE_1501 = 1501;
    public static final int RESULT_CODE_1502 = 1502;
    public static final int RESULT_CODE_1503 = 1503;
    public static final int RESULT_CODE_1506 = 1506;

    /**
     * Keyed by the mode name after alias mapping and refilled from scratch by each parseConfigJson
     * call.
     */
    public HashMap<String, TwsConfigInfoList.TwsConfigInfo> configInfos = new HashMap<>();
    // Maps mode keys written with underscores to the hyphenated mode names
    public HashMap<String, String> modeAliases;

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first touched, and the JVM runs that class
         * initialization once, so every getInstance call gets this same object.
         */
        public static final TwsConfigManager INSTANCE = new TwsConfigManager();

        public static TwsConfigManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static TwsConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Fills modeAliases with the eight underscore-to-hyphen pairs that parseConfigJson relies on.
     */
    public TwsConfigManager() {
        modeAliases = new HashMap<>();
        modeAliases.put(MODE_KEY_MEETING_ZH_EN, MODE_MEETING_ZH_EN);
        modeAliases.put(MODE_KEY_MEETING_EN_ZH, MODE_MEETING_EN_ZH);
        modeAliases.put(MODE_KEY_DIALOGUE_ZH_EN, MODE_DIALOGUE_ZH_EN);
        modeAliases.put(MODE_KEY_DIALOGUE_EN_ZH, MODE_DIALOGUE_EN_ZH);
        modeAliases.put(MODE_KEY_DIALOGUE_ZH_JP, MODE_DIALOGUE_ZH_JP);
        modeAliases.put(MODE_KEY_DIALOGUE_JP_ZH, MODE_DIALOGUE_JP_ZH);
        modeAliases.put(MODE_KEY_CHAT_ZH_EN, MODE_CHAT_ZH_EN);
        modeAliases.put(MODE_KEY_CHAT_EN_ZH, MODE_CHAT_EN_ZH);
    }

    /**
     * Expects the hyphenated name: "meeting-zh-en" finds the entry, while "meeting_zh_en" returns
     * null because parsing rewrote that key. Also null before any successful parse or for an
     * unknown mode.
     */
    public TwsConfigInfoList.TwsConfigInfo getConfigInfo(String mode) {
        return this.configInfos.get(mode);
    }

    public final boolean parseConfigJson(String json) {
        boolean isSuccess = false;
        try {
            // Clearing comes before parsing, so JSON that throws leaves the map empty or only
            // partly filled rather than holding the previous config.
            configInfos.clear();
            TwsConfigInfoList infos = JSON.parseObject(json, TwsConfigInfoList.class);
            // A null result or a missing data list, e.g. "{}", returns false with the map left
            // empty.
            if (infos != null && infos.data != null) {
                for (TwsConfigInfoList.TwsConfigInfo dataInfo : infos.data) {
                    // An explicit null ttscontrol is replaced with the defaults 100, 6, 6 and 5.
                    if (dataInfo.ttscontrol == null) {
                        dataInfo.ttscontrol = new TwsConfigInfoList.TtsControl();
                    }
                    // For example "meeting_zh_en" becomes "meeting-zh-en"; a hyphenated, unknown,
                    // empty or null mode is kept as it is.
                    if (!TextUtils.isEmpty(dataInfo.mode) && modeAliases.containsKey(dataInfo.mode)) {
                        dataInfo.mode = modeAliases.get(dataInfo.mode);
                    }
                    // A later entry with the same mode replaces an earlier one, including an
                    // underscore and a hyphen spelling of the same mode.
                    configInfos.put(dataInfo.mode, dataInfo);
                }
                isSuccess = true;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return isSuccess;
    }

    // Falls back to the locally cached config when the request fails or returns unusable data
    public void requestConfig(final String prefix) {
        // The prefix separates cache entries, e.g. prefix "A" reads and writes
        // "AKEY_TWS_TRANS_PARAM_CONFIGINFO". The response type is String, so getData hands the raw
        // JSON text to parseConfigJson.
        JsonRequest request = new JsonRequest<>(String.class,
                "/xiaoduapp/v1/client/getTwsRecognitionConfig",
                new  ResponseCallback2<String>() {
                    @Override
                    public void onFail(int errorCode, Throwable throwable) {
                        // If nothing is cached, configInfos is left as the previous parse made it.
                        String localInfo = PrefsUtils.getDefaultPref(SystemServiceManager.getAppContext(),
                                prefix + "KEY_TWS_TRANS_PARAM_CONFIGINFO","");
                        if (!TextUtils.isEmpty(localInfo)) {
                            parseConfigJson(localInfo);
                        }
                        // Posted whether or not any config was loaded, so listeners must cope with
                        // an empty or stale map.
                        EventBus.getDefault().post(new TwsConfigEvent());
                    }

                    @Override
                    public void  onSuccess(@NonNull Response2<String> baseResp) {
                        boolean isSuccess = false;
                        // The cache is written only after the JSON parses, so bad server data
                        // never overwrites the last good copy.
                        if(ResponseUtils.isSuccess(baseResp)){
                            isSuccess = parseConfigJson(baseResp.getData());
                            if(isSuccess){
                                PrefsUtils.putDefaultPref(SystemServiceManager.getAppContext(),
                                        prefix + "KEY_TWS_TRANS_PARAM_CONFIGINFO",
                                        baseResp.getData());
                            }
                        }
                        // Covers both a failed response and server JSON that would not parse; the
                        // failed parse has already cleared configInfos, so the cached copy is
                        // reloaded, and with no cache the map stays empty.
                        if (!isSuccess) {
                            String localInfo =  PrefsUtils.getDefaultPref(SystemServiceManager.getAppContext(),
                                    prefix + "KEY_TWS_TRANS_PARAM_CONFIGINFO",
                                    "");
                            if (!TextUtils.isEmpty(localInfo)) {
                                parseConfigJson(localInfo);
                            }
                        }
                        EventBus.getDefault().post(new TwsConfigEvent());
                    }
                });
        // The callbacks run later, so configInfos is not updated yet when requestConfig returns.
        HttpClient.getInstance().send(request);
    }
}
