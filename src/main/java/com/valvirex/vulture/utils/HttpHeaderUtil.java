package com.valvirex.vulture.utils;

import android.os.Build;

import com.valvirex.vulture.service.CallApplication;

/**
 * The request headers the video-call client sends with its REST and web-page requests: its
 * user agent and its app info ("n-app-info").
 */
public final class HttpHeaderUtil {

    private HttpHeaderUtil() {
    }

    /** The system's agent followed by this client's name and version. */
    public static String getUserAgent() {
        String system = System.getProperty("http.agent");
        String own = "Vulture/" + CallApplication.getVersionName() + "-" + CallApplication.getRevision();
        return system == null || system.isEmpty() ? own : system + " " + own;
    }

    /** Platform, version code, revision, maker and model, as key=value pairs joined by "&". */
    public static String getAppInfo() {
        return "PL=ANDROID"
                + "&AV=" + CallApplication.getVersionCode()
                + "&DR=" + CallApplication.getRevision()
                + "&MF=" + Build.MANUFACTURER
                + "&MO=" + Build.MODEL;
    }
}
