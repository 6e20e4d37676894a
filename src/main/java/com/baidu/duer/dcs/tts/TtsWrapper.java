package com.baidu.duer.dcs.tts;

import android.content.Context;
import android.net.Uri;

/**
 * Holds the SDK's local synthesizer and its parameters: set up from the app's keys, or changed
 * from a parameter string ("AppId=..&AppKEY=..&AppSecret=..&online_tts_mode=..&online_tts_voice=..").
 */
public class TtsWrapper {
    private final ITts baseTts = TtsImpl.getInstance();
    private final TtsParam ttsParam = new TtsParam();
    private Context context;

    public void init(Context context, int sn, String appId, String appKey, String appSecret, String onlineTtsMode,
                     String onlineTtsVoice, String touristTtsCh) {
        this.context = context;
        ttsParam.setAppId(appId);
        ttsParam.setApikey(appKey);
        ttsParam.setSecretkey(appSecret);
        applyModeAndVoice(onlineTtsMode, onlineTtsVoice);
        baseTts.init(context, ttsParam);
    }

    public void setTtsParamUrl(String url) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url.contains("?") ? url : "tts://param?" + url);
        if (uri.getQueryParameter("AppId") != null) {
            ttsParam.setAppId(uri.getQueryParameter("AppId"));
        }
        if (uri.getQueryParameter("AppKEY") != null) {
            ttsParam.setApikey(uri.getQueryParameter("AppKEY"));
        }
        if (uri.getQueryParameter("AppSecret") != null) {
            ttsParam.setSecretkey(uri.getQueryParameter("AppSecret"));
        }
        applyModeAndVoice(uri.getQueryParameter("online_tts_mode"), uri.getQueryParameter("online_tts_voice"));
        if (context != null) {
            baseTts.init(context, ttsParam);
        }
    }

    private void applyModeAndVoice(String mode, String voice) {
        try {
            if (mode != null && !mode.isEmpty()) {
                ttsParam.setMixmode(Integer.parseInt(mode));
            }
        } catch (NumberFormatException e) {
            // a value that is not a number leaves the setting as it was
        }
        try {
            if (voice != null && !voice.isEmpty()) {
                ttsParam.setSpeaker(Integer.parseInt(voice));
            }
        } catch (NumberFormatException e) {
            // a value that is not a number leaves the setting as it was
        }
    }

    public ITts getBaseTts() {
        return baseTts;
    }

    public TtsParam getTtsParam() {
        return ttsParam;
    }
}
