/*
 * Declares what the host app must supply to the config code: identity and build strings, debug,
 * login and permission state, and a cookie manager. It also declares methods that fill a
 * caller-given JSONObject with statistics, extras, network or device data, and an asynchronous
 * boolean lookup by key with a default.
 */
package app.config3;

import com.baidu.searchbox.http.cookie.CookieManager;

import org.json.JSONObject;

import provider.ResultCallback;

public interface ConfigHost {

    String getBuildId();

    String getAppName();

    String getVersionName();

    String getChannelId();

    String getHostName();

    String getUserId();

    String getUserAgent();

    String getSid();

    boolean isDebug();

    String getDeviceId();

    String getToken();

    String getSessionId();

    CookieManager getCookieManager();

    void putStatistics(JSONObject out);

    void putExtras(JSONObject out);

    void putNetworkInfo(JSONObject out);

    void putDeviceInfo(JSONObject out);

    boolean isLogin();

    boolean hasPermission(String permission);

    void fetchBoolean(String key, boolean defVal, ResultCallback<Boolean> callback);
}
