/* Stand-in for the Baidu swan mini-program host: API module UbcFlowHandler; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class UbcFlowHandler {
    private final SwanApiContext mSwanApiContext;

    public UbcFlowHandler(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult ubcFlow(Object params) {
        return new SchemeResultImpl(302, "ubcFlow not supported by this host");
    }

}
