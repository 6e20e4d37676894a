/* Stand-in for the Baidu swan mini-program host: API module SettingApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.setting;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class SettingApi {
    private final SwanApiContext mSwanApiContext;

    public SettingApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult getAppInfoSync() {
        return new SchemeResultImpl(302, "getAppInfoSync not supported by this host");
    }

    public SchemeResult getSetting(Object params) {
        return new SchemeResultImpl(302, "getSetting not supported by this host");
    }

    public SchemeResult getSlaveIdSync() {
        return new SchemeResultImpl(302, "getSlaveIdSync not supported by this host");
    }

    public SchemeResult getSwanId(Object params) {
        return new SchemeResultImpl(302, "getSwanId not supported by this host");
    }

    public SchemeResult getUserInfo(Object params) {
        return new SchemeResultImpl(302, "getUserInfo not supported by this host");
    }

}
