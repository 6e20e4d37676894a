/* Stand-in for the Baidu swan mini-program host: API module ShowFavoriteGuideApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.favorite;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class ShowFavoriteGuideApi {
    private final SwanApiContext mSwanApiContext;

    public ShowFavoriteGuideApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult showFavoriteGuide(Object params) {
        return new SchemeResultImpl(302, "showFavoriteGuide not supported by this host");
    }

}
