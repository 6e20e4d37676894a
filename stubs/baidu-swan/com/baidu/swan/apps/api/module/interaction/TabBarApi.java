/* Stand-in for the Baidu swan mini-program host: API module TabBarApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class TabBarApi {
    private final SwanApiContext mSwanApiContext;

    public TabBarApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult closeTabBar(Object params) {
        return new SchemeResultImpl(302, "closeTabBar not supported by this host");
    }

    public SchemeResult closeTabBarRedDot(Object params) {
        return new SchemeResultImpl(302, "closeTabBarRedDot not supported by this host");
    }

    public SchemeResult openTabBar(Object params) {
        return new SchemeResultImpl(302, "openTabBar not supported by this host");
    }

    public SchemeResult setTabBarItem(Object params) {
        return new SchemeResultImpl(302, "setTabBarItem not supported by this host");
    }

}
