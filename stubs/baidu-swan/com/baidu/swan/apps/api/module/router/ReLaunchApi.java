/* Stand-in for the Baidu swan mini-program host: API module ReLaunchApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.router;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class ReLaunchApi {
    private final SwanApiContext mSwanApiContext;

    public ReLaunchApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult handle(Object params) {
        return new SchemeResultImpl(302, "handle not supported by this host");
    }

}
