/* Stand-in for the Baidu swan mini-program host: API module SmsPanelApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class SmsPanelApi {
    private final SwanApiContext mSwanApiContext;

    public SmsPanelApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult openSMSPanel(Object params) {
        return new SchemeResultImpl(302, "openSMSPanel not supported by this host");
    }

}
