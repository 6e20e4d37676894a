/* Stand-in for the Baidu swan mini-program host: API module ToastApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class ToastApi {
    private final SwanApiContext mSwanApiContext;

    public ToastApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult hideToast() {
        return new SchemeResultImpl(302, "hideToast not supported by this host");
    }

    public SchemeResult showToast(Object params) {
        return new SchemeResultImpl(302, "showToast not supported by this host");
    }

}
