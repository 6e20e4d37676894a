/*
 * Assembles the parameter map and nested JSON objects used to start one recognition engine
 * session. buildAsrParams is the entry point: it picks the server URL, key and pid according to
 * isBeamformingEnabled, adds logging, audio and stream settings, and embeds the results of
 * buildPamConfig and buildTtsConfig. getModelType and getPidForScene turn format and scene strings
 * into integer codes. The static serverUrl and beamformingEnabled are shared process-wide and read
 * on every build.
 */
package speech.trans;

import android.text.TextUtils;

import app.util5.SystemUtils;

import asr.trace.AsrSessionRegistry;

import com.baidu.duer.superapp.trans.TransConfigProvider;
import com.baidu.speech.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AsrConfig {

    public static final String EMPTY_STRING_VALUE = "";
    public static final String LONG_ASR_URL = "wss://asr.example/earphone_v2/long_asr2";
    public static final String LONG_ASR_TEST_URL = "wss://asr.example/ws_test/long_asr";
    public static final String EMPTY_TOUCH_MODE = "";
    /**
     * Mutable, and read by buildAsrParams only while isBeamformingEnabled is true.
     */
    public static String serverUrl = LONG_ASR_URL;
    public static final String EARPHONE_V2_KEY = "com.example.earphone_v2";
    public static final String EARPHONE_PACKAGE = "com.example.earphone";
    public static final String NOTE_PACKAGE = "com.example.note";
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int CODE_1510 = 1510;
    public static final int CODE_1509 = 1509;
    public static final int CODE_1508 = 1508;
    /**
     * Volatile so the next build on any thread sees a change; it has effect only in a debuggable
     * build.
     */
    public static volatile boolean beamformingEnabled = false;


    /**
     * Returns a new map per call. With beamforming enabled, url, key and pid come from serverUrl,
     * EARPHONE_V2_KEY and getPidForScene; otherwise the URL is EMPTY_STRING_VALUE and key and pid
     * come from the provider. audioFormat must be non-null because equalsIgnoreCase is called on
     * it.
     */
    public static HashMap<String, Object> buildAsrParams(TransConfigProvider transConfigProvider,
            String audioPath, String audioFormat) {
        String url = AsrConfig.isBeamformingEnabled() ? serverUrl : EMPTY_STRING_VALUE;
        String key = AsrConfig.isBeamformingEnabled() ? EARPHONE_V2_KEY : transConfigProvider.getKey();
        int pid = AsrConfig.isBeamformingEnabled() ? getPidForScene(transConfigProvider) : transConfigProvider.getPid();

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The session registry takes precedence over a debuggable build; when neither holds, no
        // log_level entry is added and the LogUtil level stays as it was.
        if (AsrSessionRegistry.getInstance().isEnabled()) {
            params.put("log_level", 0);
            LogUtil.setLogLevel(7);
        } else if (SystemUtils.isDebuggable()) {
            params.put("log_level", 6);
            LogUtil.setLogLevel(0);
        }

        params.put("pid", pid);
        params.put("decoder-server.long.ws-url", url);
        params.put("key", key);
        params.put("dec-type", 2);

        // Any audioFormat other than EMPTY_TOUCH_MODE turns on the beam stream settings with
        // compression type 4; a matching one uses type 2.
        if (!audioFormat.equalsIgnoreCase(EMPTY_TOUCH_MODE)) {
            params.put("", "touch");
            params.put("audio_compression_type", 4);
            params.put("asr.stream.beam", true);
            params.put("online_beam_pack_response_timeout", 2000);
        } else {
            params.put("", EMPTY_STRING_VALUE);
            params.put("audio_compression_type", 2);
        }
        // Default that the provider's value replaces further down, so that override must stay
        // after this put; e.g. a provider timeout of 3000 wins, while zero or less keeps 5000.
        params.put("asr.stream.timeout", 5000);
        params.put("", 2);
        params.put("feedback-log", true);

        params.put("enable_combined.tts", true);
        params.put("auth", false);
        params.put("", "enable");
        params.put("vad.endpoint-timeout", 0);

        params.put("decoder", 0);
        params.put("infile", audioPath);

        params.put("enable-early-return", true);
        params.put("accept-audio-volume", true);
        params.put("decoder-server.pam", buildPamConfig(transConfigProvider));
        params.put("enable_config.tts", buildTtsConfig());
        params.put("accept-audio-data", true);
        if (transConfigProvider.getStreamTimeout() > 0) {
            params.put("asr.stream.timeout", transConfigProvider.getStreamTimeout());
        }
        return params;
    }

    /**
     * Copies trans mode and the four TTS controls from the provider's TWS config when the
     * provider, that config and its ttscontrol are all non-null, and uses fixed defaults
     * otherwise. A JSON exception is printed and the object built so far is returned, so the
     * result is never null.
     */
    public static JSONObject buildPamConfig(TransConfigProvider transConfigProvider) {
        JSONObject outProp = new JSONObject();
        try {
            if(transConfigProvider != null && transConfigProvider.getTwsConfigInfo() != null && transConfigProvider.getTwsConfigInfo().ttscontrol != null) {
                outProp.put("trans-mode", transConfigProvider.getTwsConfigInfo().mode);
                outProp.put("tts-speed", transConfigProvider.getTwsConfigInfo().ttscontrol.tts_speed);
                outProp.put("tts-pitch", transConfigProvider.getTwsConfigInfo().ttscontrol.tts_pitch);
                outProp.put("tts-volume", transConfigProvider.getTwsConfigInfo().ttscontrol.tts_volume);
                outProp.put("tts-vocal", transConfigProvider.getTwsConfigInfo().ttscontrol.tts_vocal);
            }else {
                outProp.put("trans-mode", 1500);
                outProp.put("tts-speed",6);
                outProp.put("tts-pitch",5);
                outProp.put("tts-volume", 6);
                outProp.put("tts-vocal", 100);
            }
            outProp.put("ssid", "dm_device_id_oem");
            outProp.put("cmd", "fixed_direction_asr_translate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outProp;

    }


    public static JSONObject buildTtsConfig() {
        JSONObject params = new JSONObject();
        try {
            params.put("",10);
            params.put("",4);
            params.put("rate",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * True only when the flag is set and SystemUtils reports a debuggable build.
     */
    public static boolean isBeamformingEnabled() {
        return beamformingEnabled && SystemUtils.isDebuggable();
    }


    /**
     * Matching ignores case; any other value, null included, yields MODE_ONE, e.g.
     * "model_beamforming_asr" gives MODE_TWO.
     */
    public static int getModelType(String audioFormat) {
        int modelType = MODE_ONE;
        if ("MODEL_BEAMFORMING_ASR".equalsIgnoreCase(audioFormat)) {
            modelType = MODE_TWO;
        } else if ("MODEL_BEAMFORMING_ASR_AND_OPUS_16KHZ_16KBPS_CBR_0_20MS".equalsIgnoreCase(audioFormat)) {
            modelType = MODE_THREE;
        }
        return modelType;
    }

    /**
     * Returns 1600 when the token or speech language is null or empty, or the token names no known
     * scene. For a known scene ENGLISH in any case picks the lower code, any other language the
     * higher: token DIALOGUE with english gives 1602, otherwise 1603.
     */
    public static int getPidForScene(TransConfigProvider configProvider) {
        String type = configProvider.getToken();
        String language = configProvider.getSpeechLanguage();
        int pid = 1600;
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(language))
            return pid;
        if (type.equalsIgnoreCase("MEETING")) {
            pid = language.equalsIgnoreCase("ENGLISH") ? 1600 : 1601;

        } else if (type.equalsIgnoreCase("DIALOGUE")) {
            pid = language.equalsIgnoreCase("ENGLISH") ? 1602 : 1603;

        } else if (type.equalsIgnoreCase("CHAT")) {
            pid = language.equalsIgnoreCase("ENGLISH") ? 1606 : 1607;
        }
        return pid;

    }
}
