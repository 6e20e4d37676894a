/* Stand-in for the Baidu speech SDK's DCS engine facade (com.baidu.speech.SpeechEventManager, not served): there is
 * no recognizer, wake-up detector, microphone service or event transport here. Recognition and event posts end at
 * once with an error ("asr.finish" with an error, then "asr.exit"; a post fails), wake-up reports "wp.ready" and
 * never detects; the settings are kept. */
package com.baidu.speech;

import android.content.Context;

import com.baidu.turbonet.net.TurbonetEngine;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SpeechEventManager {
    private static final String VERSION = "dcs-standin-1.0";
    private static final String NO_ENGINE = "{\"error\":10,\"sub_error\":10001,\"desc\":\"no speech engine\"}";
    private static final List<IEventListener> asrListeners = new CopyOnWriteArrayList<>();
    private static final List<IEventListener> wakeupListeners = new CopyOnWriteArrayList<>();
    private static final List<IEventListener> micListeners = new CopyOnWriteArrayList<>();
    private static volatile IStatisticListener statisticListener;
    private static volatile TurbonetEngine turbonetEngine;
    private static volatile boolean externalTurbonet;
    private static volatile boolean supportDci;
    private static volatile int wakeupVolume;
    private static volatile Map<String, String> postEventHeader = new HashMap<>();
    private static volatile int mode;
    private static volatile String resourceDir;

    private SpeechEventManager() {
    }

    public static void initSDK(Context context, int mode, String resourceDir) {
        SpeechEventManager.mode = mode;
        SpeechEventManager.resourceDir = resourceDir;
    }

    public static void initModelFile(Map<String, String> resources, IModelFileInitListener listener) {
        if (listener != null) {
            listener.onFinished(false, NO_ENGINE);
        }
    }

    public static void startAsr(Context context, JSONObject params, IEventListener listener) {
        if (listener == null) {
            return;
        }
        asrListeners.add(listener);
        listener.onEvent("asr.finish", NO_ENGINE, null, 0, 0);
        listener.onEvent("asr.exit", "{}", null, 0, 0);
        asrListeners.remove(listener);
    }

    public static void stopASR() {
        exit(asrListeners, "asr.exit");
    }

    public static void stopASR(JSONObject params) {
        stopASR();
    }

    public static void exitASR(JSONObject params) {
        exit(asrListeners, "asr.exit");
    }

    public static void exitASR() {
        exit(asrListeners, "asr.exit");
    }

    /** The recognizer's own event manager; there is none here. */
    public static EventManager getAsrEventManager() {
        return null;
    }

    public static void removeAsrListener() {
        asrListeners.clear();
    }

    public static void release() {
        exit(asrListeners, "asr.exit");
        asrListeners.clear();
    }

    public static void exitMultiAsr() {
        exit(asrListeners, "asr.exit");
    }

    public static void unregisterASRListener(IEventListener listener) {
        asrListeners.remove(listener);
    }

    public static void asrUpload(Context context, JSONObject params) {
    }

    public static void startWakeUp(Context context, JSONObject params, IEventListener listener) {
        if (listener == null) {
            return;
        }
        if (!wakeupListeners.contains(listener)) {
            wakeupListeners.add(listener);
        }
        listener.onEvent("wp.ready", "{}", null, 0, 0);
    }

    public static void exitWakeup() {
        exit(wakeupListeners, "wp.exit");
        wakeupListeners.clear();
    }

    public static void unregisterWpListener(IEventListener listener) {
        wakeupListeners.remove(listener);
    }

    public static String getWakeupWords(String resourceDir) {
        return "";
    }

    public static void setWakeupVolume(int volume) {
        wakeupVolume = volume;
    }

    public static void setSupportDCI(boolean support) {
        supportDci = support;
    }

    public static void setStatisticListener(IStatisticListener listener) {
        statisticListener = listener;
    }

    public static void setPostEventHeader(Map<String, String> header) {
        postEventHeader = header == null ? new HashMap<String, String>() : new HashMap<>(header);
    }

    public static void startEventStreamPostSync(Context context, Map<String, Object> params, Object agent,
                                                IEventListener listener) {
        if (listener != null) {
            listener.onEvent("post.error", NO_ENGINE, null, 0, 0);
        }
    }

    public static void destroyEventPost() {
    }

    public static void useExternalTurbonetEngine(boolean use) {
        externalTurbonet = use;
    }

    public static void setTurbonetEngine(TurbonetEngine engine) {
        turbonetEngine = engine;
    }

    public static Map getTurbonetParams() {
        return new HashMap<String, Object>();
    }

    public static void getMicDetectInquiry(Context context, String params) {
    }

    public static void getMicUsingInquiry(IEventListener listener) {
        if (listener != null && !micListeners.contains(listener)) {
            micListeners.add(listener);
        }
    }

    public static void startMicChange(String event, IEventListener listener) {
        if (listener != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("error", "no microphone service");
            } catch (JSONException e) {
                // plain string value
            }
            listener.onEvent("msg.micchanged", result.toString(), null, 0, 0);
        }
    }

    public static void removeMicChangeListener(IEventListener listener) {
        micListeners.remove(listener);
    }

    public static int startMicDetect(Context context, String event) {
        return -1;
    }

    public static void stopMicDetect(Context context) {
    }

    public static String getSdkVersion() {
        return VERSION;
    }

    public static String getSdkVersionQA() {
        return VERSION;
    }

    private static void exit(List<IEventListener> listeners, String name) {
        for (IEventListener listener : listeners) {
            listener.onEvent(name, "{}", null, 0, 0);
        }
    }
}
