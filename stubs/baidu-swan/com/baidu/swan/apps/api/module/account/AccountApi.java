/* Stand-in for the Baidu swan mini-program host: API module AccountApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.account;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class AccountApi {
    private final SwanApiContext mSwanApiContext;

    public AccountApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult isLoginSync() {
        return new SchemeResultImpl(302, "isLoginSync not supported by this host");
    }

    public SchemeResult login(Object params) {
        return new SchemeResultImpl(302, "login not supported by this host");
    }

}
