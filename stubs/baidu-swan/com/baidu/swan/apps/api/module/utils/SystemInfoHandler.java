/* Stand-in for the Baidu swan mini-program host: API module SystemInfoHandler; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class SystemInfoHandler {
    private final SwanApiContext mSwanApiContext;

    public SystemInfoHandler(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult getCommonSysInfo() {
        return new SchemeResultImpl(302, "getCommonSysInfo not supported by this host");
    }

    public SchemeResult getSystemInfo() {
        return new SchemeResultImpl(302, "getSystemInfo not supported by this host");
    }

    public SchemeResult getSystemInfoSync() {
        return new SchemeResultImpl(302, "getSystemInfoSync not supported by this host");
    }

}
