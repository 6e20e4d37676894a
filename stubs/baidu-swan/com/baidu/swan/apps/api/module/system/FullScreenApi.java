/* Stand-in for the Baidu swan mini-program host: API module FullScreenApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class FullScreenApi {
    private final SwanApiContext mSwanApiContext;

    public FullScreenApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult requestFullScreen(Object params) {
        return new SchemeResultImpl(302, "requestFullScreen not supported by this host");
    }

}
