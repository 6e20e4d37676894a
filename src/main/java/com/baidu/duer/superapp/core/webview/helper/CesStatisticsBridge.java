package com.baidu.duer.superapp.core.webview.helper;

import android.text.TextUtils;

import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics of one web page: the load flow of a tracked page (the app's own pages) as timed steps from the web
 * view's start to the page's finish, reported once when the page finishes or fails, and the events the page itself
 * sends (onEvent, onFlowEvent, the mobstat page state), passed on to the statistics channel.
 */
public class CesStatisticsBridge {

    private static final String TRACKED_HOST = "jalvozo.baidu.com";

    private final long startTime = System.currentTimeMillis();

    private final Map<String, Long> flowSteps = new HashMap<>();

    private boolean flowStarted = false;

    private boolean reported = false;

    public boolean isTrackedUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains(TRACKED_HOST);
    }

    /** Starts the load flow (the web view of a tracked page is set up). */
    public void markInitWebView() {
        flowStarted = true;
    }

    /** Adds a step to the load flow with the time since this page's statistics began; extra may be null. */
    public void addEvent(String step, Map<String, String> extra) {
        flowSteps.put(step, System.currentTimeMillis() - startTime);
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                flowSteps.put(step + "_" + entry.getKey(), parseOrZero(entry.getValue()));
            }
        }
    }

    /** Reports the load flow once, if it was started. */
    public void reportPageFinished() {
        if (!flowStarted || reported) {
            return;
        }
        reported = true;
        flowSteps.put("app_page_finished", System.currentTimeMillis() - startTime);
        StatisticsUtil.onCESEvent("webview_load_flow", new JSONObject(flowSteps).toString());
    }

    public void onEvent(String msg) {
        JSONObject json = parse(msg);
        if (json != null) {
            StatisticsUtil.onCESEvent(json.optString("eventId"), json.toString());
        }
    }

    public void onFlowEvent(String msg) {
        JSONObject json = parse(msg);
        if (json != null) {
            StatisticsUtil.onCESEvent(json.optString("flowId"), json.toString());
        }
    }

    public void onMobState(String data) {
        JSONObject json = parse(data);
        if (json != null) {
            StatisticsUtil.onCESEvent("h5_mob_state", json.toString());
        }
    }

    public void release() {
        flowSteps.clear();
        flowStarted = false;
    }

    private static JSONObject parse(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        try {
            return new JSONObject(msg);
        } catch (JSONException e) {
            return null;
        }
    }

    private static long parseOrZero(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
