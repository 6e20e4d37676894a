/* Stand-in for the Baidu swan mini-program host: API module LoadingApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class LoadingApi {
    private final SwanApiContext mSwanApiContext;

    public LoadingApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult hideLoading() {
        return new SchemeResultImpl(302, "hideLoading not supported by this host");
    }

    public SchemeResult showLoading(Object params) {
        return new SchemeResultImpl(302, "showLoading not supported by this host");
    }

}
