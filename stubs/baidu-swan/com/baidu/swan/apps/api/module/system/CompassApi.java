/* Stand-in for the Baidu swan mini-program host: API module CompassApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class CompassApi {
    private final SwanApiContext mSwanApiContext;

    public CompassApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult startCompass(Object params) {
        return new SchemeResultImpl(302, "startCompass not supported by this host");
    }

    public SchemeResult stopCompass() {
        return new SchemeResultImpl(302, "stopCompass not supported by this host");
    }

}
