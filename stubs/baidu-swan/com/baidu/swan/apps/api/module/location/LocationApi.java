/* Stand-in for the Baidu swan mini-program host: API module LocationApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.location;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class LocationApi {
    private final SwanApiContext mSwanApiContext;

    public LocationApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult getLocation(Object params) {
        return new SchemeResultImpl(302, "getLocation not supported by this host");
    }

    public SchemeResult startLocationUpdate(Object params) {
        return new SchemeResultImpl(302, "startLocationUpdate not supported by this host");
    }

    public SchemeResult stopLocationUpdate() {
        return new SchemeResultImpl(302, "stopLocationUpdate not supported by this host");
    }

}
