package com.baidu.duer.dcs.util.util;

import com.baidu.duer.dcs.framework.StopVoiceRequestInfo;
import com.baidu.duer.dcs.framework.StopVoiceRequestReason;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state of the voice SDK that its engines, dispatchers and device modules share: the
 * link in use, the state of the current recognition (ASR) and the reason it stopped, and the
 * product tables telling which products (keyed by link, e.g. "puffertws") wake up how.
 */
public class DcsGlobalConfig {
    /** "android_sdk_v3_dcs", "android_sdk_v3_acl" or "android_sdk_v3_puffer". */
    public static String sLinkType = "android_sdk_v3_dcs";
    public static int LOG_LEVEL = 2;

    public static boolean enableSkyHttpHeader = false;
    public static boolean isRelyOnConnection = true;
    public static boolean isOfflineAsr = false;
    public static boolean closeAsrOnError = true;

    /** 0 single result; 1, 2, 3 the continuous (echo-cancelling) modes. */
    public static int asrMode = 0;
    public static volatile boolean isECMode = false;
    public static volatile boolean isEcModeDelay24H = false;
    public static volatile boolean isOneshot = false;
    public static volatile boolean isAsring = false;
    public static volatile boolean isAsrExitForTimeout = false;
    public static volatile boolean isReceivedAsrResult = false;
    public static volatile boolean isRewakeOnListening = false;
    public static volatile String asrString;
    public static volatile String stopDuplexListenToken;
    public static volatile String wpWakeupSn = "";
    public static volatile long startTime;
    public static volatile long timeOut;
    public static volatile long listenStartTimeInMilliseconds;
    public static volatile long listenReportIntervalInMilliseconds;

    public static volatile StopVoiceRequestReason stopVoiceRequestReason = StopVoiceRequestReason.UNDEFINED;
    public static volatile StopVoiceRequestReason ecStopVoiceRequestReason = StopVoiceRequestReason.UNDEFINED;
    public static volatile StopVoiceRequestInfo cancelVoiceRequestInfo;

    /** Wake-up (DCI) parameters handed to the next recognition, then cleared. */
    public static volatile HashMap<String, Object> dciParams;

    /** Products whose wake-up runs on the device (sink), by link. */
    public static final Map<String, String> SINK_WAKEUP_PRODUCT_MAP = new HashMap<>();
    /** Products whose wake-up runs on the phone, by link. */
    public static final Map<String, String> UNSINK_WAKEUP_PRODUCT_MAP = new HashMap<>();
    /** Products that lift the recorded audio from the device, by link. */
    public static final Map<String, String> LIFT_PRODUCT_MAP = new HashMap<>();
    /** Products whose audio is not copied, by link. */
    public static final Map<String, String> PUFFER_NO_COPY = new HashMap<>();
    /** Products that send no DCI data, by link. */
    public static final Map<String, String> PUFFER_NO_DCI = new HashMap<>();

    private DcsGlobalConfig() {
    }
}
