/* Stand-in for the Baidu swan mini-program host: API module AppInstalledHandler; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class AppInstalledHandler {
    private final SwanApiContext mSwanApiContext;

    public AppInstalledHandler(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult checkInstalled(Object params) {
        return new SchemeResultImpl(302, "checkInstalled not supported by this host");
    }

}
