/* Stand-in for the Baidu swan mini-program host: API module AccelerometerApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class AccelerometerApi {
    private final SwanApiContext mSwanApiContext;

    public AccelerometerApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult startAccelerometer(Object params) {
        return new SchemeResultImpl(302, "startAccelerometer not supported by this host");
    }

    public SchemeResult stopAccelerometer() {
        return new SchemeResultImpl(302, "stopAccelerometer not supported by this host");
    }

}
