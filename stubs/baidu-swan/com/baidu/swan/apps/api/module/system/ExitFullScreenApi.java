/* Stand-in for the Baidu swan mini-program host: API module ExitFullScreenApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class ExitFullScreenApi {
    private final SwanApiContext mSwanApiContext;

    public ExitFullScreenApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult exitFullScreen(Object params) {
        return new SchemeResultImpl(302, "exitFullScreen not supported by this host");
    }

}
