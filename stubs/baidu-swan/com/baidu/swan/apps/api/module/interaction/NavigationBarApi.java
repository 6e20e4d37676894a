/* Stand-in for the Baidu swan mini-program host: API module NavigationBarApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class NavigationBarApi {
    private final SwanApiContext mSwanApiContext;

    public NavigationBarApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult hideNavigationBarLoading(Object params) {
        return new SchemeResultImpl(302, "hideNavigationBarLoading not supported by this host");
    }

    public SchemeResult setNavigationBarColor(Object params) {
        return new SchemeResultImpl(302, "setNavigationBarColor not supported by this host");
    }

    public SchemeResult setNavigationBarTitle(Object params) {
        return new SchemeResultImpl(302, "setNavigationBarTitle not supported by this host");
    }

    public SchemeResult showNavigationBarLoading(Object params) {
        return new SchemeResultImpl(302, "showNavigationBarLoading not supported by this host");
    }

}
