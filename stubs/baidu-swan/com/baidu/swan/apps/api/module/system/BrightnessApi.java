/* Stand-in for the Baidu swan mini-program host: API module BrightnessApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class BrightnessApi {
    private final SwanApiContext mSwanApiContext;

    public BrightnessApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult getBrightness() {
        return new SchemeResultImpl(302, "getBrightness not supported by this host");
    }

}
