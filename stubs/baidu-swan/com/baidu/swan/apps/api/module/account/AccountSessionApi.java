/* Stand-in for the Baidu swan mini-program host: API module AccountSessionApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.account;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class AccountSessionApi {
    private final SwanApiContext mSwanApiContext;

    public AccountSessionApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult checkSession(Object params) {
        return new SchemeResultImpl(302, "checkSession not supported by this host");
    }

}
