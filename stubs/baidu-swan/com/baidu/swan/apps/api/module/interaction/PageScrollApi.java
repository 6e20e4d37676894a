/* Stand-in for the Baidu swan mini-program host: API module PageScrollApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class PageScrollApi {
    private final SwanApiContext mSwanApiContext;

    public PageScrollApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult pageScrollTo(Object params) {
        return new SchemeResultImpl(302, "pageScrollTo not supported by this host");
    }

}
