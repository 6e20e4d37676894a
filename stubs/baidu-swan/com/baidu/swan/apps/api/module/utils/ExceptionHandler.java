/* Stand-in for the Baidu swan mini-program host: API module ExceptionHandler; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class ExceptionHandler {
    private final SwanApiContext mSwanApiContext;

    public ExceptionHandler(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult handleException(Object params) {
        return new SchemeResultImpl(302, "handleException not supported by this host");
    }

}
