/* Stand-in for the Baidu swan mini-program host: API module NetworkApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.network;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class NetworkApi {
    private final SwanApiContext mSwanApiContext;

    public NetworkApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult getNetworkType() {
        return new SchemeResultImpl(302, "getNetworkType not supported by this host");
    }

    public SchemeResult networkStatusChange(Object params) {
        return new SchemeResultImpl(302, "networkStatusChange not supported by this host");
    }

}
