/* Stand-in for the Baidu swan mini-program host: API module RequestApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.network;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class RequestApi {
    private final SwanApiContext mSwanApiContext;

    public RequestApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult cancelRequest(Object params) {
        return new SchemeResultImpl(302, "cancelRequest not supported by this host");
    }

    public SchemeResult request(Object params) {
        return new SchemeResultImpl(302, "request not supported by this host");
    }

}
