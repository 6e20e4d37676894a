/* Stand-in for the Baidu swan mini-program host: API module PullDownRefreshApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class PullDownRefreshApi {
    private final SwanApiContext mSwanApiContext;

    public PullDownRefreshApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult stopPullDownRefresh(Object params) {
        return new SchemeResultImpl(302, "stopPullDownRefresh not supported by this host");
    }

}
