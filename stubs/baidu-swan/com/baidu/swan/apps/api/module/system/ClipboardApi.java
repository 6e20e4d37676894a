/* Stand-in for the Baidu swan mini-program host: API module ClipboardApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class ClipboardApi {
    private final SwanApiContext mSwanApiContext;

    public ClipboardApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult getClipboardData() {
        return new SchemeResultImpl(302, "getClipboardData not supported by this host");
    }

    public SchemeResult setClipboardData(Object params) {
        return new SchemeResultImpl(302, "setClipboardData not supported by this host");
    }

}
