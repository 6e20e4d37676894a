package com.baidu.duer.superapp.core.statistics;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * Statistics entry point. Every report names its event first (an id such as "a0000500001", a CES code such as
 * "5174", or an "evnonex://" event url), then optional labels, a parameter map or JSON object, and a real-time
 * flag. The app has no statistics service to hand events to in this build, so each event is written to the log
 * under the tag "StatisticsUtil".
 */
public final class StatisticsUtil {
    private static final String TAG = "StatisticsUtil";

    /** Where the current business session came from; sent with link statistics. */
    public static String businessFrom;

    private StatisticsUtil() {
    }

    private static void record(String method, Object... args) {
        if (args.length == 0) {
            Log.d(TAG, method);
            return;
        }
        StringBuilder sb = new StringBuilder(method).append(' ').append(args[0]);
        for (int i = 1; i < args.length; i++) {
            Object a = args[i];
            if (a == null) {
                continue;
            }
            sb.append(" | ");
            if (a instanceof Map || a instanceof JSONObject) {
                sb.append(a);
            } else if (a instanceof Object[]) {
                sb.append(Arrays.toString((Object[]) a));
            } else {
                sb.append(a);
            }
        }
        Log.d(TAG, sb.toString());
    }

    public static void beginEvent(Object a0, Object a1) {
        record("beginEvent", a0, a1);
    }

    public static void endDuration(Object a0, Object a1) {
        record("endDuration", a0, a1);
    }

    public static void endEvent(Object a0, Object a1) {
        record("endEvent", a0, a1);
    }

    public static void logEvent(Object a0) {
        record("logEvent", a0);
    }

    public static void logEvent(Object a0, Object a1) {
        record("logEvent", a0, a1);
    }

    public static void logEvent(Object a0, Object a1, Object a2) {
        record("logEvent", a0, a1, a2);
    }

    public static void logEvent(Object a0, Object a1, Object a2, Object a3) {
        record("logEvent", a0, a1, a2, a3);
    }

    public static void logEventWithFlag(Object a0, Object a1, Object a2, Object a3) {
        record("logEventWithFlag", a0, a1, a2, a3);
    }

    public static void logEventWithParams(Object a0, Object a1, Object a2) {
        record("logEventWithParams", a0, a1, a2);
    }

    public static void onCESEvent(Object a0) {
        record("onCESEvent", a0);
    }

    public static void onCESEvent(Object a0, Object a1) {
        record("onCESEvent", a0, a1);
    }

    public static void onCesEvent(Object a0, Object a1) {
        record("onCesEvent", a0, a1);
    }

    public static void onCodeEvent(Object a0, Object a1, Object a2, Object a3) {
        record("onCodeEvent", a0, a1, a2, a3);
    }

    public static void onCustomEvent(Object a0, Object a1) {
        record("onCustomEvent", a0, a1);
    }

    public static void onDlpEvent(Object a0, Object a1, Object a2, Object a3) {
        record("onDlpEvent", a0, a1, a2, a3);
    }

    public static void onEvent(Object a0) {
        record("onEvent", a0);
    }

    public static void onEvent(Object a0, Object a1) {
        record("onEvent", a0, a1);
    }

    public static void onEvent(Object a0, Object a1, Object a2) {
        record("onEvent", a0, a1, a2);
    }

    public static void onEvent(Object a0, Object a1, Object a2, Object a3) {
        record("onEvent", a0, a1, a2, a3);
    }

    public static void onEvent(Object a0, Object a1, Object a2, Object a3, Object a4) {
        record("onEvent", a0, a1, a2, a3, a4);
    }

    public static void onEventById(Object a0, Object a1) {
        record("onEventById", a0, a1);
    }

    public static void onEventEnd(Object a0, Object a1) {
        record("onEventEnd", a0, a1);
    }

    public static void onEventStart(Object a0, Object a1) {
        record("onEventStart", a0, a1);
    }

    public static void onEventValue(Object a0, Object a1) {
        record("onEventValue", a0, a1);
    }

    public static void onEventWithCallback(Object a0, Object a1, Object a2) {
        record("onEventWithCallback", a0, a1, a2);
    }

    public static void onEventWithExtra(Object a0, Object a1) {
        record("onEventWithExtra", a0, a1);
    }

    public static void onEventWithExtras(Object a0, Object a1) {
        record("onEventWithExtras", a0, a1);
    }

    public static void onEventWithExtras(Object a0, Object a1, Object a2) {
        record("onEventWithExtras", a0, a1, a2);
    }

    public static void onEventWithExtrasAndFlag(Object a0, Object a1, Object a2, Object a3) {
        record("onEventWithExtrasAndFlag", a0, a1, a2, a3);
    }

    public static void onEventWithLabel(Object a0, Object a1) {
        record("onEventWithLabel", a0, a1);
    }

    public static void onEventWithLabel(Object a0, Object a1, Object a2) {
        record("onEventWithLabel", a0, a1, a2);
    }

    public static void onEventWithLabels(Object a0, Object a1) {
        record("onEventWithLabels", a0, a1);
    }

    public static void onEventWithParams(Object a0, Object a1) {
        record("onEventWithParams", a0, a1);
    }

    public static void onEventWithParams(Object a0, Object a1, Object a2) {
        record("onEventWithParams", a0, a1, a2);
    }

    public static void onEventWithPosition(Object a0, Object a1, Object a2) {
        record("onEventWithPosition", a0, a1, a2);
    }

    public static void onEventWithPositionFlag(Object a0, Object a1, Object a2, Object a3) {
        record("onEventWithPositionFlag", a0, a1, a2, a3);
    }

    public static void onPageEnd(Object a0) {
        record("onPageEnd", a0);
    }

    public static void onPageStart(Object a0, Object a1) {
        record("onPageStart", a0, a1);
    }

    public static void onUriEvent(Object a0, Object a1) {
        record("onUriEvent", a0, a1);
    }

    public static void prepareEvent(Object a0) {
        record("prepareEvent", a0);
    }

    public static void recordEvent(Object a0, Object a1, Object a2, Object a3, Object a4) {
        record("recordEvent", a0, a1, a2, a3, a4);
    }

    public static void report(Object a0) {
        record("report", a0);
    }

    public static void report(Object a0, Object a1) {
        record("report", a0, a1);
    }

    public static void report(Object a0, Object a1, Object a2) {
        record("report", a0, a1, a2);
    }

    public static void report(Object a0, Object a1, Object a2, Object a3) {
        record("report", a0, a1, a2, a3);
    }

    public static void reportBannerEvent(Object a0, Object a1, Object a2, Object a3) {
        record("reportBannerEvent", a0, a1, a2, a3);
    }

    public static void reportClick(Object a0) {
        record("reportClick", a0);
    }

    public static void reportCustomEvent(Object a0, Object a1, Object a2, Object a3) {
        record("reportCustomEvent", a0, a1, a2, a3);
    }

    public static void reportEvent(Object a0) {
        record("reportEvent", a0);
    }

    public static void reportEvent(Object a0, Object a1) {
        record("reportEvent", a0, a1);
    }

    public static void reportEvent(Object a0, Object a1, Object a2) {
        record("reportEvent", a0, a1, a2);
    }

    public static void reportEvent(Object a0, Object a1, Object a2, Object a3) {
        record("reportEvent", a0, a1, a2, a3);
    }

    public static void reportEvent(Object a0, Object a1, Object a2, Object a3, Object a4) {
        record("reportEvent", a0, a1, a2, a3, a4);
    }

    public static void reportEventWithDefaults(Object a0) {
        record("reportEventWithDefaults", a0);
    }

    public static void reportEventWithInfo(Object a0, Object a1, Object a2) {
        record("reportEventWithInfo", a0, a1, a2);
    }

    public static void reportNamedEvent(Object a0, Object a1, Object a2) {
        record("reportNamedEvent", a0, a1, a2);
    }

    public static void reportPageEvent(Object a0, Object a1, Object a2, Object a3, Object a4) {
        record("reportPageEvent", a0, a1, a2, a3, a4);
    }

    public static void reportPageState(Object a0, Object a1, Object a2, Object a3) {
        record("reportPageState", a0, a1, a2, a3);
    }

    public static void reportPageView(Object a0, Object a1, Object a2, Object a3, Object a4) {
        record("reportPageView", a0, a1, a2, a3, a4);
    }

    public static void reportStat(Object a0, Object a1) {
        record("reportStat", a0, a1);
    }

    public static void reportTimeEvent(Object a0, Object a1) {
        record("reportTimeEvent", a0, a1);
    }

    public static void reportUrlEvent(Object a0, Object a1) {
        record("reportUrlEvent", a0, a1);
    }

    public static void reportUrlEvent(Object a0, Object a1, Object a2) {
        record("reportUrlEvent", a0, a1, a2);
    }

    public static void reportUrlEvent(Object a0, Object a1, Object a2, Object a3, Object a4) {
        record("reportUrlEvent", a0, a1, a2, a3, a4);
    }

    public static void reportWithParams(Object a0, Object a1) {
        record("reportWithParams", a0, a1);
    }

    public static void sendEvent(Object a0, Object a1) {
        record("sendEvent", a0, a1);
    }

    public static void startDuration(Object a0, Object a1) {
        record("startDuration", a0, a1);
    }

    public static void track(Object a0, Object a1, Object a2, Object a3) {
        record("track", a0, a1, a2, a3);
    }

    public static void trackEvent(Object a0, Object a1) {
        record("trackEvent", a0, a1);
    }

    public static void trackEvent(Object a0, Object a1, Object a2, Object a3) {
        record("trackEvent", a0, a1, a2, a3);
    }

    public static void trackPage(Object a0, Object a1, Object a2) {
        record("trackPage", a0, a1, a2);
    }

    public static void upload() {
        record("upload");
    }
}
