package com.baidu.duer.dcs.util.http;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.util.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Endpoints, credentials and headers of the voice service as the SDK's HTTP, long-connection
 * (ACL) and speech (PUFFER) links use them. Endpoints are set by the SetEndpoint directive.
 */
public class HttpConfig {
    private static final String DEFAULT_DCS_ENDPOINT = "https://dcs.example";
    private static String dcsEndpoint = DEFAULT_DCS_ENDPOINT;
    private static String aclEndpoint = DEFAULT_DCS_ENDPOINT;

    public static final String HTTP_GETTOKENBYCODE = "https://oauth.example/saiya/device/oauthCallback";
    public static final String HTTP_GETTOKENBYCLIENTID = "https://oauth.example/saiya/device/getTokenByClientId";
    public static final String HTTP_UPDATE_TTSINFOBYTOKEN = DEFAULT_DCS_ENDPOINT + "/dcs/v1/tts/info";
    public static final String HTTP_ENABLE_FOLLOWUP_URL = DEFAULT_DCS_ENDPOINT + "/dcs/v1/followup/enable";
    public static final String HTTP_FOLLOWUP_STATUS_URL = DEFAULT_DCS_ENDPOINT + "/dcs/v1/followup/status";

    /** The statistics (CES) upload host; placeholder like the other hosts here. */
    public static String CES_HOST = "ces.example";
    public static String CES_URL = "https://" + CES_HOST + "/ces/upload";
    public static String PUFFER_ASR_URL = "https://asr.example/v2";
    public static String PUFFER_EVENT_URL = "https://asr.example/event";
    public static String PUFFER_dcsLCUrl = "dcs-lc.example";
    public static int PUFFER_dcsLCPort = 443;
    public static int PUFFER_dcsLCPid;
    public static int PUFFER_dcsLCPidType;
    public static int PUFFER_isSslSocket = 1;

    public static volatile String accessToken = "";
    public static volatile String BDUSS = "";
    public static volatile String deviceBDUSS = "";
    public static String DEVICE_TAG = "";
    /** Id of the text recognition the next text query belongs to; cleared once it is sent. */
    public static volatile String RECOGNITION_ID;
    public static String globalDebugBotId;
    public static String PRODUCT_VERSION = "";
    public static String USER_AGENT_FROM = "android_sdk_v3";
    public static String appendUserAgent = "";
    public static SdkConfigProvider sdkConfigProvider;

    private HttpConfig() {
    }

    public static void setDcsConfigProvider(SdkConfigProvider provider) {
        sdkConfigProvider = provider;
    }

    public static String getCesHost() {
        return CES_HOST;
    }

    public static String getCesUrl() {
        return CES_URL;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token == null ? "" : token;
    }

    public static void setBDUSS(String bduss) {
        BDUSS = bduss == null ? "" : bduss;
    }

    public static void setDebugBot(String botId) {
        globalDebugBotId = botId;
    }

    public static String getClientId() {
        return sdkConfigProvider == null ? "" : sdkConfigProvider.clientId();
    }

    public static void setDCSEndpoint(String endpoint) {
        if (!TextUtils.isEmpty(endpoint)) {
            dcsEndpoint = trimSlash(endpoint);
        }
    }

    public static void setACLEndpoint(String endpoint) {
        if (!TextUtils.isEmpty(endpoint)) {
            aclEndpoint = trimSlash(endpoint);
        }
    }

    /**
     * The speech link's upstream: recognition goes to the endpoint, events to its /event.
     */
    public static void setPufferEndpoint(String endpoint) {
        if (!TextUtils.isEmpty(endpoint)) {
            PUFFER_ASR_URL = endpoint;
            PUFFER_EVENT_URL = trimSlash(endpoint) + "/event";
        }
    }

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getDirectivesUrl() {
        return dcsEndpoint + "/dcs/v1/directives";
    }

    public static String getEventsUrl() {
        return dcsEndpoint + "/dcs/v1/events";
    }

    public static String getAclEndpoint() {
        return aclEndpoint;
    }

    public static String getPufferAsrUrl() {
        return PUFFER_ASR_URL;
    }

    public static String getPufferEventUrl() {
        return PUFFER_EVENT_URL;
    }

    public static String getUserAgent() {
        StringBuilder sb = new StringBuilder(USER_AGENT_FROM == null ? "" : USER_AGENT_FROM);
        if (!TextUtils.isEmpty(PRODUCT_VERSION)) {
            sb.append('/').append(PRODUCT_VERSION);
        }
        sb.append(" (Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL).append(')');
        if (!TextUtils.isEmpty(appendUserAgent)) {
            sb.append(' ').append(appendUserAgent);
        }
        return sb.toString();
    }

    /**
     * The account cookie: the user's BDUSS, else the device's.
     */
    public static String getRealCookie() {
        String bduss = !TextUtils.isEmpty(BDUSS) ? BDUSS : deviceBDUSS;
        return TextUtils.isEmpty(bduss) ? "" : "BDUSS=" + bduss;
    }

    /**
     * Headers every request to the voice service carries.
     */
    public static Map<String, String> getCommonHead() {
        Map<String, String> headers = new HashMap<>();
        headers.put("evnonex-device-id", CommonUtil.getDeviceUniqueID());
        headers.put("User-Agent", getUserAgent());
        if (!TextUtils.isEmpty(getRealCookie())) {
            headers.put("Cookie", getRealCookie());
        }
        if (!TextUtils.isEmpty(DEVICE_TAG)) {
            headers.put("device-tag", DEVICE_TAG);
        }
        return headers;
    }

    public static Map<String, String> getDCSHeaders() {
        Map<String, String> headers = getCommonHead();
        headers.put("Authorization", "Bearer " + getAccessToken());
        headers.put("evnonex-client-id", getClientId());
        return headers;
    }

    /**
     * Headers of a multipart request whose parts are parted by the boundary.
     */
    public static Map<String, String> getDCSHeaders(String boundary) {
        Map<String, String> headers = getDCSHeaders();
        headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
        return headers;
    }
}
