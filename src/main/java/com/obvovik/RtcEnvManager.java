/*
 * Holds process-wide RTC tuning state and applies media settings pushed to its listener. Debug
 * environment data is fetched once from NemoSdk as JSON and cached in a static DebugEnv, which key
 * lookup and environment switching then read. The singleton INSTANCE handles onStateUpdate: it
 * copies the new settings into MediaSettings.INSTANCE and forwards them to the audio, video and
 * client handlers looked up in HandlerProvider. The codec, audio codec, packet loss and STR
 * options are public static fields set through plain setters.
 */
package com.obvovik;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obvovik.jni.RtcStateListener;
import com.obvovik.jni.model.MediaSettings;
import com.obvovik.open.RtcContext;
import com.obvovik.ui.DebugEnv;
import com.obvovik.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class RtcEnvManager implements RtcStateListener {

    public static final RtcEnvManager INSTANCE = new RtcEnvManager();
    /**
     * Cleared on the first onStateUpdate, so the client handler notice is sent at most once for
     * INSTANCE.
     */
    private boolean first_call = true;
    private static volatile DebugEnv debugEnv;
    /**
     * Wraps an environment key as the JSON body for the switchEnv call; key abc becomes
     * {"config":"abc"}.
     */
    private static final String envConfigTemplate = "{\"config\":\"%s\"}";

    public static boolean forceCodecCap = false;
    public static boolean codecCapA;
    public static boolean codecCapB;

    public static boolean codecCap106A;
    public static boolean codecCap106B;
    public static boolean codecCap105A;
    public static boolean codecCap105B;

    public static boolean forceAudioCodecCap = false;
    public static boolean audioCodecCap99 = false;
    public static boolean audioCodecCap21;

    /**
     * Set together with packetLossWindow by setPacketLossRate.
     */
    public static int packetLossCount = 0;
    public static int packetLossWindow;

    public static boolean enableSTR = false;

    public static volatile boolean disableLbs = false;

    /**
     * Synchronized so concurrent first callers load the library and fetch the environment only
     * once; reload runs on the freshly parsed object, and later calls return the cached one.
     */
    private synchronized static DebugEnv getDebugEnv() {
        RtcInitializer.log.info("getDebugEnv: " + debugEnv);
        if (debugEnv == null) {
            RtcContext.loadLibrary(false);
            String results = NemoSdk.call("getDebugEnv", "{}");
            debugEnv = JsonUtil.toObject(results, DebugEnv.class);
            debugEnv.reload();
        }
        return debugEnv;
    }

    /**
     * Goes through getDebugEnv, so the first call may trigger the native load and fetch.
     */
    public static List<String> getKeyList() {
        return getDebugEnv().keyList;
    }

    public static String getEnvHost(String key) {
        DebugEnv.Env env = getDebugEnv().map.get(key);
        return env == null ? null : env.token;
    }

    /**
     * Reads the maximum OMX resolution after preInitHost. An empty reply leaves MediaSettings
     * untouched. Otherwise width, height and the multiple flag are copied into videoIn and useOmx
     * is switched on.
     */
    public static void initOmxConfig() {
        NemoSdk.preInitHost();
        String results = NemoSdk.call("getOmxMaxRes", null);
        RtcInitializer.log.info("omxJson: " + results);
        if (TextUtils.isEmpty(results)) {
            return;
        }
        OmxInfo omxInfo = JsonUtil.toObject(results, OmxInfo.class);
        RtcInitializer.log.info(omxInfo.toString());
        MediaSettings mediaSettings = MediaSettings.INSTANCE;
        mediaSettings.videoIn.multiple = omxInfo.multiple;
        mediaSettings.videoIn.width = omxInfo.width;
        mediaSettings.videoIn.height = omxInfo.height;
        mediaSettings.videoIn.useOmx = true;
    }

    /**
     * JSON shape of the getOmxMaxRes reply, filled by JsonUtil.
     */
    public static class OmxInfo implements Serializable {
        public int width;
        public int height;
        public boolean multiple;

        @Override
        public String toString() {
            return "OmxInfo{" +
                    "width=" + width +
                    ", height=" + height +
                    ", multiple=" + multiple +
                    '}';
        }
    }

    @Override
    public void onStateUpdate(MediaSettings config) {
        final MediaSettings mediaSettings = MediaSettings.INSTANCE;
        // Read before copyFrom overwrites it, so the comparison below can see a change.
        Integer oldVideoOutCount = mediaSettings.videoOut.count;
        mediaSettings.copyFrom(config);
        Integer videoOutCount = config.videoOut.count;
        // Only a non-null new count that differs from the old one reaches NemoSdk; 2 replacing 1
        // triggers setVideoOutCount, while 2 replacing 2 does nothing.
        if (videoOutCount != null && !videoOutCount.equals(oldVideoOutCount)) {
            NemoSdk.setVideoOutCount(mediaSettings.videoOut.count);
        }

        // The same system settings object goes to both the audio and the video handler with the
        // same message code.
        if (mediaSettings.system != null) {
            Handler audioHandler = HandlerProvider.getHandler("rtc_audio");
            audioHandler.sendMessage(Message.obtain(audioHandler, 8001, mediaSettings.system));
            Handler videoHandler = HandlerProvider.getHandler("rtc_video");
            videoHandler.sendMessage(Message.obtain(videoHandler, 8001, mediaSettings.system));
        }

        if (first_call) {
            first_call = false;
            Handler clientHandler = HandlerProvider.getHandler("rtc_client");
            // If no client handler is returned, nothing is sent, but first_call is already false,
            // so later updates do not retry.
            if (clientHandler != null) {
                Message msg = Message.obtain();
                msg.what = 1009;
                msg.arg1 = 1;
                clientHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Only keys present in the cached environment map are passed to NemoSdk; unknown keys are
     * logged with the caller-supplied origin and ignored.
     */
    public static void switchEnv(String key, String from) {
        DebugEnv debugEnv = getDebugEnv();
        if (debugEnv.map.containsKey(key)) {
            RtcInitializer.log.info("switchEnv: " + key + ", from " + from);
            NemoSdk.call("switchEnv", String.format(envConfigTemplate, key));
        } else {
            RtcInitializer.log.info("switchEnv: fail " + key + " not found, from " + from);
        }
    }

    public synchronized static MediaSettings getVideoConfig() {
        return MediaSettings.INSTANCE;
    }

    public static void setForceCodecCap(boolean forceCodecCapValue) {
        forceCodecCap = forceCodecCapValue;
    }

    /**
     * Stores the flag pair for codec type 109, 105 or 106; any other type is ignored.
     */
    public static void setCodecCap(int codecType, boolean cap_a, boolean cap_b) {
        switch (codecType) {
            case 109:
                RtcEnvManager.codecCapA = cap_a;
                RtcEnvManager.codecCapB = cap_b;
                break;
            case 105:
                RtcEnvManager.codecCap105A = cap_a;
                RtcEnvManager.codecCap105B = cap_b;
                break;
            case 106:
                RtcEnvManager.codecCap106A = cap_a;
                RtcEnvManager.codecCap106B = cap_b;
                break;
        }
    }

    public static void setForceAudioCodecCap(boolean forceAudioCodecCapValue) {
        forceAudioCodecCap = forceAudioCodecCapValue;
    }

    /**
     * Only types 99 and 21 are stored; other types are ignored.
     */
    public static void setAudioCodecCap(int codecType, boolean cap) {
        switch (codecType) {
            case 99:
                RtcEnvManager.audioCodecCap99 = cap;
                break;
            case 21:
                RtcEnvManager.audioCodecCap21 = cap;
                break;
        }
    }

    public static void setPacketLossRate(int packetLossRateCount, int packetLossRateWindow) {
        RtcEnvManager.packetLossCount = packetLossRateCount;
        RtcEnvManager.packetLossWindow = packetLossRateWindow;
    }

    public static void setEnableSTR(boolean enable) {
        RtcEnvManager.enableSTR = enable;
    }

    /**
     * Atomic holders exposed to other code; this class never reads or writes them.
     */
    public static volatile AtomicBoolean loadedFlag = new AtomicBoolean(false);
    public static volatile AtomicLong tickStart = new AtomicLong(0);
    public static volatile AtomicLong tickEnd = new AtomicLong(0);
}
