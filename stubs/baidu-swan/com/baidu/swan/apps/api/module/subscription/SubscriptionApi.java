/* Stand-in for the Baidu swan mini-program host: API module SubscriptionApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.subscription;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class SubscriptionApi {
    private final SwanApiContext mSwanApiContext;

    public SubscriptionApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult subscribeService(Object params) {
        return new SchemeResultImpl(302, "subscribeService not supported by this host");
    }

}
