/* Stand-in for the Baidu swan mini-program host: API module GameCenterApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.gamecenter;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class GameCenterApi {
    private final SwanApiContext mSwanApiContext;

    public GameCenterApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult postGameCenterMessage(Object params) {
        return new SchemeResultImpl(302, "postGameCenterMessage not supported by this host");
    }

    public SchemeResult postGameCenterMessageSync(Object params) {
        return new SchemeResultImpl(302, "postGameCenterMessageSync not supported by this host");
    }

}
