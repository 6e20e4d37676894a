/*
 * Chooses the translation configuration from the token (MEETING, DIALOGUE or CHAT) and the speech
 * language, and in dialogue mode also from getDeviceAddress(). It looks up a named mode in
 * TwsConfigManager and builds a local fallback when the lookup returns null. getPid and getKey run
 * the whole selection again on each call, so their results follow the current token and language.
 * Audio format, stream timeout and product id are fixed values here.
 */
package com.baidu.duer.superapp.trans;

import android.text.TextUtils;

import com.baidu.duer.superapp.device.config.TwsConfigInfoList;
import com.baidu.duer.superapp.device.config.TwsConfigManager;

public abstract class TransConfigProvider implements TransConfig {

    /**
     * 获取当前的TwsConfigInfo，如果未取得，则使用一个默认的TwsConfigInfo
     * 通过 token获取到mode
     */
    @Override
    public TwsConfigInfoList.TwsConfigInfo getTwsConfigInfo() {
        // Stays null for any input not matched below, including an empty token or language, and is
        // replaced by the default at the end.
        TwsConfigInfoList.TwsConfigInfo info = null;
        String token = getToken();
        String from = getDeviceAddress();
        String speech_from_language = getSpeechLanguage();

        // 先检查token和language
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(speech_from_language)) {
            // Comparisons ignore case, so token "meeting" with language "english" selects
            // meeting-zh-en.
            if (token.equalsIgnoreCase("MEETING")) {
                if (speech_from_language.equalsIgnoreCase("ENGLISH")) {
                    // 说英语-英语-中文
                    info = TwsConfigManager.getInstance().getConfigInfo("meeting-zh-en");
                    // Fallback when the lookup fails: for example, MEETING plus ENGLISH with no
                    // entry gives pid 1500 and mode meeting-zh-en, and other fields stay as the
                    // constructor leaves them.
                    if (info == null) {
                        // 没有取得，先设定一个临时的
                        info = new TwsConfigInfoList.TwsConfigInfo();
                        info.pid = 1500;
                        info.mode = "meeting-zh-en";
                    }
                } else {
                    // 说中文-中文-英语
                    info = TwsConfigManager.getInstance().getConfigInfo("meeting-en-zh");
                    if (info == null) {
                        // 没有取得，先设定一个临时的
                        info = new TwsConfigInfoList.TwsConfigInfo();
                        info.pid = 1501;
                        info.mode = "meeting-en-zh";
                    }
                }
            } else if (token.equalsIgnoreCase("DIALOGUE")) {
                // 双语模式
                if (speech_from_language.equalsIgnoreCase("ENGLISH") &&
                        from.equalsIgnoreCase("CHINESE")) {
                    // 说英语-英语-中文
                    info = TwsConfigManager.getInstance().getConfigInfo("dialogue-zh-en");
                    if (info == null) {
                        // 没有取得，先设定一个临时的
                        info = new TwsConfigInfoList.TwsConfigInfo();
                        info.pid = 1502;
                        info.mode = "dialogue-zh-en";
                    }
                } else if (from.equalsIgnoreCase("ENGLISH") &&
                        speech_from_language.equalsIgnoreCase("CHINESE")) {
                    // 说中文-中文-英语
                    info = TwsConfigManager.getInstance().getConfigInfo("dialogue-en-zh");
                    if (info == null) {
                        // 没有取得，先设定一个临时的
                        info = new TwsConfigInfoList.TwsConfigInfo();
                        info.pid = 1503;
                        info.mode = "dialogue-en-zh";
                    }
                }else if (from.equalsIgnoreCase("JAPANESE") &&
                        speech_from_language.equalsIgnoreCase("CHINESE")) {
                    // 说中文-中文-日文
                    info = TwsConfigManager.getInstance().getConfigInfo("dialogue-jp-zh");
                    if (info == null) {
                        // 没有取得，先设定一个临时的
                        info = new TwsConfigInfoList.TwsConfigInfo();
                        info.pid = 1509;
                        info.mode = "dialogue-jp-zh";
                        info.key = "APP_KEY_PLACEHOLDER";
                    }
                } else if (speech_from_language.equalsIgnoreCase("JAPANESE") &&
                    from.equalsIgnoreCase("CHINESE")) {
                    // 说日文-日文-中文
                    info = TwsConfigManager.getInstance().getConfigInfo("dialogue-zh-jp");
                    if (info == null) {
                        // 没有取得，先设定一个临时的
                        info = new TwsConfigInfoList.TwsConfigInfo();
                        info.pid = 1510;
                        info.mode = "dialogue-zh-jp";
                        info.key = "APP_KEY_PLACEHOLDER";
                    }

                }
            } else if (token.equalsIgnoreCase("CHAT")) {
                // 闲聊模式
                if (speech_from_language.equalsIgnoreCase("ENGLISH")) {
                    // 说英语-英语-中文
                    info = TwsConfigManager.getInstance().getConfigInfo("chat-zh-en");
                    if (info == null) {
                        // 没有取得，先设定一个临时的
                        info = new TwsConfigInfoList.TwsConfigInfo();
                        info.pid = 1506;
                        info.mode = "chat-zh-en";
                        // The chat fallbacks also set audioformat, which the meeting and dialogue
                        // fallbacks leave unset.
                        info.audioformat = "MODEL_BEAMFORMING_ASR";
                    }
                } else {
                    // 说中文-中文-英语
                    info = TwsConfigManager.getInstance().getConfigInfo("chat-en-zh");
                    if (info == null) {
                        // 没有取得，先设定一个临时的
                        info = new TwsConfigInfoList.TwsConfigInfo();
                        info.pid = 1507;
                        info.mode = "chat-en-zh";
                        info.audioformat = "MODEL_BEAMFORMING_ASR";
                    }
                }
            }
        }
        // 避免空指针
        if (info == null) {
            // Default for unmatched input, for example DIALOGUE with both sides ENGLISH or an
            // unknown token: pid 1500 and no mode, so callers never get null.
            info = new TwsConfigInfoList.TwsConfigInfo();
            info.pid = 1500;
        }
        return info;
    }

    @Override
    public String getProductId() {
        return "";
    }

    @Override
    public int getPid() {
        // Each call repeats the manager lookup and may build a new fallback object.
        return getTwsConfigInfo().pid;
    }

    @Override
    public String getKey() {
        // May be unset when the chosen info carries no key, as with most fallbacks.
        return getTwsConfigInfo().key;
    }

    @Override
    public String getAudioFormat() {
        // A fixed value, independent of the audioformat field of the selected config info.
        return "OPUS_16KHZ_16KBPS_CBR_0_20MS";
    }

    @Override
    public int getStreamTimeout() {
        // The same timeout of 5000 for every mode.
        return 5000;
    }
}
